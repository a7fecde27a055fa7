package jp.talveren.rpgplus.models.rewards;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A reward of some quantity of one game data row (a consumable, a mystery group, ...).
 */
public class LocalReward {

    public final DatabaseRow row;
    public final String name;
    public final int quantity;

    public LocalReward(DatabaseRow row, String name, int quantity) {
        this.row = row;
        this.name = name;
        this.quantity = quantity;
    }
}
