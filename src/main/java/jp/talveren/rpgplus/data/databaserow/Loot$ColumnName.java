package jp.talveren.rpgplus.data.databaserow;

/**
 * Column names for loot rows. loot_weight and quantity are separate columns, read through getName
 * strings such as "loot_weight".
 */
public enum Loot$ColumnName {
    ID("id"),
    LOOT_GROUP_ID("loot_group_id"),
    LOOT_TYPE("loot_type"),
    LOOT_ID("loot_id"),
    QUANTITY("quantity"),
    LOOT_WEIGHT("loot_weight"),
    TAG("tag"),
    IS_AVAILABLE("is_available"),
    MIN_DATA_VERSION("min_data_version"),
    MIN_CLIENT_VERSION("min_client_version"),
    IS_FOR_CLIENT("is_for_client");
    private final String name;

    Loot$ColumnName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
