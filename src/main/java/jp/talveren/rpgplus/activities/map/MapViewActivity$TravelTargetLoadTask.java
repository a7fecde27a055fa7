/*
 * Checks a travel request before it starts. The background step looks up the target as an area
 * name. onPostExecute rejects an unknown PVE area with an alert, or runs the callback at once when
 * the player is already at the destination. Otherwise it sets the traveling flag, shows the
 * loading overlay and runs LootCollector, whose completion callback calls travelTo with the same
 * arguments. TravelAfterLootCallback reads those arguments back from this task's fields.
 */
package jp.talveren.rpgplus.activities.map;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTaskWithResult;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.MapModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.utils.WorkDoneCallback;

/**
 * Resolves a travel target area name in the background, then travels unless the player is already
 * there. The target must be a String, since it is cast for both the lookup and the comparisons.
 */
class MapViewActivity$TravelTargetLoadTask
extends DatabaseTaskWithResult {
    final MapViewActivity activity;
    final Object target;
    final MapViewActivity.TravelType travelType;
    final WorkDoneCallback callback;
    /**
     * wasQueued is not used here and is only passed through to travelTo.
     */
    final boolean wasQueued;

    MapViewActivity$TravelTargetLoadTask(MapViewActivity mapViewActivity, DatabaseAgent databaseAgent, Object target, MapViewActivity.TravelType travelType, WorkDoneCallback workDoneCallback, boolean wasQueued) {
        // This binds the task to the given agent as its enclosing DatabaseAgent instance.
        databaseAgent.super();
        this.activity = mapViewActivity;
        this.target = target;
        this.travelType = travelType;
        this.callback = workDoneCallback;
        this.wasQueued = wasQueued;
    }

    @Override
    protected Object doInBackground(DatabaseAdapter databaseAdapter) {
        return this.loadArea(databaseAdapter);
    }

    @Override
    protected void onPostExecute(Object result) {
        Area area = (Area)result;
        this.travelToArea(area);
    }

    protected Area loadArea(DatabaseAdapter databaseAdapter) {
        // The target is always looked up as an area name, but for types other than PVE the loaded
        // area is never read, because the PVE test short-circuits before mId.
        return RPGPlusApplication.database().getArea(databaseAdapter, (String)this.target);
    }

    /**
     * An unknown PVE area comes back with mId 0. It is logged and an alert is shown instead of
     * travelling.
     */
    protected void travelToArea(Area area) {
        if ((this.travelType == MapViewActivity.TravelType.PVE) && (area.mId == 0)) {
            ServerLog.error("", "Attempting to travel to unknown area '" + (String)this.target + "'");
            // The alert is themed by wrapping the activity in a ContextThemeWrapper, and its title
            // and message come from string resources.
            AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, 2131296287)).create();
            dialog.setTitle(this.activity.getResources().getString(2131231491));
            dialog.setMessage(this.activity.getResources().getString(2131231494));
            dialog.show();
            // On this path the callback is not run and no loading overlay is shown.
            return;
        }
        MapModel map = RPGPlusApplication.mapModel();
        // With the same travel type and the same destination, the callback runs at once and no
        // travel starts. HOOD always counts as the same destination, PVE compares area names, and
        // NEIGHBOR compares player ids.
        if (this.travelType == map.getTravelType()) {
            switch (this.travelType) {
                case PVE: {
                    // A null target never matches, so the PVE travel then goes on.
                    if (this.target != null && ((String)this.target).equals(map.getArea().mName)) {
                        if (this.callback != null) {
                            this.callback.onWorkDone();
                        }
                        return;
                    }
                    // A different PVE area leaves the switch and travels.
                    break;
                }
                case HOOD: {
                    if (this.callback != null) {
                        this.callback.onWorkDone();
                    }
                    return;
                }
                case NEIGHBOR: {
                    // For NEIGHBOR the target holds a player id, which is compared with the
                    // current neighbour's mPlayerId.
                    if (((String)this.target).equals(map.mNeighborInfo.mNeighbor.mPlayerId)) {
                        if (this.callback != null) {
                            this.callback.onWorkDone();
                        }
                        return;
                    }
                    break;
                }
            }
        }
        // Marks the activity as travelling and shows the loading view before loot collection,
        // which then calls travelTo.
        this.activity.traveling = true;
        this.activity.loadingOverlay.setVisibility(View.VISIBLE);
        // travelTo is reached only through LootCollector's callback, so loot collection always
        // comes before any travel that gets this far.
        this.activity.runOnUiThread(new LootCollector(this.activity, new MapViewActivity$TravelTargetLoadTask$TravelAfterLootCallback(this)));
    }
}
