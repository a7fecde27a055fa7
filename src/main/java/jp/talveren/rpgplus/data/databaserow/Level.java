package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the levels table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class Level extends DatabaseRow {

    public int mId;
    public int mLevel;
    public int mExperienceIncrement;
    public int mExperienceTotal;
    public int mMaxEnergy;
    public int mMaxHealth;
    public float mRespectDropChance;
    public float mFightCurrencyDropChance;
    public int mMinMafiaBattleList;
    public int mMaxMafiaBattleList;
    public int mMinRespectDropAmount;
    public int mMaxRespectDropAmount;
    public int mMaxMoneyDropAmount;
    public int mMaxMoneyLossAmount;
    public int mMinFightCurrencyDropAmount;
    public int mMaxFightCurrencyDropAmount;
    public int mMaxSoftCurrencyDropAmount;
    public int mMaxSoftCurrencyLossAmount;
    public int mMaxItems;
    public float mFightCapHours;
    public int mFightCapBattleList;
    public int mFightCapGame;
    public int mFightExperienceMin;
    public int mFightExperienceMax;
    public float mHealCostPerHp;
    public float mPvpAttackScale;
    public float mPvpDefenseScale;
    public int mAvgJobEnergyCost;
    public int mAvgFightStaminaCost;
    public int mAvgJobMoneyPayout;
    public int mAvgJobSoftCurrencyPayout;
    public int mAvgPlayerMaxEnergy;
    public int mAvgPlayerMaxStamina;
    public int mRecommendedMafiaSize;
    public int mRecommendedEnergy;
    public int mRecommendedStamina;
    public int mSkillPointsAwarded;
    public int mMaxStamina;
    public float mJobConstant;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsForClient;
}
