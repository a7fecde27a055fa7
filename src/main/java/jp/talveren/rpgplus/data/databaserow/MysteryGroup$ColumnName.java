package jp.talveren.rpgplus.data.databaserow;

/**
 * Column names for mystery group rows. PROMO_TEXT is declared after IS_FOR_CLIENT and so has the
 * highest ordinal, while getName is unaffected by order.
 */
public enum MysteryGroup$ColumnName {
    ID("id"),
    NAME("name"),
    DISPLAY_NAME("display_name"),
    MYSTERY_GROUP_SET_ID("mystery_group_set_id"),
    MYSTERY_GROUP_TYPE("mystery_group_type"),
    BASE_CACHE_KEY("base_cache_key"),
    NUMBER_GIFTS_TO_REWARD("number_gifts_to_reward"),
    IN_STORE("in_store"),
    DISPLAY_ORDER("display_order"),
    START_DATE("start_date"),
    DURATION_HOURS("duration_hours"),
    MAX_BUYABLE("max_buyable"),
    FREE_REWARD_PERIOD("free_reward_period"),
    FREE_REWARD_QUANTITY("free_reward_quantity"),
    MIN_DATA_VERSION("min_data_version"),
    MIN_CLIENT_VERSION("min_client_version"),
    IS_AVAILABLE("is_available"),
    IS_FOR_CLIENT("is_for_client"),
    PROMO_TEXT("promo_text");
    private final String name;

    MysteryGroup$ColumnName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
