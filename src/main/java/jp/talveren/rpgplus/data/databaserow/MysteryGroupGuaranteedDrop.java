/*
 * Holds one guaranteed drop row for a mystery group: a typed reward with a quantity and a
 * counts-as-drop flag, plus release gating and an enum of column strings.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the mystery_group_guaranteed_drops table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class MysteryGroupGuaranteedDrop extends DatabaseRow {

    public int mId;
    public int mMysteryGroupId;
    public String mType;
    public int mTypeId;
    public int mQuantity;
    /**
     * Defaults to false when not assigned, and this class does not act on it.
     */
    public boolean mCountsAsDrop;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;

    /**
     * Uses the same type, type_id and quantity strings as MysteryGift, plus "counts_as_drop" for
     * COUNTS_AS_DROP.
     */
    public enum ColumnName {
        ID("id"),
        MYSTERY_GROUP_ID("mystery_group_id"),
        TYPE("type"),
        TYPE_ID("type_id"),
        QUANTITY("quantity"),
        COUNTS_AS_DROP("counts_as_drop"),
        MIN_DATA_VERSION("min_data_version"),
        MIN_CLIENT_VERSION("min_client_version"),
        IS_AVAILABLE("is_available"),
        IS_FOR_CLIENT("is_for_client");
        private final String name;

        ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
