package jp.talveren.rpgplus.fragments;

import jp.talveren.rpgplus.fragments.units.event.FZEvent;

/**
 * Takes an event and hands it on until something handles it.
 */
public interface EventDispatcher {
    /**
     * @return true if the event was handled
     */
    boolean dispatchEvent(FZEvent event);
}
