package jp.talveren.rpgplus.activities.map;

/**
 * Runs unPause on the UI thread once the reload or revert has finished.
 */
class MapViewActivity$24$1 implements Runnable {
    final MapViewActivity$24 task;

    MapViewActivity$24$1(MapViewActivity$24 o) {
        task = o;
    }

    @Override
    public void run() {
        task.activity.unPause();
    }
}
