/*
 * Callback for a closed RPGPlusDialogFragment, receiving whatever intent the dialog returned.
 */
package jp.talveren.rpgplus.fragments;

import android.content.Intent;

/**
 * Told when an RPGPlusDialogFragment is dismissed, with the dialog's return intent (may be null).
 */
public interface OnDialogDismissListener {
    void onDismiss(Intent returnIntent);
}
