package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the consumables table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class Consumable extends DatabaseRow {

    public int mId;
    public String mName;
    public String mDisplayName;
    public String mDescription;
    public String mBaseCacheKey;
    public String mType;
    public float mValue;
    public int mHardCurrencyCost;
    public int mDisplayOrder;
    public String mStartDate;
    public int mDurationHours;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mInStore;
    public boolean mIsAvailable;
    public boolean mIsForClient;
}
