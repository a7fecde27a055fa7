/*
 * Holds one guild area boss record that links boss, enemy and area ids with display text and a
 * start and duration pair, plus an enum of column strings. The fields are plain public members
 * with no validation and no derived values.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the guild_area_bosses table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class GuildAreaBoss extends DatabaseRow {

    public int mId;
    public int mBossId;
    public int mEnemyId;
    public int mAreaId;
    public String mDisplayName;
    public String mDescription;
    public String mBaseCacheKey;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;
    /**
     * Stored as a String, unlike MysteryGroup and Promotion, which keep their start date as
     * java.util.Date. Any parsing is left to the caller.
     */
    public String mStartDate;
    /**
     * Whole hours as an int. No end time is computed here from the start date plus this duration.
     */
    public int mDurationHours;

    public enum ColumnName {
        ID("id"),
        BOSS_ID("boss_id"),
        ENEMY_ID("enemy_id"),
        AREA_ID("area_id"),
        DISPLAY_NAME("display_name"),
        DESCRIPTION("description"),
        BASE_CACHE_KEY("base_cache_key"),
        MIN_DATA_VERSION("min_data_version"),
        MIN_CLIENT_VERSION("min_client_version"),
        IS_AVAILABLE("is_available"),
        IS_FOR_CLIENT("is_for_client"),
        /**
         * Declared after IS_FOR_CLIENT. Order affects ordinal() and values() only, never the string
         * getName returns.
         */
        START_DATE("start_date"),
        DURATION_HOURS("duration_hours");
        private final String name;

        ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
