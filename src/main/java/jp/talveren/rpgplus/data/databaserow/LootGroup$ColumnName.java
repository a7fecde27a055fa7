/*
 * Gives each loot group column constant its snake_case column name, which getName returns.
 */
package jp.talveren.rpgplus.data.databaserow;

public enum LootGroup$ColumnName {
    ID("id"),
    NAME("name"),
    DISPLAY_NAME("display_name"),
    DROP_CHANCE("drop_chance"),
    IS_AVAILABLE("is_available"),
    MIN_DATA_VERSION("min_data_version"),
    MIN_CLIENT_VERSION("min_client_version"),
    IS_FOR_CLIENT("is_for_client");
    /**
     * Enum.name() still returns the constant's identifier, such as DROP_CHANCE, while getName
     * returns drop_chance.
     */
    private final String name;

    LootGroup$ColumnName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
