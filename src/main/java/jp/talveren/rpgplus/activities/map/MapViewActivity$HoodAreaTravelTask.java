/*
 * Switches the player between the neighbourhood and the last PVE area. The background step asks
 * the activity for the previously loaded area name. onPostExecute then reads the map model's
 * current travel type and calls startTravelToArea with the other type.
 */
package jp.talveren.rpgplus.activities.map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTaskWithResult;
import jp.talveren.rpgplus.MapModel;
import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * Reads the previously loaded area name on the database agent, then travels between the
 * neighbourhood and PVE maps.
 */
class MapViewActivity$HoodAreaTravelTask extends DatabaseTaskWithResult {
    final MapViewActivity activity;
    final MapModel mapModel;

    MapViewActivity$HoodAreaTravelTask(MapViewActivity activity, DatabaseAgent agent, MapModel model) {
        // This binds the task to the given agent as its enclosing DatabaseAgent instance.
        agent.super();
        this.activity = activity;
        mapModel = model;
    }

    @Override
    protected Object doInBackground(DatabaseAdapter adapter) {
        // The name is read in the background even when the travel type makes it unused.
        return getPreviousAreaName(adapter);
    }

    @Override
    protected void onPostExecute(Object result) {
        // A null name is passed on as it is.
        handleTravelResult((String) result);
    }

    protected String getPreviousAreaName(DatabaseAdapter adapter) {
        return activity.previousLoadedAreaName(adapter);
    }

    /**
     * The two travel types toggle. From HOOD the player goes to the previous PVE area by name.
     * From any other type the player goes to the neighbourhood.
     */
    protected void handleTravelResult(String areaName) {
        MapViewActivity.TravelType travelType = mapModel.getTravelType();
        if (travelType == MapViewActivity.TravelType.HOOD)
            activity.startTravelToArea(MapViewActivity.TravelType.PVE, areaName, null);
        else {
            // Only a PVE area is saved as "lastVisitedArea", and it is committed before travel
            // starts.
            if (travelType == MapViewActivity.TravelType.PVE)
                RPGPlusApplication.getSharedPreferences().edit().putString("lastVisitedArea", mapModel.getArea().mName).commit();
            // NEIGHBOR and any other type that is not HOOD also end here, without saving an area
            // name.
            activity.startTravelToArea(MapViewActivity.TravelType.HOOD, null, null);
        }
    }
}
