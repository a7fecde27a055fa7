/*
 * Links an archive by mArchiveId to a reward by mRewardId; beyond its own id, the row holds only
 * these two ids.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the archive_rewards table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class ArchiveReward extends DatabaseRow {

    public int mId;
    public int mArchiveId;
    public int mRewardId;
}
