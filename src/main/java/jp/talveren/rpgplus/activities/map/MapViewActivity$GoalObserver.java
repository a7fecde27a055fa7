/*
 * Receives goal notifications as a java.util.Observer and turns each GoalContainer payload into
 * either an arrow hint or a completion popup on the map activity. update checks the calling
 * thread, and off the UI thread it wraps the payload in HandleGoalRunnable. Both paths end in
 * handleGoal.
 */
package jp.talveren.rpgplus.activities.map;

import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.ExecutionCtxt;
import jp.talveren.rpgplus.dialogs.goals.GoalContainer;
import jp.talveren.rpgplus.models.goal.Goal;

/**
 * Goal observer. Handling always happens on the UI thread, either directly or through
 * runOnUiThread.
 */
class MapViewActivity$GoalObserver
implements Observer {
    final MapViewActivity activity;

    MapViewActivity$GoalObserver(MapViewActivity mapViewActivity) {
        this.activity = mapViewActivity;
    }

    /**
     * A null payload is ignored. Any arrow type other than -1 only shows an arrow, while -1
     * completes the goal.
     */
    final void handleGoal(Object data) {
        if (data != null) {
            // A non-null payload that is not a GoalContainer fails this cast with
            // ClassCastException.
            GoalContainer cont = (GoalContainer)data;
            if (cont.mArrowType != -1) {
                this.activity.showGoalArrow(cont.mArrowType);
            } else {
                // The goal is completed before its popup is shown.
                cont.mGoal.completeGoal();
                this.activity.showGoalCompletePopUp(cont.mGoal);
                // The flag is set only after the popup is shown, and arrows are refreshed last.
                cont.mGoal.mIsCompleteShown = true;
                Goal.updateGoalArrows();
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (ExecutionCtxt.isUI()) {
            this.handleGoal(data);
        } else {
            this.activity.runOnUiThread(new MapViewActivity$GoalObserver$HandleGoalRunnable(this, data));
        }
    }
}
