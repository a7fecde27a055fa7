package jp.talveren.rpgplus.dialogs.goals;

import android.content.Intent;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTaskWithResult;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Area;

/**
 * Loads an area based on its id asynchronously and passes it into {@code handleArea()}.
 * After loading, if isAreaAvailable() is true, checks if the current goal is the Demon King tutorial.
 * In that case, it will deactivate the tutorial.
 * <p/>
 * Sets the mReturnIntent with the area and goal target and dismisses the dialog.
 */
class GoalStatusPopupDialog$3 extends DatabaseTaskWithResult {
    final GoalStatusPopupAdapter.GoalStatusPopupListItem item;
    final GoalStatusPopupDialog dialog;

    GoalStatusPopupDialog$3(GoalStatusPopupDialog dialog, DatabaseAgent databaseAgent, GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        databaseAgent.super();
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    protected Object doInBackground(DatabaseAdapter adapter) {
        return loadArea(adapter);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleArea((Area) result);
    }

    protected Area loadArea(DatabaseAdapter adapter) {
        return RPGPlusApplication.database().getArea(adapter, item.mGoalRequirement.mGoalRequirement.mAreaId);
    }

    protected void handleArea(Area area) {
        // When the area is unavailable, an alert is already showing, so the popup stays open with
        // no intent.
        if (dialog.isAreaAvailable(area)) {
            if (GoalStatusPopupDialog.getGoal(dialog).isTutorialDemonKing()) {
                // The tutorial is deactivated before the intent is built and the popup is
                // dismissed.
                RPGPlusApplication.controller().getTutorial().deactivate(6, dialog.getActivity());
            }

            Intent intent = new Intent();
            intent.putExtra("jp.talveren.rpgplus.extras.type", 12);
            intent.putExtra("jp.talveren.rpgplus.extras.areaName", area.mName);
            // Unlike the plain area launch, this also carries the requirement's type and target
            // id.
            intent.putExtra("jp.talveren.rpgplus.extras.goalTargetType", item.mGoalRequirement.mGoalRequirement.mType);
            intent.putExtra("jp.talveren.rpgplus.extras.goalTargetId", item.mGoalRequirement.mGoalRequirement.mTargetId);
            dialog.mReturnIntent = intent;
            dialog.dismiss();
        }
    }
}
