package jp.talveren.rpgplus.data.databaserow;

/**
 * Column names for enemy type rows. getName returns e.g. "is_unit_type" for IS_UNIT_TYPE.
 */
public enum EnemyType$ColumnName {
    ID("id"),
    NAME("name"),
    DISPLAY_NAME("display_name"),
    MIN_DATA_VERSION("min_data_version"),
    MIN_CLIENT_VERSION("min_client_version"),
    IS_AVAILABLE("is_available"),
    IS_UNIT_TYPE("is_unit_type"),
    IS_FOR_CLIENT("is_for_client");
    private final String name;

    EnemyType$ColumnName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
