package jp.talveren.rpgplus.data.databaserow;

/**
 * Column names for item rows. Each currency (money, soft, steel, respect, gold, fight, hard) has
 * its own cost constant and column string.
 */
public enum Item$ColumnName {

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

    private final String name;

    Item$ColumnName(String name) {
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
