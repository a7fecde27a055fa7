/*
 * Plain holder of one enemy spawn row: an enemy id tied to an area id, with an int spawn weight,
 * minimum and maximum counts, version minimums and availability. ColumnName gives each column's
 * string.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the enemy_spawns table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class EnemySpawn extends DatabaseRow {

    public int mId;
    public int mEnemyId;
    public int mAreaId;
    public int mSpawnWeight;
    /**
     * Both bounds are plain ints; this class does not check that the minimum stays below the
     * maximum.
     */
    public int mMinAllowed;
    public int mMaxAllowed;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;

    /**
     * Reordering constants changes ordinal() and values() order, but not the strings getName returns.
     */
    public enum ColumnName {
        ID("id"),
        ENEMY_ID("enemy_id"),
        AREA_ID("area_id"),
        SPAWN_WEIGHT("spawn_weight"),
        MIN_ALLOWED("min_allowed"),
        MAX_ALLOWED("max_allowed"),
        MIN_DATA_VERSION("min_data_version"),
        MIN_CLIENT_VERSION("min_client_version"),
        IS_AVAILABLE("is_available"),
        IS_FOR_CLIENT("is_for_client");
        /**
         * Private and separate from the final Enum.name().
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
