package jp.talveren.rpgplus.activities.map;

import jp.talveren.rpgplus.utils.WorkDoneCallback;

class MapViewActivity$20$1$1
implements WorkDoneCallback {
    final MapViewActivity$20$1 listener;

    MapViewActivity$20$1$1(MapViewActivity$20$1 listener) {
        this.listener = listener;
    }

    /**
     * Starts the object purchase once travel to the hood has finished.
     */
    @Override
    public void onWorkDone() {
        this.listener.task.activity.buyMapItem(this.listener.task.key, this.listener.task.itemId);
    }
}
