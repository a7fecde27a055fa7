package jp.talveren.rpgplus.dialogs;

import android.view.View;

/**
 * Close button handler. It dismisses the dialog without saving anything.
 */
class TalentDetailsDialog$1 implements View.OnClickListener {
    final TalentDetailsDialog dialog;

    TalentDetailsDialog$1(TalentDetailsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
