/*
 * Runnable that keeps a reference to the map activity and, when run, calls dispose on the renderer
 * of the activity's map view.
 */
package jp.talveren.rpgplus.activities.map;

class MapViewActivity$11
implements Runnable {
    final MapViewActivity activity;

    MapViewActivity$11(MapViewActivity mapViewActivity) {
        this.activity = mapViewActivity;
    }

    @Override
    public void run() {
        this.activity.mMapView.mRenderer.dispose();
    }
}
