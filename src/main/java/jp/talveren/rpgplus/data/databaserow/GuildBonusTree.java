/*
 * Holds one guild bonus tree row of five int layout and prerequisite values, with an enum naming
 * their columns.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the guild_bonus_trees table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 */
public class GuildBonusTree extends DatabaseRow {

    /**
     * There is no id field, so nothing in this class tells one row apart from another except its
     * values.
     */
    public int mBreadth;
    public int mMaxLevel;
    public int mDepth;
    public int mPrereqCount;
    public int mItemId;

    /**
     * Declares no ID constant. getName returns lowercase strings such as "breadth".
     */
    public enum ColumnName {
        BREADTH("breadth"),
        MAX_LEVEL("max_level"),
        DEPTH("depth"),
        PREREQ_COUNT("prereq_count"),
        ITEM_ID("item_id");
        private final String name;

        ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
