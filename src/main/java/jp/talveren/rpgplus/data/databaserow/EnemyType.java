/*
 * Holds one enemy type record as public, mutable fields and pairs it with an enum that maps each
 * column constant to its lowercase column string. Fields keep Java defaults (0, false, null) until
 * something assigns them.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the enemy_types table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class EnemyType extends DatabaseRow {

    public int mId;
    public String mName;
    public String mDisplayName;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsUnitType;
    public boolean mIsForClient;

    /**
     * Column names for enemy type rows. getName returns e.g. "is_unit_type" for IS_UNIT_TYPE.
     */
    public enum ColumnName {
        ID("id"),
        NAME("name"),
        DISPLAY_NAME("display_name"),
        MIN_DATA_VERSION("min_data_version"),
        MIN_CLIENT_VERSION("min_client_version"),
        IS_AVAILABLE("is_available"),
        IS_UNIT_TYPE("is_unit_type"),
        IS_FOR_CLIENT("is_for_client");
        /**
         * Set once per constant by the constructor. Use getName here, because the built-in name()
         * would give "IS_UNIT_TYPE" rather than "is_unit_type".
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
