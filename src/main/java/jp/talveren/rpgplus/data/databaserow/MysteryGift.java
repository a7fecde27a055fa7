package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the mystery_gifts table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class MysteryGift extends DatabaseRow {

    public int mId;
    public int mMysteryGroupSetId;
    public String mType;
    public int mTypeId;
    public int mQuantity;
    public int mRarity;
    public boolean mIsFeatured;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;
}
