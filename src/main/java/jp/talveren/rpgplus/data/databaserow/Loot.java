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
    public int mQuantity;
    public int mLootWeight;
    public String mTag;
    public boolean mIsAvailable;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsForClient;
}
