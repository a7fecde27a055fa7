/*
 * Immutable wrapper around the reserve item chosen for deployment. Unlike ItemSelectEvent it
 * carries no callback, so no result comes back through it.
 */
package jp.talveren.rpgplus.fragments.units.event;

import jp.talveren.rpgplus.models.LocalPlayerInventoryItem;

/**
 * Sent when a reserve item is picked to deploy.
 */
public class InventoryItemSelectEvent extends FZEvent {
    private final LocalPlayerInventoryItem item;

    public InventoryItemSelectEvent(LocalPlayerInventoryItem item) {
        this.item = item;
    }

    public LocalPlayerInventoryItem getItem() {
        return item;
    }
}
