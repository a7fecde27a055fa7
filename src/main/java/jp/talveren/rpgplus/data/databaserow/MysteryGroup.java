package jp.talveren.rpgplus.data.databaserow;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the mystery_groups table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class MysteryGroup extends DatabaseRow {

    public int mId;
    public String mName;
    public String mDisplayName;
    public int mMysteryGroupSetId;
    public String mMysteryGroupType;
    public String mBaseCacheKey;
    public int mNumberGiftsToReward;
    public boolean mInStore;
    public int mDisplayOrder;
    public Date mStartDate;
    public int mDurationHours;
    public int mMaxBuyable;
    public int mFreeRewardPeriod;
    public int mFreeRewardQuantity;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;
    public String mPromoText;
}
