/*
 * Starts the purchase of a map object in hood layout. The background step fetches the row for an
 * item id and type. On completion a PlayerObjectPurchasePrepUtil is built for a Building or Prop,
 * and the shared Controller moves to a new HoodLayoutController with the map object to buy and the
 * helper as its payload.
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
import jp.talveren.rpgplus.models.communication.PlayerObjectPurchasePrepUtil;
import jp.talveren.rpgplus.utils.DBUtils$RequiredItems;

/**
 * Loads a building or prop row and enters hood layout with a purchase helper for it. It follows
 * the placement task but takes no inventory id.
 */
class MapViewActivity$BuyMapItemTask
extends DatabaseTaskWithResult {
    final MapViewActivity activity;
    final int itemId;
    final String itemType;

    MapViewActivity$BuyMapItemTask(MapViewActivity mapViewActivity, DatabaseAgent databaseAgent, int itemId, String itemType) {
        // This binds the task to the given agent as its enclosing DatabaseAgent instance.
        databaseAgent.super();
        this.activity = mapViewActivity;
        this.itemId = itemId;
        this.itemType = itemType;
    }

    @Override
    protected Object doInBackground(DatabaseAdapter jdbDatabase) {
        return this.loadRow(jdbDatabase);
    }

    @Override
    protected void onPostExecute(Object result) {
        // This is only a cast, so a null row gets through and is handled in startPurchase.
        this.startPurchase((DatabaseRow)result);
    }

    protected DatabaseRow loadRow(DatabaseAdapter jdbDatabase) {
        // The same lookup is used by BuyGoalItemsTask and PlaceInventoryItemTask.
        return DBUtils$RequiredItems.get(jdbDatabase, this.itemId, this.itemType);
    }

    /**
     * Rows other than Building or Prop, or null, leave both the helper and the map object null.
     * The layout transition still runs.
     */
    protected void startPurchase(DatabaseRow row) {
        PlayerObjectPurchasePrepUtil purchasePrep = null;
        if (row instanceof Building) {
            // Building is checked before Prop, each has its own helper constructor, and both get
            // the activity.
            purchasePrep = new PlayerObjectPurchasePrepUtil((Building)row, this.activity);
        } else if (row instanceof Prop) {
            purchasePrep = new PlayerObjectPurchasePrepUtil((Prop)row, this.activity);
        }
        // The map object comes from the helper, so the two are either both set or both null.
        PlayerMapObject mapObject = purchasePrep != null ? purchasePrep.getObjectForPurchase() : null;
        // The layout controller gets the map view's renderer, and the payload is passed as map
        // object first and helper second.
        RPGPlusApplication.controller().transitionTo(new HoodLayoutController(this.activity, this.activity.mMapView.mRenderer), mapObject, purchasePrep);
    }
}
