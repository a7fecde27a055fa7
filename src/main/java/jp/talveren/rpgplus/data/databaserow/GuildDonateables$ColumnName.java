package jp.talveren.rpgplus.data.databaserow;

/**
 * Three columns only, with no ID constant. getName returns e.g. "donate_type".
 */
public enum GuildDonateables$ColumnName {
    DONATE_TYPE("donate_type"),
    DONATE_TYPE_ID("donate_type_id"),
    IS_AVAILABLE("is_available");
    private final String name;

    GuildDonateables$ColumnName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
