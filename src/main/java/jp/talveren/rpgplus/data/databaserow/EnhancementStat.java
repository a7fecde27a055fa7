package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the enhancement_stats table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class EnhancementStat extends DatabaseRow {

    public int mId;
    public String mType;
    public int mTypeId;
    public int mLevel;
    public float mMultiplier;
    public float mEvolutionMultiplier;
    public int mExperienceTotal;
    public int mExperienceIncrement;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;
}
