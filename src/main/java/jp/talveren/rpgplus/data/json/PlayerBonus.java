/*
 * Reads one bonus entry from JSON. It is only Serializable, not CommandData, so it is never
 * written back as JSON.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * One bonus on the player: an amount or a multiplier, and the carriers that give it.
 */
public class PlayerBonus implements Serializable {

    private static final long serialVersionUID = 535467807738642144L;

    public int mAmount;
    public float mMultiplier;
    public boolean mIsIncrease;
    /**
     * Null when the key is absent or null; otherwise it holds the ids in array order.
     */
    public ArrayList<Integer> mBonusCarrierIds;

    public PlayerBonus() {
    }

    public PlayerBonus(JsonNode json) {
        mAmount = JsonMarshallingUtil.getInt("amount", json);
        mMultiplier = JsonMarshallingUtil.getFloat("multiplier", json);
        mIsIncrease = JsonMarshallingUtil.getBoolean("is_increase", json);
        if (json.hasNonNull("bonus_carrier_ids")) {
            mBonusCarrierIds = new ArrayList<Integer>();
            for (JsonNode value : json.get("bonus_carrier_ids")) {
                // asInt gives 0 for an element that is not numeric.
                mBonusCarrierIds.add(value.asInt());
            }
        }
    }
}
