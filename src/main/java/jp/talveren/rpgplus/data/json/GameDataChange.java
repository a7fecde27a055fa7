/*
 * Reads one server-side override for a single building or item, named by its target type and id.
 * It carries three currency costs and a store flag. The data is only read from JSON; no method
 * here writes it back or applies it.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A price or store change that the server applies over one building or item of the game data.
 */
public class GameDataChange implements Serializable {

    private static final long serialVersionUID = 183724999322677501L;

    public String mTargetType;
    public int mTargetId;
    public int mSoftCurrencyCost;
    public int mHardCurrencyCost;
    public int mFightCurrencyCost;
    /**
     * in_store is read as an int, unlike the boolean in CommerceProduct, so this field holds the
     * number exactly as the server sent it.
     */
    public int mInStore;

    public GameDataChange(JsonNode json) {
        mTargetType = JsonMarshallingUtil.getString("target_type", json);
        mTargetId = JsonMarshallingUtil.getInt("target_id", json);
        mSoftCurrencyCost = JsonMarshallingUtil.getInt("soft_currency_cost", json);
        mHardCurrencyCost = JsonMarshallingUtil.getInt("hard_currency_cost", json);
        mFightCurrencyCost = JsonMarshallingUtil.getInt("fight_currency_cost", json);
        mInStore = JsonMarshallingUtil.getInt("in_store", json);
    }
}
