/*
 * Holds one loot group location row that ties a loot group to a source id and action type within a
 * min and max level, with an enum of column strings.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the loot_group_locations table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class LootGroupLocation extends DatabaseRow {

    public int mId;
    public int mMinLevel;
    public int mMaxLevel;
    /**
     * mSourceId and mActionType are stored independently, and this class does not check one
     * against the other.
     */
    public int mSourceId;
    public String mActionType;
    public int mLootGroupId;
    public boolean mIsAvailable;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsForClient;

    /**
     * MIN_LEVEL and MAX_LEVEL map to "min_level" and "max_level". Nothing here relates the two values.
     */
    public enum ColumnName {
        ID("id"),
        MIN_LEVEL("min_level"),
        MAX_LEVEL("max_level"),
        SOURCE_ID("source_id"),
        ACTION_TYPE("action_type"),
        LOOT_GROUP_ID("loot_group_id"),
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
