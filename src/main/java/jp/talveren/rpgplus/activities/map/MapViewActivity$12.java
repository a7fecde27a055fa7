/*
 * Self-rescheduling frame-rate display: each run reads the renderer's current FPS into the
 * activity's FPS text view, then queues the activity's frameRateTicker on its handler for one
 * second later.
 */
package jp.talveren.rpgplus.activities.map;

class MapViewActivity$12
implements Runnable {
    final MapViewActivity activity;

    MapViewActivity$12(MapViewActivity mapViewActivity) {
        this.activity = mapViewActivity;
    }

    /**
     * Shows the current FPS, then posts frameRateTicker again after 1000 ms.
     */
    @Override
    public void run() {
        int currFPS = this.activity.mMapView.mRenderer.getCurrentFps();
        this.activity.fpsText.setText(String.valueOf(currFPS));
        this.activity.mHandler.postDelayed(this.activity.frameRateTicker, 1000);
    }
}
