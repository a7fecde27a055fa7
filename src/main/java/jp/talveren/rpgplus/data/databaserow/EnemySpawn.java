package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the enemy_spawns table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class EnemySpawn extends DatabaseRow {

    public int mId;
    public int mEnemyId;
    public int mAreaId;
    public int mSpawnWeight;
    public int mMinAllowed;
    public int mMaxAllowed;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;
}
