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
    public int mCapacity;
    public boolean mIsAvailable;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsForClient;
}
