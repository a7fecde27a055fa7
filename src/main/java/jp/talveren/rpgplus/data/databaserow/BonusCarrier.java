/*
 * Links a carrier id to a bonus group id, one pair per row.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the bonus_carriers table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class BonusCarrier extends DatabaseRow {

    public int mId;
    public int mCarrierId;
    public int mBonusGroupId;
}
