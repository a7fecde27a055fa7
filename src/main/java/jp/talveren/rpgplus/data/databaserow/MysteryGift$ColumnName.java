package jp.talveren.rpgplus.data.databaserow;

/**
 * MYSTERY_GROUP_SET_ID uses the same string as in MysteryGroup, "mystery_group_set_id", so both
 * enums name one column spelling.
 */
public enum MysteryGift$ColumnName {
    ID("id"),
    MYSTERY_GROUP_SET_ID("mystery_group_set_id"),
    TYPE("type"),
    TYPE_ID("type_id"),
    QUANTITY("quantity"),
    RARITY("rarity"),
    IS_FEATURED("is_featured"),
    MIN_DATA_VERSION("min_data_version"),
    MIN_CLIENT_VERSION("min_client_version"),
    IS_AVAILABLE("is_available"),
    IS_FOR_CLIENT("is_for_client");
    private final String name;

    MysteryGift$ColumnName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
