package jp.talveren.rpgplus.fragments.units.event;

/**
 * Sent when a unit was taken out of the party.
 */
public class ItemRemoveEvent extends FZEvent {
}
