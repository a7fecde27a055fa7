/*
 * Pairs the chosen unit with a callback, making it the only one of these unit events through which
 * the handler can answer the sender.
 */
package jp.talveren.rpgplus.fragments.units.event;

import jp.talveren.rpgplus.models.LocalPlayerItem;

/**
 * Sent when a main deck unit is picked for the party. The handler calls resultListener back
 * when the unit was added.
 */
public class ItemSelectEvent extends FZEvent {
    private final LocalPlayerItem item;
    public final ItemSelectCallBack resultListener;

    public ItemSelectEvent(LocalPlayerItem item, ItemSelectCallBack resultListener) {
        this.item = item;
        this.resultListener = resultListener;
    }

    public LocalPlayerItem getItem() {
        return item;
    }

    /**
     * A two-way result, onSuccess or onFailure, with no data passed back.
     */
    public interface ItemSelectCallBack {
        void onSuccess();

        void onFailure();
    }
}
