/*
 * Names a bonus group, with a display name and display text, and points to its bonus type by
 * mBonusTypeId.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the bonus_groups table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class BonusGroup extends DatabaseRow {

    public int mId;
    public int mBonusTypeId;
    public String mName;
    public String mDisplayName;
    public String mDisplayText;
}
