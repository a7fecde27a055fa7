/*
 * One upgrade rank of a building, found by mBuildingId, with its cost, output, float upgrade time,
 * and an additive int and multiplicative float enhancement.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the building_upgrades table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class BuildingUpgrade extends DatabaseRow {

    public int mId;
    public int mBuildingId;
    public int mUpgradeRank;
    public int mCost;
    public int mOutput;
    public float mUpgradeTime;
    public int mEnhancementAdditive;
    public float mEnhancementMultiplicative;
}
