package jp.talveren.rpgplus.data.databaserow;

/**
 * Column names for item group rows. getName gives e.g. "capacity" for CAPACITY, not the uppercase
 * constant.
 */
public enum ItemGroup$ColumnName {
    ID("id"),
    UNLOCK_LEVEL("unlock_level"),
    CAPACITY("capacity"),
    IS_AVAILABLE("is_available"),
    MIN_DATA_VERSION("min_data_version"),
    MIN_CLIENT_VERSION("min_client_version"),
    IS_FOR_CLIENT("is_for_client");
    private final String name;

    ItemGroup$ColumnName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
