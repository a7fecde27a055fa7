/*
 * Holds one guild donateable row made of a type string, a type id and an availability flag, with
 * an enum of the three column strings.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the guild_donateables table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 */
public class GuildDonateables extends DatabaseRow {

    /**
     * Starts as null, and mDonateTypeId as 0, until assigned.
     */
    public String mDonateType;
    public int mDonateTypeId;
    public boolean mIsAvailable;

    /**
     * Three columns only, with no ID constant. getName returns e.g. "donate_type".
     */
    public enum ColumnName {
        DONATE_TYPE("donate_type"),
        DONATE_TYPE_ID("donate_type_id"),
        IS_AVAILABLE("is_available");
        private final String name;

        ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
