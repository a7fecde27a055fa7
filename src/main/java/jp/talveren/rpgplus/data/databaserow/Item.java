package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the items table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class Item extends DatabaseRow {

    public int mId;
    public String mName;
    public String mDisplayName;
    public String mPluralName;
    public String mBaseCacheKey;
    public int mUnlockLevel;
    public int mUnlockBuildingId;
    public int mUnlockBuildingUpgradeRank;
    public int mMinClanSize;
    public String mCountersType;
    public String mBonusEnemyType;
    public boolean mInStore;
    public boolean mIsBuyable;
    public String mBonus;
    public String mType;
    public String mSkill;
    public int mEvolutionTier;
    public int mMaxEvolutionTier;
    public int mMoneyCost;
    public int mSoftCurrencyCost;
    public int mSteelCost;
    public int mRespectCost;
    public int mGoldCost;
    public int mFightCurrencyCost;
    public int mHardCurrencyCost;
    public int mAttack;
    public int mDefense;
    public int mDamage;
    public int mPvpBonusAttack;
    public int mPvpBonusDefense;
    public int mEffectiveLevel;
    public int mDisplayOrder;
    public boolean mIsConsumable;
    public boolean mIsLoot;
    public boolean mIsLimited;
    public float mConsumePercent;
    public String mConsumeDescription;
    public float mDiminishPercent;
    public String mStartDate;
    public int mDuration;
    public String mAttackAnimList;
    public String mArmorTopOutfit;
    public String mArmorBottomOutfit;
    public String mArmorHatOutfit;
    public String mClassType;
    public String mLootType;
    public String mProjectile;
    public String mPvpAnimation;
    public int mRarity;
    public float mBattleListMultiplier;
    public boolean mIsAvailable;
    public boolean mIsActivatable;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsForClient;
    public boolean mFusionOnly;
    public String mDescription;
}
