package jp.talveren.rpgplus.dialogs.goals;

import jp.talveren.uilib.text.TimerTextView.OnTimeUpListener;

/**
 * Update the timer display in the event that the timer has timed out.
 * Also, invalidates the view and notifies the adapter that the dataset has changed.
 */
class GoalStatusPopupDialog$8 implements OnTimeUpListener {
    final GoalStatusPopupDialog dialog;

    GoalStatusPopupDialog$8(GoalStatusPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTimeUp() {
        // Stop and detach first so the countdown cannot fire again while the state below changes.
        dialog.mTimerView.stop();
        dialog.mTimerView.setOnTimeUpListener(null);
        // The adapter holds this same Goal object, so the flag reaches the rows redrawn below.
        GoalStatusPopupDialog.getGoal(dialog).mIsExpired = true;
        GoalStatusPopupDialog.updateTimerDisplay(dialog);
        dialog.mListView.invalidateViews();
        GoalStatusPopupDialog.getAdapter(dialog).notifyDataSetChanged();
    }
}
