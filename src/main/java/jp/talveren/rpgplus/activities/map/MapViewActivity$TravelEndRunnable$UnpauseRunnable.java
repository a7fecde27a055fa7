/*
 * Second step of TravelEndRunnable, posted through runOnUiThread; it reaches the activity through
 * that runnable.
 */
package jp.talveren.rpgplus.activities.map;

/**
 * Runs unPause on the UI thread once the reload or revert has finished.
 */
class MapViewActivity$TravelEndRunnable$UnpauseRunnable implements Runnable {
    final MapViewActivity$TravelEndRunnable task;

    MapViewActivity$TravelEndRunnable$UnpauseRunnable(MapViewActivity$TravelEndRunnable endRunnable) {
        task = endRunnable;
    }

    @Override
    public void run() {
        task.activity.unPause();
    }
}
