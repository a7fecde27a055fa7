/*
 * Holds one mystery gift row: a typed reward (type string, type id and quantity) within a mystery
 * group set, with rarity, a featured flag and release gating, plus an enum of column strings.
 */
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
    /**
     * Rarity is a bare int here, as in Item, and nothing ties it to a Rarity row.
     */
    public int mRarity;
    /**
     * Starts false until assigned, like every boolean field in these rows.
     */
    public boolean mIsFeatured;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;

    /**
     * MYSTERY_GROUP_SET_ID uses the same string as in MysteryGroup, "mystery_group_set_id", so both
     * enums name one column spelling.
     */
    public enum ColumnName {
        ID("id"),
        MYSTERY_GROUP_SET_ID("mystery_group_set_id"),
        TYPE("type"),
        TYPE_ID("type_id"),
        QUANTITY("quantity"),
        RARITY("rarity"),
        IS_FEATURED("is_featured"),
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
