package jp.talveren.rpgplus.dialogs;

import android.view.View;

/**
 * Buy button handler. It starts saving the skill on the server.
 */
class TalentDetailsDialog$2 implements View.OnClickListener {
    final TalentDetailsDialog dialog;

    TalentDetailsDialog$2(TalentDetailsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.learnSkill();
    }
}
