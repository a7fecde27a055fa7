/*
 * Holds one loot row that links a loot group to a typed loot id with a quantity, a weight and a
 * tag, plus release gating and an enum of column strings.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the loots table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class Loot extends DatabaseRow {

    public int mId;
    public int mLootGroupId;
    public String mLootType;
    public int mLootId;
    /**
     * Quantity and weight are separate ints. Nothing here normalizes weights across a group or
     * bounds either value.
     */
    public int mQuantity;
    public int mLootWeight;
    public String mTag;
    public boolean mIsAvailable;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsForClient;

    /**
     * Column names for loot rows. loot_weight and quantity are separate columns, read through getName
     * strings such as "loot_weight".
     */
    public enum ColumnName {
        ID("id"),
        LOOT_GROUP_ID("loot_group_id"),
        LOOT_TYPE("loot_type"),
        LOOT_ID("loot_id"),
        QUANTITY("quantity"),
        LOOT_WEIGHT("loot_weight"),
        TAG("tag"),
        IS_AVAILABLE("is_available"),
        MIN_DATA_VERSION("min_data_version"),
        MIN_CLIENT_VERSION("min_client_version"),
        IS_FOR_CLIENT("is_for_client");
        private final String name;

        ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
