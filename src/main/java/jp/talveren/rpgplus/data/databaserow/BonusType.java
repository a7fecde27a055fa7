/*
 * Holds one bonus type row, which can be filled field by field or built whole in one call.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the bonus_types table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class BonusType extends DatabaseRow {

    public int mId;
    public String mName;
    public String mDisplayName;
    public boolean mIsIncrease;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;

    /**
     * Leaves every field at its default: 0, null or false.
     */
    public BonusType() {
    }

    /**
     * Argument order differs from field order: isAvailable comes before the two version strings,
     * so positional calls must follow this list.
     */
    public BonusType(int id, String name, String displayName, boolean isIncrease, boolean isAvailable,
            String minDataVersion, String minClientVersion, boolean isForClient) {
        mId = id;
        mName = name;
        mDisplayName = displayName;
        mIsIncrease = isIncrease;
        mIsAvailable = isAvailable;
        mMinDataVersion = minDataVersion;
        mMinClientVersion = minClientVersion;
        mIsForClient = isForClient;
    }
}
