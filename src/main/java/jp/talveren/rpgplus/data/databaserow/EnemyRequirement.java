package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the enemy_requirements table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class EnemyRequirement extends DatabaseRow {

    public int mId;
    public String mRequirementTargetType;
    public int mRequirementTargetId;
    public int mAreaId;
    public String mSpawnRequirementFulfillType;
    public int mSpawnRequirementFulfillId;
    public String mRequirementFulfillType;
    public int mRequirementFulfillId;
    public int mRequirementFulfillQuantity;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;
}
