package jp.talveren.rpgplus.data.databaserow;

/**
 * Each constant carries the column name as spelled in the table. Use getName for the column, not
 * name() or toString(), which give the uppercase constant.
 */
public enum Enemy$ColumnName {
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
    private final String name;

    Enemy$ColumnName(String name) {
        this.name = name;
    }

    /**
     * Returns the lowercase column string, e.g. MOVE_ANIM_RATE gives "move_anim_rate".
     */
    public String getName() {
        return name;
    }
}
