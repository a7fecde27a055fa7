/*
 * Holds one rival's display and combat data, filled either field by field through the long
 * constructor or from a JSON object through the other. Both paths set the same twelve fields. The
 * JSON path always creates its own item id list, while the long constructor keeps the list it is
 * given. Keys map one to one onto fields, except that item_ids becomes a list of ints.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A rival on the PvP battle list: who it is, its level and stats, and the units it fights with.
 */
public class BattleListServicePlayer implements Serializable {

    private static final long serialVersionUID = 4049437853446270126L;

    public int mCharacterClassId;
    public String mBaseCacheKey;
    public int mLevel;
    public String mOutfitBaseCacheKey;
    public int mAttack;
    public int mDefense;
    public String mImageBaseCacheKey;
    public String mGuildName;
    public List<Integer> mItemIds;
    public int mStreak;
    public String mName;
    public String mPlayerId;

    /**
     * Arguments follow the field order. The item id list is stored as given, not copied.
     */
    public BattleListServicePlayer(int characterClassId, String baseCacheKey, int level, String outfitBaseCacheKey, int attack, int defense,
            String imageBaseCacheKey, String guildName, List<Integer> itemIds, int streak, String name, String playerId) {
        mCharacterClassId = characterClassId;
        mBaseCacheKey = baseCacheKey;
        mLevel = level;
        mOutfitBaseCacheKey = outfitBaseCacheKey;
        mAttack = attack;
        mDefense = defense;
        mImageBaseCacheKey = imageBaseCacheKey;
        mGuildName = guildName;
        mItemIds = itemIds;
        mStreak = streak;
        mName = name;
        mPlayerId = playerId;
    }

    public BattleListServicePlayer(JsonNode json) {
        mCharacterClassId = JsonMarshallingUtil.getInt("character_class_id", json);
        mBaseCacheKey = JsonMarshallingUtil.getString("base_cache_key", json);
        mLevel = JsonMarshallingUtil.getInt("level", json);
        mOutfitBaseCacheKey = JsonMarshallingUtil.getString("outfit_base_cache_key", json);
        mAttack = JsonMarshallingUtil.getInt("attack", json);
        mDefense = JsonMarshallingUtil.getInt("defense", json);
        mImageBaseCacheKey = JsonMarshallingUtil.getString("image_base_cache_key", json);
        mGuildName = JsonMarshallingUtil.getString("guild_name", json);
        // Created before the key check, so a missing item_ids gives an empty list, never null.
        mItemIds = new ArrayList<Integer>();
        if (json.has("item_ids")) {
            for (JsonNode value : json.get("item_ids")) {
                // asInt turns a non-numeric element into 0 instead of failing; for example, the
                // string "x" gives 0.
                mItemIds.add(value.asInt());
            }
        }
        mStreak = JsonMarshallingUtil.getInt("streak", json);
        mName = JsonMarshallingUtil.getString("name", json);
        mPlayerId = JsonMarshallingUtil.getString("player_id", json);
    }
}
