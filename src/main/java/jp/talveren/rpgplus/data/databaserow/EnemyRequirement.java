/*
 * Plain holder of one enemy requirement row: a target given as type and id, an area id, a spawn
 * condition as type and id, and a fulfil condition as type, id and quantity. It also holds version
 * minimums and availability, and ColumnName gives each column's string.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the enemy_requirements table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class EnemyRequirement extends DatabaseRow {

    public int mId;
    public String mRequirementTargetType;
    public int mRequirementTargetId;
    public int mAreaId;
    /**
     * The spawn pair has no quantity column, unlike the fulfil trio below.
     */
    public String mSpawnRequirementFulfillType;
    public int mSpawnRequirementFulfillId;
    public String mRequirementFulfillType;
    public int mRequirementFulfillId;
    /**
     * An int, so quantities are whole numbers.
     */
    public int mRequirementFulfillQuantity;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;

    /**
     * The spawn_requirement_* and requirement_* pairs are distinct columns. Each string must match the
     * column spelling exactly, since getName returns it unchanged.
     */
    public enum ColumnName {
        /**
         * One constant per field, in field order, 13 in all.
         */
        ID("id"),
        REQUIREMENT_TARGET_TYPE("requirement_target_type"),
        REQUIREMENT_TARGET_ID("requirement_target_id"),
        AREA_ID("area_id"),
        SPAWN_REQUIREMENT_FULFILL_TYPE("spawn_requirement_fulfill_type"),
        SPAWN_REQUIREMENT_FULFILL_ID("spawn_requirement_fulfill_id"),
        REQUIREMENT_FULFILL_TYPE("requirement_fulfill_type"),
        REQUIREMENT_FULFILL_ID("requirement_fulfill_id"),
        REQUIREMENT_FULFILL_QUANTITY("requirement_fulfill_quantity"),
        MIN_DATA_VERSION("min_data_version"),
        MIN_CLIENT_VERSION("min_client_version"),
        IS_AVAILABLE("is_available"),
        IS_FOR_CLIENT("is_for_client");
        /**
         * Private and separate from the final Enum.name(), which still returns the constant, such
         * as AREA_ID.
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
