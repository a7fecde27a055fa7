/*
 * Immutable event with one public final field; nothing else about what changed travels with it.
 */
package jp.talveren.rpgplus.fragments.units.event;

/**
 * Tells the fragments above that the unit data changed. source is the log tag of the sender, so
 * a receiver can skip changes that it made itself.
 */
public class DataChangedEvent extends FZEvent {
    public final String source;

    public DataChangedEvent(String source) {
        this.source = source;
    }
}
