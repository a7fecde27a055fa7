package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the areas table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class Area extends DatabaseRow {

    public int mId;
    public String mName;
    public String mDisplayName;
    public String mDescription;
    public String mBaseCacheKey;
    public String mAreaType = "";
    public int mMaxEnemies;
    public int mUnlockLevel;
    public int mUnlockGoal;
    public int mUnlockGuildGoal;
    public int mDisplayOrder;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;
}
