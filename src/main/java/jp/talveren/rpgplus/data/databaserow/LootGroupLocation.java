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
    public int mSourceId;
    public String mActionType;
    public int mLootGroupId;
    public boolean mIsAvailable;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsForClient;
}
