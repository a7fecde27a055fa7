/*
 * One callback with no arguments, so the implementer has to know on its own which crate was reset.
 */
package jp.talveren.rpgplus.fragments.store;

/**
 * Told when the server has reset a crate.
 */
public interface OnCrateResetListener {
    void onCrateResetSuccess();
}
