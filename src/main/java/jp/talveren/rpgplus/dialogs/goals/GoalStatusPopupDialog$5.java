package jp.talveren.rpgplus.dialogs.goals;

import android.content.Intent;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;

/**
 * If the player has successfully made a referral, then we proceed to dismiss the dialog.
 * Otherwise, we do nothing.
 */
class GoalStatusPopupDialog$5 implements OnDialogDismissListener {
    final GoalInviteDialog inviteDialog;
    final GoalStatusPopupDialog dialog;

    GoalStatusPopupDialog$5(GoalStatusPopupDialog dialog, GoalInviteDialog goalInviteDialog) {
        this.dialog = dialog;
        this.inviteDialog = goalInviteDialog;
    }

    @Override
    public void onDismiss(Intent returnIntent) {
        // The invite dialog's return intent is ignored. Notification follows dismissal, so this
        // popup, already unregistered, gets no update() from it.
        if (inviteDialog.mDidReferal) {
            dialog.dismiss();
            RPGPlusApplication.controller().notifyObservers(null);
        }
    }
}
