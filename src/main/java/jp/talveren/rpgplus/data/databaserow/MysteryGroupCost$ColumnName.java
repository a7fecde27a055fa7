package jp.talveren.rpgplus.data.databaserow;

/**
 * COST_TYPE, COST_TYPE_ID and COST_QUANTITY map to "cost_type", "cost_type_id" and "cost_quantity"
 * respectively.
 */
public enum MysteryGroupCost$ColumnName {
    ID("id"),
    MYSTERY_GROUP_ID("mystery_group_id"),
    COST_TYPE("cost_type"),
    COST_TYPE_ID("cost_type_id"),
    COST_QUANTITY("cost_quantity"),
    MIN_DATA_VERSION("min_data_version"),
    MIN_CLIENT_VERSION("min_client_version"),
    IS_AVAILABLE("is_available"),
    IS_FOR_CLIENT("is_for_client");
    private final String name;

    MysteryGroupCost$ColumnName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
