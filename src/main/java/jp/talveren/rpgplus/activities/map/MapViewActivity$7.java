/*
 * Once the awaited work completes, fetches a purchasable tile from the map model's expansion map.
 * It then switches the app controller to an expansion controller built on the activity and its map
 * renderer, handing it that tile.
 */
package jp.talveren.rpgplus.activities.map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.controller.ExpansionController;
import jp.talveren.rpgplus.displays.ExpansionTile;
import jp.talveren.rpgplus.utils.WorkDoneCallback;

class MapViewActivity$7 implements WorkDoneCallback {
    final MapViewActivity activity;

    MapViewActivity$7(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWorkDone() {
        ExpansionTile tile = RPGPlusApplication.mapModel().mExpansionMap.getPurchasableTileAt(-1, -1);
        RPGPlusApplication.controller().transitionTo(new ExpansionController(this.activity, this.activity.mMapView.mRenderer), tile);
    }
}
