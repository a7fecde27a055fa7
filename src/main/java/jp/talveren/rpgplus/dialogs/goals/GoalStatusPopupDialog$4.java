package jp.talveren.rpgplus.dialogs.goals;

import android.content.Intent;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;

// Dismisses the goal popup when the goal is complete after the rivals browser closes.
class GoalStatusPopupDialog$4 implements OnDialogDismissListener {
    final GoalStatusPopupDialog dialog;

    GoalStatusPopupDialog$4(GoalStatusPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(Intent returnIntent) {
        // The browser's return intent is ignored. Observers are notified after dismissing, so this
        // popup, already unregistered, gets no update().
        if (GoalStatusPopupDialog.getGoal(dialog).mIsComplete) {
            dialog.dismiss();
            RPGPlusApplication.controller().notifyObservers(null);
        }
    }
}
