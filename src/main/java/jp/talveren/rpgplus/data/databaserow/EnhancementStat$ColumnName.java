package jp.talveren.rpgplus.data.databaserow;

/**
 * TYPE and TYPE_ID are separate columns, "type" and "type_id". getName returns the string passed
 * to the constructor unchanged.
 */
public enum EnhancementStat$ColumnName {
    ID("id"),
    TYPE("type"),
    TYPE_ID("type_id"),
    LEVEL("level"),
    MULTIPLIER("multiplier"),
    EVOLUTION_MULTIPLIER("evolution_multiplier"),
    EXPERIENCE_TOTAL("experience_total"),
    EXPERIENCE_INCREMENT("experience_increment"),
    MIN_DATA_VERSION("min_data_version"),
    MIN_CLIENT_VERSION("min_client_version"),
    IS_AVAILABLE("is_available"),
    IS_FOR_CLIENT("is_for_client");
    private final String name;

    EnhancementStat$ColumnName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
