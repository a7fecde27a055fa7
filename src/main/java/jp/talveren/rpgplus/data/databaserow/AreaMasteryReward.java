/*
 * Ties an area id and a mastery level to an enemy count and a set of rewards. These are an item
 * given as type, id and quantity, fixed amounts of experience, two currencies and skill points,
 * and a float health increase.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the area_mastery_rewards table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class AreaMasteryReward extends DatabaseRow {

    public int mId;
    public int mAreaId;
    public int mMasteryLevel;
    public int mNumEnemiesToMaster;
    public String mAreaMasteryRewardType;
    public int mAreaMasteryRewardId;
    public int mAreaMasteryRewardQuantity;
    public int mAreaMasteryExperienceReward;
    public int mAreaMasterySoftCurrencyReward;
    public int mAreaMasteryFightCurrencyReward;
    public int mAreaMasterySkillPointReward;
    public float mEnemyHealthIncrease;
}
