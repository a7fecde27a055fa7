/*
 * Holds one mystery group cost row: a typed cost (type string, type id and quantity) attached to a
 * mystery group id, with release gating and an enum of column strings.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the mystery_group_costs table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class MysteryGroupCost extends DatabaseRow {

    public int mId;
    public int mMysteryGroupId;
    /**
     * Nothing here checks the type string against the type id, and the quantity below is an int
     * with no bound.
     */
    public String mCostType;
    public int mCostTypeId;
    public int mCostQuantity;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;

    /**
     * COST_TYPE, COST_TYPE_ID and COST_QUANTITY map to "cost_type", "cost_type_id" and "cost_quantity"
     * respectively.
     */
    public enum ColumnName {
        ID("id"),
        MYSTERY_GROUP_ID("mystery_group_id"),
        COST_TYPE("cost_type"),
        COST_TYPE_ID("cost_type_id"),
        COST_QUANTITY("cost_quantity"),
        MIN_DATA_VERSION("min_data_version"),
        MIN_CLIENT_VERSION("min_client_version"),
        IS_AVAILABLE("is_available"),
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
