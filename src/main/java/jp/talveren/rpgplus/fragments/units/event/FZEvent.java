package jp.talveren.rpgplus.fragments.units.event;

/**
 * Base of the events that fragments and adapters pass up the fragment tree through
 * EventDispatcher.dispatchEvent until a handler takes them.
 */
public abstract class FZEvent {
}
