/*
 * Holds one rarity record with a name, a color, a value, a maximum enhancement level and release
 * gating, with no column enum.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the rarities table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class Rarity extends DatabaseRow {

    public int mId;
    public String mName;
    /**
     * Held as an int, not a string.
     */
    public int mColor;
    public int mRarityValue;
    public int mMaxEnhancementLevel;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;
}
