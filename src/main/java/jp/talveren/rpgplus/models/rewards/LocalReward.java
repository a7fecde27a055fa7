/*
 * Immutable holder of a game data row, the name to show for it and a count; subclasses choose the
 * name from their row.
 */
package jp.talveren.rpgplus.models.rewards;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A reward of some quantity of one game data row (a consumable, a mystery group, ...).
 */
public class LocalReward {

    private final DatabaseRow rawItem;
    private final String name;
    /**
     * Stored as given, with no range check here.
     */
    public final int quantity;

    public LocalReward(DatabaseRow rawItem, String name, int quantity) {
        this.rawItem = rawItem;
        this.name = name;
        this.quantity = quantity;
    }

    /**
     * @return the row the reward gives
     */
    public DatabaseRow getRawItem() {
        return rawItem;
    }

    public String getName() {
        return name;
    }
}
