/*
 * Ends a travel in two steps: map work on whichever thread runs this, then unPause on the UI
 * thread.
 */
package jp.talveren.rpgplus.activities.map;

import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * Either reloads the current map model into the renderer or reverts the controller to its last
 * state. It then resumes the activity on the UI thread.
 */
class MapViewActivity$TravelEndRunnable implements Runnable {
    final MapViewActivity activity;
    final boolean reloadMap;

    MapViewActivity$TravelEndRunnable(MapViewActivity activity, boolean reloadMap) {
        this.activity = activity;
        this.reloadMap = reloadMap;
    }

    @Override
    public void run() {
        // true reloads the renderer from the current map model, and false reverts the controller
        // instead.
        if (this.reloadMap)
            activity.mMapView.mRenderer.load(RPGPlusApplication.mapModel());
        else
            RPGPlusApplication.controller().revertToLastState();
        // The post is made only after the load or revert has returned, so unPause always comes
        // after it.
        activity.runOnUiThread(new MapViewActivity$TravelEndRunnable$UnpauseRunnable(this));
    }
}
