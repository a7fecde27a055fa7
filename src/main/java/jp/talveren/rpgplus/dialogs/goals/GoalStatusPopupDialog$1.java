package jp.talveren.rpgplus.dialogs.goals;

import android.content.Intent;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTaskWithResult;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Area;

/**
 * Loads an area based on its id asynchronously and passes it into {@code handleArea()}.
 * Sets the mReturnIntent with the area name prior to dismissing the dialog.
 */
public class GoalStatusPopupDialog$1 extends DatabaseTaskWithResult {
    final GoalStatusPopupAdapter.GoalStatusPopupListItem item;
    final GoalStatusPopupDialog dialog;

    GoalStatusPopupDialog$1(GoalStatusPopupDialog dialog, DatabaseAgent databaseAgent, GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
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
        // Runs after the background lookup and casts its result to an Area.
        handleArea((Area) result);
    }

    protected Area loadArea(DatabaseAdapter adapter) {
        // The lookup uses the requirement's area id, not its target id.
        return RPGPlusApplication.database().getArea(adapter, item.mGoalRequirement.mGoalRequirement.mAreaId);
    }

    /**
     * Returns type 12 with only the area name and skips the availability check, unlike the other
     * area task.
     */
    protected void handleArea(Area area) {
        Intent intent = new Intent();
        intent.putExtra("jp.talveren.rpgplus.extras.type", 12);
        intent.putExtra("jp.talveren.rpgplus.extras.areaName", area.mName);
        dialog.mReturnIntent = intent;
        dialog.dismiss();
    }
}
