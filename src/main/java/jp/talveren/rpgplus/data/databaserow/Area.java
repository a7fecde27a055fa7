/*
 * Plain holder of one area row, plus a ColumnName enum that gives each field's column string. The
 * enum lists one constant per field, in the same order.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the areas table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class Area extends DatabaseRow {

    public int mId;
    public String mName;
    public String mDisplayName;
    public String mDescription;
    public String mBaseCacheKey;
    /**
     * Starts as an empty string rather than null, so a row that never sets the type still gives a
     * non-null value.
     */
    public String mAreaType = "";
    public int mMaxEnemies;
    public int mUnlockLevel;
    public int mUnlockGoal;
    public int mUnlockGuildGoal;
    public int mDisplayOrder;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;

    /**
     * Column names for area rows. getName returns e.g. "area_type" for AREA_TYPE.
     */
    public enum ColumnName {
        ID("id"),
        NAME("name"),
        DISPLAY_NAME("display_name"),
        DESCRIPTION("description"),
        BASE_CACHE_KEY("base_cache_key"),
        AREA_TYPE("area_type"),
        MAX_ENEMIES("max_enemies"),
        UNLOCK_LEVEL("unlock_level"),
        UNLOCK_GOAL("unlock_goal"),
        UNLOCK_GUILD_GOAL("unlock_guild_goal"),
        DISPLAY_ORDER("display_order"),
        MIN_DATA_VERSION("min_data_version"),
        MIN_CLIENT_VERSION("min_client_version"),
        IS_AVAILABLE("is_available"),
        IS_FOR_CLIENT("is_for_client");

        /**
         * Private and separate from the final Enum.name(), which still returns the constant, such
         * as AREA_TYPE.
         */
        private final String name;

        ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
