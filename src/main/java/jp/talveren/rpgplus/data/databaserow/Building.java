/*
 * Plain holder of one building row. It covers footprint, terrain, level, health, build and output
 * timings, costs in three currencies, unlock and ownership limits, store placement, upgrade rank
 * and an enhancement.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the buildings table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class Building extends DatabaseRow {

    public int mId;
    public String mName;
    public String mDisplayName;
    public String mDescription;
    public String mBaseCacheKey;
    public String mAssetData;
    public int mIsoWidth;
    public int mIsoLength;
    public int mBuildableTerrainType;
    public int mLevel;
    public int mMaxHealth;
    /**
     * Hours are floats, so fractional values such as 0.5 are kept as is.
     */
    public float mHoursToConstruct;
    public float mBaseHoursToOutput;
    public int mBaseOutputQty;
    /**
     * The output kind is free text; nothing here limits its values.
     */
    public String mOutputType;
    public int mSoftCurrencyPayout;
    public int mSoftCurrencyCost;
    public int mHardCurrencyCost;
    public int mFightCurrencyCost;
    public int mUnlockLevel;
    public int mMinClanSize;
    public int mMaxOwnable;
    public boolean mInStore;
    public int mDisplayOrder;
    public int mMaxUpgradeRank;
    public String mEnhancementType;
    public float mItemDefenseIsoRadius;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;
}
