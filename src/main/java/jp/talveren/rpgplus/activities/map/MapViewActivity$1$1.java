package jp.talveren.rpgplus.activities.map;

/**
 * Moves an observer notification onto the UI thread, then handles it there.
 */
class MapViewActivity$1$1
implements Runnable {
    final MapViewActivity$1 observer;
    final Object data;

    MapViewActivity$1$1(MapViewActivity$1 observer, Object object) {
        this.observer = observer;
        this.data = object;
    }

    @Override
    public void run() {
        this.observer.handleGoal(this.data);
    }
}
