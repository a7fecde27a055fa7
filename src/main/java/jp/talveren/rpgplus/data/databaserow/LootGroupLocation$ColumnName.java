package jp.talveren.rpgplus.data.databaserow;

/**
 * MIN_LEVEL and MAX_LEVEL map to "min_level" and "max_level". Nothing here relates the two values.
 */
public enum LootGroupLocation$ColumnName {
    ID("id"),
    MIN_LEVEL("min_level"),
    MAX_LEVEL("max_level"),
    SOURCE_ID("source_id"),
    ACTION_TYPE("action_type"),
    LOOT_GROUP_ID("loot_group_id"),
    IS_AVAILABLE("is_available"),
    MIN_DATA_VERSION("min_data_version"),
    MIN_CLIENT_VERSION("min_client_version"),
    IS_FOR_CLIENT("is_for_client");
    private final String name;

    LootGroupLocation$ColumnName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
