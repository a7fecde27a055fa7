/*
 * Holds one enhancement stat record with a type string, a type id and a level, float multipliers
 * and experience counters, alongside an enum of the matching column strings. All fields are public
 * and unchecked, so any value a caller assigns is kept as is.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the enhancement_stats table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class EnhancementStat extends DatabaseRow {

    public int mId;
    public String mType;
    public int mTypeId;
    public int mLevel;
    /**
     * Both multipliers are floats while the experience fields are ints, and nothing here bounds
     * either kind.
     */
    public float mMultiplier;
    public float mEvolutionMultiplier;
    /**
     * mExperienceTotal and mExperienceIncrement are stored separately, and no code here keeps the
     * total equal to a running sum of increments.
     */
    public int mExperienceTotal;
    public int mExperienceIncrement;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;

    /**
     * TYPE and TYPE_ID are separate columns, "type" and "type_id". getName returns the string passed
     * to the constructor unchanged.
     */
    public enum ColumnName {
        ID("id"),
        TYPE("type"),
        TYPE_ID("type_id"),
        LEVEL("level"),
        MULTIPLIER("multiplier"),
        EVOLUTION_MULTIPLIER("evolution_multiplier"),
        EXPERIENCE_TOTAL("experience_total"),
        EXPERIENCE_INCREMENT("experience_increment"),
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
