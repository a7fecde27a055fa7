package jp.talveren.rpgplus.fragments;

import jp.talveren.rpgplus.fragments.units.event.FZEvent;

/**
 * Acts on an event that reached it.
 */
public interface EventHandler {
    /**
     * @return true if the event was handled here
     */
    boolean handleEvent(FZEvent event);
}
