/*
 * Callback with a single method, run when the player confirms a GeneralDialog.
 */
package jp.talveren.rpgplus.dialogs;

/**
 * Told when the player confirms a GeneralDialog.
 */
public interface GeneralDialogListener {
    void onConfirmed();
}
