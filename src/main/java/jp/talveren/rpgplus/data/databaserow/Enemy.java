/*
 * Plain holder of one enemy row. It holds identity and type id, health and elite flag, energy cost
 * and reset time, payouts, retaliation, loot chance, movement and attack distance, sound and
 * outfit settings, gender, projectile, version minimums and availability. ColumnName gives each
 * column's string.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the enemies table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class Enemy extends DatabaseRow {

    public int mId;
    public String mName;
    public String mDisplayName;
    /**
     * Points to an enemy type by id; no link is checked here.
     */
    public int mEnemyTypeId;
    public String mDescription;
    public String mBaseCacheKey;
    public int mMaxHealth;
    public boolean mIsElite;
    public int mEnergyCost;
    /**
     * A float count of hours, so fractions are allowed.
     */
    public float mHoursToReset;
    public int mMoneyPayout;
    public int mSoftCurrencyPayout;
    public int mExperiencePayout;
    public int mRetaliationValue;
    /**
     * Held as a float, with no range check in this class.
     */
    public float mLootDropChance;
    public float mMoveSpeed;
    public float mMoveAnimRate;
    public float mMinAttackDistance;
    /**
     * Stored as one raw string; any splitting is left to callers.
     */
    public String mSounds;
    /**
     * mUsesOutfits and mNpcOutfitId are separate columns; nothing here ties one to the other.
     */
    public boolean mUsesOutfits;
    public int mNpcOutfitId;
    public String mGender;
    public String mProjectile;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;

    /**
     * Each constant carries the column name as spelled in the table. Use getName for the column, not
     * name() or toString(), which give the uppercase constant.
     */
    public enum ColumnName {
        /**
         * Constants follow the field order one for one, 27 in all.
         */
        ID("id"),
        NAME("name"),
        DISPLAY_NAME("display_name"),
        ENEMY_TYPE_ID("enemy_type_id"),
        DESCRIPTION("description"),
        BASE_CACHE_KEY("base_cache_key"),
        MAX_HEALTH("max_health"),
        IS_ELITE("is_elite"),
        ENERGY_COST("energy_cost"),
        HOURS_TO_RESET("hours_to_reset"),
        MONEY_PAYOUT("money_payout"),
        SOFT_CURRENCY_PAYOUT("soft_currency_payout"),
        EXPERIENCE_PAYOUT("experience_payout"),
        RETALIATION_VALUE("retaliation_value"),
        LOOT_DROP_CHANCE("loot_drop_chance"),
        MOVE_SPEED("move_speed"),
        MOVE_ANIM_RATE("move_anim_rate"),
        MIN_ATTACK_DISTANCE("min_attack_distance"),
        SOUNDS("sounds"),
        USES_OUTFITS("uses_outfits"),
        NPC_OUTFIT_ID("npc_outfit_id"),
        GENDER("gender"),
        PROJECTILE("projectile"),
        MIN_DATA_VERSION("min_data_version"),
        MIN_CLIENT_VERSION("min_client_version"),
        IS_AVAILABLE("is_available"),
        IS_FOR_CLIENT("is_for_client");
        /**
         * Set once in the constructor and never changed.
         */
        private final String name;

        ColumnName(String name) {
            this.name = name;
        }

        /**
         * Returns the lowercase column string, e.g. MOVE_ANIM_RATE gives "move_anim_rate".
         */
        public String getName() {
            return name;
        }
    }
}
