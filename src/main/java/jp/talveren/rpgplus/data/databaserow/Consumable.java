/*
 * Plain holder of one consumable row: a type and float value, a hard currency price, a start date
 * kept as text with a duration in hours, and store and availability flags. ColumnName gives each
 * column's string.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the consumables table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class Consumable extends DatabaseRow {

    public int mId;
    public String mName;
    public String mDisplayName;
    public String mDescription;
    public String mBaseCacheKey;
    public String mType;
    /**
     * A float, so the value can be fractional.
     */
    public float mValue;
    public int mHardCurrencyCost;
    public int mDisplayOrder;
    /**
     * Kept as raw text; no date parsing happens in this class.
     */
    public String mStartDate;
    public int mDurationHours;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mInStore;
    public boolean mIsAvailable;
    public boolean mIsForClient;

    /**
     * Maps each constant to its column name string. getName returns that string, while the built-in
     * name() returns the constant, e.g. "HARD_CURRENCY_COST".
     */
    public enum ColumnName {
        ID("id"),
        NAME("name"),
        DISPLAY_NAME("display_name"),
        DESCRIPTION("description"),
        BASE_CACHE_KEY("base_cache_key"),
        TYPE("type"),
        VALUE("value"),
        HARD_CURRENCY_COST("hard_currency_cost"),
        DISPLAY_ORDER("display_order"),
        START_DATE("start_date"),
        DURATION_HOURS("duration_hours"),
        MIN_DATA_VERSION("min_data_version"),
        MIN_CLIENT_VERSION("min_client_version"),
        IN_STORE("in_store"),
        IS_AVAILABLE("is_available"),
        IS_FOR_CLIENT("is_for_client");
        /**
         * One constant per field, in field order; a new column needs both a field and a constant
         * to stay paired.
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
