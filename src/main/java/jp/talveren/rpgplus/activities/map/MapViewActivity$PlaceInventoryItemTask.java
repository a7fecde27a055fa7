/*
 * Starts placing a building or prop from the player's inventory onto the map. The background step
 * fetches the row by id and type. onPostExecute then builds a PlayerObjectPlacementPrepUtil that
 * carries the inventory id, and the shared Controller moves to a new HoodLayoutController with the
 * placement object and the helper as payload. It follows the same steps as BuyMapItemTask but uses
 * the placement helper instead.
 */
package jp.talveren.rpgplus.activities.map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTaskWithResult;
import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.controller.HoodLayoutController;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.displays.PlayerMapObject;
import jp.talveren.rpgplus.models.communication.PlayerObjectPlacementPrepUtil;
import jp.talveren.rpgplus.utils.DBUtils$RequiredItems;

/**
 * Loads a required building or prop row in the background, then enters hood layout to place it
 * with the given inventory id.
 */
class MapViewActivity$PlaceInventoryItemTask
extends DatabaseTaskWithResult {
    final MapViewActivity activity;
    final int itemId;
    final String itemType;
    final int inventoryId;

    MapViewActivity$PlaceInventoryItemTask(MapViewActivity mapViewActivity, DatabaseAgent databaseAgent, int itemId, String itemType, int inventoryId) {
        // This binds the task to the given agent as its enclosing DatabaseAgent instance.
        databaseAgent.super();
        this.activity = mapViewActivity;
        this.itemId = itemId;
        this.itemType = itemType;
        // inventoryId is only handed to the placement helper, and the row lookup does not use it.
        this.inventoryId = inventoryId;
    }

    @Override
    protected Object doInBackground(DatabaseAdapter jdbDatabase) {
        return this.loadRow(jdbDatabase);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast accepts null, which placeRow handles.
        this.placeRow((DatabaseRow)result);
    }

    /**
     * The item id and type select the row. This runs from doInBackground, off the UI thread.
     */
    protected DatabaseRow loadRow(DatabaseAdapter jdbDatabase) {
        return DBUtils$RequiredItems.get(jdbDatabase, this.itemId, this.itemType);
    }

    /**
     * Only Building and Prop rows get a placement helper. Any other row, or null, leaves both the
     * helper and the map object null, and the transition still runs.
     */
    protected void placeRow(DatabaseRow row) {
        PlayerObjectPlacementPrepUtil placementPrep = null;
        if (row instanceof Building) {
            // Building is tried before Prop, and both constructors get the same activity and
            // inventoryId.
            placementPrep = new PlayerObjectPlacementPrepUtil((Building)row, this.activity, this.inventoryId);
        } else if (row instanceof Prop) {
            placementPrep = new PlayerObjectPlacementPrepUtil((Prop)row, this.activity, this.inventoryId);
        }
        // getObjectForPlacement is called only when a helper exists, so the two payload values are
        // either both set or both null.
        PlayerMapObject mapObject = placementPrep != null ? placementPrep.getObjectForPlacement() : null;
        // The payload order is map object first and helper second, the same as in BuyMapItemTask.
        RPGPlusApplication.controller().transitionTo(new HoodLayoutController(this.activity, this.activity.mMapView.mRenderer), mapObject, placementPrep);
    }
}
