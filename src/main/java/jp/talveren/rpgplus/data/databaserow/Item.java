/*
 * Holds one item record, the widest row here. It covers naming, unlock rules, per-currency costs,
 * combat stats, consumable and timing settings, visual assets and release gating, with an enum
 * that maps each field to its column string. Nothing in the class derives one field from another
 * or validates values, so costs, stats and flags are kept exactly as assigned. The enum declares
 * its constants in the same order as the fields, which keeps ordinal() aligned with field order
 * but has no effect on getName.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the items table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class Item extends DatabaseRow {

    public int mId;
    public String mName;
    public String mDisplayName;
    public String mPluralName;
    public String mBaseCacheKey;
    public int mUnlockLevel;
    public int mUnlockBuildingId;
    public int mUnlockBuildingUpgradeRank;
    public int mMinClanSize;
    public String mCountersType;
    public String mBonusEnemyType;
    public boolean mInStore;
    public boolean mIsBuyable;
    public String mBonus;
    public String mType;
    public String mSkill;
    public int mEvolutionTier;
    public int mMaxEvolutionTier;
    /**
     * There are seven separate int cost fields, one per currency. A value of 0 in one of them says
     * nothing about the others, and nothing here totals them.
     */
    public int mMoneyCost;
    public int mSoftCurrencyCost;
    public int mSteelCost;
    public int mRespectCost;
    public int mGoldCost;
    public int mFightCurrencyCost;
    public int mHardCurrencyCost;
    /**
     * Combat stats are plain ints with no bounds. The PvP bonuses are kept apart from the base
     * attack and defense values.
     */
    public int mAttack;
    public int mDefense;
    public int mDamage;
    public int mPvpBonusAttack;
    public int mPvpBonusDefense;
    public int mEffectiveLevel;
    public int mDisplayOrder;
    public boolean mIsConsumable;
    public boolean mIsLoot;
    public boolean mIsLimited;
    /**
     * The consume and diminish percents are floats. This class does not fix whether they hold
     * fractions or whole percents.
     */
    public float mConsumePercent;
    public String mConsumeDescription;
    public float mDiminishPercent;
    /**
     * mStartDate is a String, and mDuration is an int with no unit stated in this class. No end
     * time is derived from them.
     */
    public String mStartDate;
    public int mDuration;
    public String mAttackAnimList;
    public String mArmorTopOutfit;
    public String mArmorBottomOutfit;
    public String mArmorHatOutfit;
    public String mClassType;
    public String mLootType;
    public String mProjectile;
    public String mPvpAnimation;
    /**
     * Rarity is held as a bare int, and nothing here ties it to a Rarity row.
     */
    public int mRarity;
    public float mBattleListMultiplier;
    public boolean mIsAvailable;
    public boolean mIsActivatable;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsForClient;
    public boolean mFusionOnly;
    public String mDescription;

    /**
     * Column names for item rows. Each currency (money, soft, steel, respect, gold, fight, hard) has
     * its own cost constant and column string.
     */
    public enum ColumnName {

        ID("id"),
        NAME("name"),
        DISPLAY_NAME("display_name"),
        PLURAL_NAME("plural_name"),
        BASE_CACHE_KEY("base_cache_key"),
        UNLOCK_LEVEL("unlock_level"),
        UNLOCK_BUILDING_ID("unlock_building_id"),
        UNLOCK_BUILDING_UPGRADE_RANK("unlock_building_upgrade_rank"),
        MIN_CLAN_SIZE("min_clan_size"),
        COUNTERS_TYPE("counters_type"),
        BONUS_ENEMY_TYPE("bonus_enemy_type"),
        IN_STORE("in_store"),
        IS_BUYABLE("is_buyable"),
        BONUS("bonus"),
        TYPE("type"),
        SKILL("skill"),
        EVOLUTION_TIER("evolution_tier"),
        MAX_EVOLUTION_TIER("max_evolution_tier"),
        MONEY_COST("money_cost"),
        SOFT_CURRENCY_COST("soft_currency_cost"),
        STEEL_COST("steel_cost"),
        RESPECT_COST("respect_cost"),
        GOLD_COST("gold_cost"),
        FIGHT_CURRENCY_COST("fight_currency_cost"),
        HARD_CURRENCY_COST("hard_currency_cost"),
        ATTACK("attack"),
        DEFENSE("defense"),
        DAMAGE("damage"),
        PVP_BONUS_ATTACK("pvp_bonus_attack"),
        PVP_BONUS_DEFENSE("pvp_bonus_defense"),
        EFFECTIVE_LEVEL("effective_level"),
        DISPLAY_ORDER("display_order"),
        IS_CONSUMABLE("is_consumable"),
        IS_LOOT("is_loot"),
        IS_LIMITED("is_limited"),
        CONSUME_PERCENT("consume_percent"),
        CONSUME_DESCRIPTION("consume_description"),
        DIMINISH_PERCENT("diminish_percent"),
        START_DATE("start_date"),
        /**
         * The column string is "duration", not "duration_hours" as in Consumable and MysteryGroup.
         * Keep the spellings distinct when copying entries.
         */
        DURATION("duration"),
        ATTACK_ANIM_LIST("attack_anim_list"),
        ARMOR_TOP_OUTFIT("armor_top_outfit"),
        ARMOR_BOTTOM_OUTFIT("armor_bottom_outfit"),
        ARMOR_HAT_OUTFIT("armor_hat_outfit"),
        CLASS_TYPE("class_type"),
        LOOT_TYPE("loot_type"),
        PROJECTILE("projectile"),
        PVP_ANIMATION("pvp_animation"),
        RARITY("rarity"),
        BATTLE_LIST_MULTIPLIER("battle_list_multiplier"),
        IS_AVAILABLE("is_available"),
        IS_ACTIVATABLE("is_activatable"),
        MIN_DATA_VERSION("min_data_version"),
        MIN_CLIENT_VERSION("min_client_version"),
        IS_FOR_CLIENT("is_for_client"),
        FUSION_ONLY("fusion_only"),
        DESCRIPTION("description");

        /**
         * Filled once by the constructor and returned by getName. The built-in name() returns the
         * uppercase constant name instead, so the two are not interchangeable.
         */
        private final String name;

        ColumnName(String name) {
            this.name = name;
        }

        /**
         * Returns the snake-case column string, not the constant name, e.g. PVP_BONUS_ATTACK gives
         * "pvp_bonus_attack".
         */
        public String getName() {
            return name;
        }
    }
}
