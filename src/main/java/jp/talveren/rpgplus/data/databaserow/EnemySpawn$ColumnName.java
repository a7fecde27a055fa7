package jp.talveren.rpgplus.data.databaserow;

/**
 * Reordering constants changes ordinal() and values() order, but not the strings getName returns.
 */
public enum EnemySpawn$ColumnName {
    ID("id"),
    ENEMY_ID("enemy_id"),
    AREA_ID("area_id"),
    SPAWN_WEIGHT("spawn_weight"),
    MIN_ALLOWED("min_allowed"),
    MAX_ALLOWED("max_allowed"),
    MIN_DATA_VERSION("min_data_version"),
    MIN_CLIENT_VERSION("min_client_version"),
    IS_AVAILABLE("is_available"),
    IS_FOR_CLIENT("is_for_client");
    private final String name;

    EnemySpawn$ColumnName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
