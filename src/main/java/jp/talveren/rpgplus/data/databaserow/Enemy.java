package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the enemies table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class Enemy extends DatabaseRow {

    public int mId;
    public String mName;
    public String mDisplayName;
    public int mEnemyTypeId;
    public String mDescription;
    public String mBaseCacheKey;
    public int mMaxHealth;
    public boolean mIsElite;
    public int mEnergyCost;
    public float mHoursToReset;
    public int mMoneyPayout;
    public int mSoftCurrencyPayout;
    public int mExperiencePayout;
    public int mRetaliationValue;
    public float mLootDropChance;
    public float mMoveSpeed;
    public float mMoveAnimRate;
    public float mMinAttackDistance;
    public String mSounds;
    public boolean mUsesOutfits;
    public int mNpcOutfitId;
    public String mGender;
    public String mProjectile;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;
}
