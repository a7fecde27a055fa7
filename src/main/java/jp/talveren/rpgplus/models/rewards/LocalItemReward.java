/*
 * Item-typed reward whose name is always the item's display name.
 */
package jp.talveren.rpgplus.models.rewards;

import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * A reward of units (items).
 */
public class LocalItemReward extends LocalReward {

    public final Item item;

    /**
     * item must be non-null, since its display name is read before anything is stored.
     */
    public LocalItemReward(Item item, int quantity) {
        super(item, item.mDisplayName, quantity);
        this.item = item;
    }
}
