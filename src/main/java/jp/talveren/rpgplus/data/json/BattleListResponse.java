/*
 * Parses the battle list answer. BattleListServicePlayer builds each rival in array order, and the
 * streak count and time are read as plain values.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The PvP battle list: the rivals and the tournament streak. It is the answer to
 * battle.battle/load_battle_list and part of a player sync.
 */
public class BattleListResponse implements Serializable {

    private static final long serialVersionUID = 227560658821606984L;

    public List<BattleListServicePlayer> mBattleListOpponents;
    public int mStreakCount;
    public String mStreakTime;

    public BattleListResponse(JsonNode json) {
        // hasNonNull leaves the rival list null when the key is missing or null, so a caller must
        // check for null before iterating.
        if (json.hasNonNull("battle_list_opponents")) {
            mBattleListOpponents = new ArrayList<BattleListServicePlayer>();
            for (JsonNode value : json.get("battle_list_opponents")) {
                mBattleListOpponents.add(new BattleListServicePlayer(value));
            }
        }
        mStreakCount = JsonMarshallingUtil.getInt("streak_count", json);
        mStreakTime = JsonMarshallingUtil.getString("streak_time", json);
    }
}
