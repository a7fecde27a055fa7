/*
 * Holds one item group row with an unlock level, a capacity and release-gating fields, plus an
 * enum of column strings.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the item_groups table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class ItemGroup extends DatabaseRow {

    public int mId;
    public int mUnlockLevel;
    /**
     * An int with no check against negative values or against any count of items.
     */
    public int mCapacity;
    public boolean mIsAvailable;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsForClient;

    /**
     * Column names for item group rows. getName gives e.g. "capacity" for CAPACITY, not the uppercase
     * constant.
     */
    public enum ColumnName {
        ID("id"),
        UNLOCK_LEVEL("unlock_level"),
        CAPACITY("capacity"),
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
