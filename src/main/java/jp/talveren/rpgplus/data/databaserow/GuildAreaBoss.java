package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the guild_area_bosses table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class GuildAreaBoss extends DatabaseRow {

    public int mId;
    public int mBossId;
    public int mEnemyId;
    public int mAreaId;
    public String mDisplayName;
    public String mDescription;
    public String mBaseCacheKey;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;
    public String mStartDate;
    public int mDurationHours;
}
