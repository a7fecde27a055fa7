package jp.talveren.rpgplus.data.databaserow;

/**
 * Uses the same type, type_id and quantity strings as MysteryGift, plus "counts_as_drop" for
 * COUNTS_AS_DROP.
 */
public enum MysteryGroupGuaranteedDrop$ColumnName {
    ID("id"),
    MYSTERY_GROUP_ID("mystery_group_id"),
    TYPE("type"),
    TYPE_ID("type_id"),
    QUANTITY("quantity"),
    COUNTS_AS_DROP("counts_as_drop"),
    MIN_DATA_VERSION("min_data_version"),
    MIN_CLIENT_VERSION("min_client_version"),
    IS_AVAILABLE("is_available"),
    IS_FOR_CLIENT("is_for_client");
    private final String name;

    MysteryGroupGuaranteedDrop$ColumnName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
