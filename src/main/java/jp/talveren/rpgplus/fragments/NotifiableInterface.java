/*
 * Lets a holder tell a fragment its data changed, with a sort flag.
 */
package jp.talveren.rpgplus.fragments;

/**
 * A fragment that is told when the data that it shows changed.
 */
public interface NotifiableInterface {
    void notifyDataChanged(boolean sort);
}
