/*
 * Immutable wrapper around one LocalPlayerInventoryItem, passed up the fragment tree; the handler
 * reads the item through getItem to show its info.
 */
package jp.talveren.rpgplus.fragments.units.event;

import jp.talveren.rpgplus.models.LocalPlayerInventoryItem;

/**
 * Sent when the info of a reserve item is asked for.
 */
public class InventoryItemInfoEvent extends FZEvent {
    private final LocalPlayerInventoryItem item;

    public InventoryItemInfoEvent(LocalPlayerInventoryItem item) {
        this.item = item;
    }

    public LocalPlayerInventoryItem getItem() {
        return item;
    }
}
