package jp.talveren.rpgplus.data.databaserow;

/**
 * Declares no ID constant. getName returns lowercase strings such as "breadth".
 */
public enum GuildBonusTree$ColumnName {
    BREADTH("breadth"),
    MAX_LEVEL("max_level"),
    DEPTH("depth"),
    PREREQ_COUNT("prereq_count"),
    ITEM_ID("item_id");
    private final String name;

    GuildBonusTree$ColumnName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
