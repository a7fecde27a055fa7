/*
 * Plain holder of one achievement row: an id, text fields, a Google Play achievement id, version
 * minimums kept as text, and two availability flags. It has no logic.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the achievements table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class Achievement extends DatabaseRow {

    public int mId;
    public String mName;
    public String mDisplayName;
    public String mDescription;
    public String mGooglePlayAchievementId;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;
}
