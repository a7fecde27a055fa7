/*
 * Immutable wrapper around one main-deck LocalPlayerItem, which the handler reads through getItem
 * to show that unit's info.
 */
package jp.talveren.rpgplus.fragments.units.event;

import jp.talveren.rpgplus.models.LocalPlayerItem;

/**
 * Sent when the info of a main deck unit is asked for.
 */
public class ItemInfoEvent extends FZEvent {
    private final LocalPlayerItem item;

    public ItemInfoEvent(LocalPlayerItem item) {
        this.item = item;
    }

    public LocalPlayerItem getItem() {
        return item;
    }
}
