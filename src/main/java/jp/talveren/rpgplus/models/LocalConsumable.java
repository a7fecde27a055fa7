/*
 * Pairs a consumable's database row with the player's inventory record, so both can be passed
 * around together. It keeps the two references it is given and adds no logic of its own.
 */
package jp.talveren.rpgplus.models;

import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.json.PlayerInventory;

public class LocalConsumable {
    private Consumable consumable;
    private PlayerInventory playerInventory;

    public LocalConsumable(Consumable consumable, PlayerInventory playerInventory) {
        this.consumable = consumable;
        this.playerInventory = playerInventory;
    }

    /**
     * Gets the consumable.
     * 
     * @return The consumable.
     */
    public Consumable getConsumable() {
        return consumable;
    }

    /**
     * Gets the player inventory.
     * 
     * @return The player inventory.
     */
    public PlayerInventory getPlayerInventory() {
        return playerInventory;
    }
}
