/*
 * Loads an Area row by name on the database agent and, once the load is done, picks an area
 * controller by the area's type. It then builds a TravelCompleteHandler that carries the area
 * name, the chosen controller and the caller's callback, and passes area, handler and map renderer
 * to Controller.loadArea. The controller given to the constructor only receives the loaded area,
 * while the area controller is created fresh for each load.
 */
package jp.talveren.rpgplus.activities.map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTaskWithResult;
import jp.talveren.rpgplus.Controller;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.controller.AreaController;
import jp.talveren.rpgplus.activities.map.controller.GuildAreaController;
import jp.talveren.rpgplus.activities.map.controller.PVEAreaController;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.utils.WorkDoneCallback;

/**
 * Loads an area by name and hands it to the controller, along with a handler that completes the
 * travel.
 */
class MapViewActivity$AreaLoadTask
extends DatabaseTaskWithResult {
    final MapViewActivity activity;
    final Object rawArea;
    final WorkDoneCallback callback;
    final Controller controller;
    final String areaName;

    /**
     * rawArea must be a String, because the cast happens here in the constructor.
     */
    MapViewActivity$AreaLoadTask(MapViewActivity mapViewActivity, DatabaseAgent databaseAgent, Object rawArea, WorkDoneCallback workDoneCallback, Controller controller) {
        // This is a qualified superclass constructor call: DatabaseTaskWithResult is an inner
        // class of DatabaseAgent, so the given agent becomes the enclosing instance of this task.
        databaseAgent.super();
        this.activity = mapViewActivity;
        this.rawArea = rawArea;
        this.callback = workDoneCallback;
        this.controller = controller;
        // A null rawArea passes this cast and is handed on to getArea as a null name.
        this.areaName = (String)this.rawArea;
    }

    @Override
    protected Object doInBackground(DatabaseAdapter jdbDatabase) {
        // This runs off the UI thread, and the Area it returns arrives as the result in
        // onPostExecute.
        return this.loadArea(jdbDatabase);
    }

    @Override
    protected void onPostExecute(Object result) {
        // onAreaLoaded reads mAreaType straight away, so the loaded Area must not be null.
        this.onAreaLoaded((Area)result);
    }

    protected Area loadArea(DatabaseAdapter jdbDatabase) {
        return RPGPlusApplication.database().getArea(jdbDatabase, this.areaName);
    }

    /**
     * Areas of type "guild" get a GuildAreaController and all others get a PVEAreaController. Both
     * draw with the map view's renderer.
     */
    protected void onAreaLoaded(Area area) {
        AreaController areaController = area.mAreaType.equals("guild") ? new GuildAreaController(this.activity, this.activity.mMapView.mRenderer) : new PVEAreaController(this.activity, this.activity.mMapView.mRenderer);
        // The fifth argument is null here, while the neighbour path passes its NeighborInfo in the
        // same slot.
        TravelCompleteHandler handler = new TravelCompleteHandler(this.activity, this.areaName, areaController, this.callback, (Object[])null);
        // The map view's renderer goes both to the new area controller and to Controller.loadArea.
        this.controller.loadArea(area, handler, this.activity.mMapView.mRenderer);
    }
}
