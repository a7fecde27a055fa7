package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the item_costs table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class ItemCost extends DatabaseRow {

    public int mId;
    public int mItemId;
    public int mNumberOwned;
    public int mMoneyCost;
    public int mRespectCost;
    public int mGoldCost;
    public int mSoftCurrencyCost;
    public int mFightCurrencyCost;
    public int mHardCurrencyCost;
    public boolean mIsAvailable;
}
