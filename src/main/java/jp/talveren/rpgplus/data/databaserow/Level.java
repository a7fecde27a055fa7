/*
 * Holds one level record of progression, drop, fight-cap, PvP and average economy values, with an
 * enum that maps each field to its column string. It mixes int counts with float chances, scales
 * and hours. It keeps no relation between paired values, such as min and max amounts or experience
 * increment and total. Unlike most rows here it has no mIsAvailable field, so its only gating
 * fields are the two version strings and mIsForClient.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the levels table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class Level extends DatabaseRow {

    public int mId;
    /**
     * mLevel is its own column, separate from mId, and nothing here requires the two to match.
     */
    public int mLevel;
    /**
     * Increment and total are independent ints, and no code here computes the total from the
     * increments.
     */
    public int mExperienceIncrement;
    public int mExperienceTotal;
    public int mMaxEnergy;
    public int mMaxHealth;
    /**
     * Drop chances are floats, while the drop and loss amounts below are ints.
     */
    public float mRespectDropChance;
    public float mFightCurrencyDropChance;
    public int mMinMafiaBattleList;
    public int mMaxMafiaBattleList;
    public int mMinRespectDropAmount;
    public int mMaxRespectDropAmount;
    /**
     * Money and soft currency have only max drop and max loss amounts. Unlike respect and fight
     * currency, they have no min fields.
     */
    public int mMaxMoneyDropAmount;
    public int mMaxMoneyLossAmount;
    public int mMinFightCurrencyDropAmount;
    public int mMaxFightCurrencyDropAmount;
    public int mMaxSoftCurrencyDropAmount;
    public int mMaxSoftCurrencyLossAmount;
    public int mMaxItems;
    /**
     * mFightCapHours is a float, so fractional hours can be stored, while the other fight cap
     * fields are ints.
     */
    public float mFightCapHours;
    public int mFightCapBattleList;
    public int mFightCapGame;
    public int mFightExperienceMin;
    public int mFightExperienceMax;
    /**
     * A float cost per hit point, and nothing here multiplies it out.
     */
    public float mHealCostPerHp;
    public float mPvpAttackScale;
    public float mPvpDefenseScale;
    public int mAvgJobEnergyCost;
    public int mAvgFightStaminaCost;
    public int mAvgJobMoneyPayout;
    public int mAvgJobSoftCurrencyPayout;
    public int mAvgPlayerMaxEnergy;
    public int mAvgPlayerMaxStamina;
    public int mRecommendedMafiaSize;
    public int mRecommendedEnergy;
    public int mRecommendedStamina;
    public int mSkillPointsAwarded;
    public int mMaxStamina;
    /**
     * A float with no range stated or checked in this class.
     */
    public float mJobConstant;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsForClient;

    /**
     * Column names for per-level rows. Many come in min/max pairs, e.g. MIN_RESPECT_DROP_AMOUNT and
     * MAX_RESPECT_DROP_AMOUNT, and nothing here checks min against max.
     */
    public enum ColumnName {
        ID("id"),
        LEVEL("level"),
        EXPERIENCE_INCREMENT("experience_increment"),
        EXPERIENCE_TOTAL("experience_total"),
        MAX_ENERGY("max_energy"),
        MAX_HEALTH("max_health"),
        RESPECT_DROP_CHANCE("respect_drop_chance"),
        FIGHT_CURRENCY_DROP_CHANCE("fight_currency_drop_chance"),
        /**
         * The string keeps the "mafia_battle_list" spelling. Renaming the constant would not change
         * the column name getName returns.
         */
        MIN_MAFIA_BATTLE_LIST("min_mafia_battle_list"),
        MAX_MAFIA_BATTLE_LIST("max_mafia_battle_list"),
        MIN_RESPECT_DROP_AMOUNT("min_respect_drop_amount"),
        MAX_RESPECT_DROP_AMOUNT("max_respect_drop_amount"),
        MAX_MONEY_DROP_AMOUNT("max_money_drop_amount"),
        MAX_MONEY_LOSS_AMOUNT("max_money_loss_amount"),
        MIN_FIGHT_CURRENCY_DROP_AMOUNT("min_fight_currency_drop_amount"),
        MAX_FIGHT_CURRENCY_DROP_AMOUNT("max_fight_currency_drop_amount"),
        MAX_SOFT_CURRENCY_DROP_AMOUNT("max_soft_currency_drop_amount"),
        MAX_SOFT_CURRENCY_LOSS_AMOUNT("max_soft_currency_loss_amount"),
        MAX_ITEMS("max_items"),
        FIGHT_CAP_HOURS("fight_cap_hours"),
        FIGHT_CAP_BATTLE_LIST("fight_cap_battle_list"),
        FIGHT_CAP_GAME("fight_cap_game"),
        FIGHT_EXPERIENCE_MIN("fight_experience_min"),
        FIGHT_EXPERIENCE_MAX("fight_experience_max"),
        HEAL_COST_PER_HP("heal_cost_per_hp"),
        PVP_ATTACK_SCALE("pvp_attack_scale"),
        PVP_DEFENSE_SCALE("pvp_defense_scale"),
        AVG_JOB_ENERGY_COST("avg_job_energy_cost"),
        AVG_FIGHT_STAMINA_COST("avg_fight_stamina_cost"),
        AVG_JOB_MONEY_PAYOUT("avg_job_money_payout"),
        AVG_JOB_SOFT_CURRENCY_PAYOUT("avg_job_soft_currency_payout"),
        AVG_PLAYER_MAX_ENERGY("avg_player_max_energy"),
        AVG_PLAYER_MAX_STAMINA("avg_player_max_stamina"),
        RECOMMENDED_MAFIA_SIZE("recommended_mafia_size"),
        RECOMMENDED_ENERGY("recommended_energy"),
        RECOMMENDED_STAMINA("recommended_stamina"),
        SKILL_POINTS_AWARDED("skill_points_awarded"),
        MAX_STAMINA("max_stamina"),
        JOB_CONSTANT("job_constant"),
        MIN_DATA_VERSION("min_data_version"),
        MIN_CLIENT_VERSION("min_client_version"),
        /**
         * IS_FOR_CLIENT is the only is_* column declared in this enum.
         */
        IS_FOR_CLIENT("is_for_client");
        /**
         * Stored by the constructor and returned unchanged by getName.
         */
        private final String name;

        ColumnName(String name) {
            this.name = name;
        }

        /**
         * Returns the column string, e.g. HEAL_COST_PER_HP gives "heal_cost_per_hp".
         */
        public String getName() {
            return name;
        }
    }
}
