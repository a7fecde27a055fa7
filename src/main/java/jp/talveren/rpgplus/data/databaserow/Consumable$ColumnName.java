package jp.talveren.rpgplus.data.databaserow;

/**
 * Maps each constant to its column name string. getName returns that string, while the built-in
 * name() returns the constant, e.g. "HARD_CURRENCY_COST".
 */
public enum Consumable$ColumnName {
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
    private final String name;

    Consumable$ColumnName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
