/*
 * Parses the streak loot into a list of small records, one per array element, each with a type
 * name, an id and a quantity.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The loot a PvP win streak gave.
 */
public class BattleResultStreakLootList implements Serializable {

    private static final long serialVersionUID = 1209836544307128813L;

    public ArrayList<BattleResultStreakLoot> mLootList;

    public BattleResultStreakLootList(JsonNode json) {
        // Created before the key check, so a missing loot_list gives an empty list rather than
        // null.
        mLootList = new ArrayList<BattleResultStreakLoot>();
        if (json.has("loot_list")) {
            for (JsonNode value : json.get("loot_list")) {
                mLootList.add(new BattleResultStreakLoot(value));
            }
        }
    }

    /**
     * One loot of the streak: a type (item, mystery_group, consumable, soft_currency, ...), the row
     * it names and a quantity.
     */
    public static class BattleResultStreakLoot implements Serializable {

        private static final long serialVersionUID = 4380557813945286417L;

        public String mLootType;
        public int mLootId;
        public int mQuantity;

        /**
         * The three keys are read independently and none depends on another, so an unknown loot
         * type is kept as it is.
         */
        public BattleResultStreakLoot(JsonNode json) {
            mLootType = JsonMarshallingUtil.getString("loot_type", json);
            mLootId = JsonMarshallingUtil.getInt("loot_id", json);
            mQuantity = JsonMarshallingUtil.getInt("quantity", json);
        }
    }
}
