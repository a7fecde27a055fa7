/*
 * Holds one prop record with naming, asset data, an isometric footprint, soft and hard currency
 * costs, unlock rules, store placement and release gating, with no column enum.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the props table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class Prop extends DatabaseRow {

    public int mId;
    public String mName;
    public String mDisplayName;
    public String mDescription;
    public String mBaseCacheKey;
    public String mAssetData;
    /**
     * Footprint width and length are separate ints, and nothing here checks that they are
     * positive.
     */
    public int mIsoWidth;
    public int mIsoLength;
    public int mSoftCurrencyCost;
    public int mHardCurrencyCost;
    public int mUnlockLevel;
    public int mMinClanSize;
    public boolean mInStore;
    public int mDisplayOrder;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;
}
