package jp.talveren.rpgplus.dialogs;

import android.view.View;

/**
 * Reset button handler. It sends the reset request to the server.
 */
class ResetCrateDialog$1 implements View.OnClickListener {
    final ResetCrateDialog dialog;

    ResetCrateDialog$1(ResetCrateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.requestReset();
    }
}
