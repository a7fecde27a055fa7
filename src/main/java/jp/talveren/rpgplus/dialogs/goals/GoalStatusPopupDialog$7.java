package jp.talveren.rpgplus.dialogs.goals;

import android.content.DialogInterface;

class GoalStatusPopupDialog$7 implements DialogInterface.OnClickListener {
    final GoalStatusPopupDialog dialog;

    GoalStatusPopupDialog$7(GoalStatusPopupDialog goalStatusPopupDialog) {
        this.dialog = goalStatusPopupDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
