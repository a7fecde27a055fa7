package jp.talveren.rpgplus.dialogs;

import android.view.View;

/**
 * Close button handler. It goes back one page, or dismisses the dialog on the first page.
 */
class RPGPlusMenuDialog$1 implements View.OnClickListener {
    final RPGPlusMenuDialog dialog;

    RPGPlusMenuDialog$1(RPGPlusMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.popBackStackOrDismiss();
    }
}
