/*
 * Plain holder of one character class row, with names, display order, an upgrade flag, version
 * minimums and availability flags.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the character_classes table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class CharacterClass extends DatabaseRow {

    public int mId;
    public String mName;
    public String mDisplayName;
    public String mDescription;
    public int mDisplayOrder;
    /**
     * Held as a String, unlike the int currency costs of the other rows.
     */
    public String mHardCurrencyCost;
    public boolean mIsUpgrade;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;
}
