package jp.talveren.rpgplus.data.databaserow;

public enum ItemCost$ColumnName {
    ID("id"),
    ITEM_ID("item_id"),
    /**
     * Cost column strings use the same spellings as in Item, e.g. "gold_cost" and
     * "hard_currency_cost".
     */
    NUMBER_OWNED("number_owned"),
    MONEY_COST("money_cost"),
    RESPECT_COST("respect_cost"),
    GOLD_COST("gold_cost"),
    SOFT_CURRENCY_COST("soft_currency_cost"),
    FIGHT_CURRENCY_COST("fight_currency_cost"),
    HARD_CURRENCY_COST("hard_currency_cost"),
    IS_AVAILABLE("is_available");
    private final String name;

    ItemCost$ColumnName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
