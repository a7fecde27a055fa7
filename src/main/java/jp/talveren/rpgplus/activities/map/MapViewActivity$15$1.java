package jp.talveren.rpgplus.activities.map;

import jp.talveren.rpgplus.utils.WorkDoneCallback;

class MapViewActivity$15$1
implements WorkDoneCallback {
    final MapViewActivity$15 task;

    /**
     * Runs after loot collection and performs the travel with the task's original arguments.
     */
    MapViewActivity$15$1(MapViewActivity$15 task) {
        this.task = task;
    }

    @Override
    public void onWorkDone() {
        this.task.activity.travelTo(this.task.travelType, this.task.target, this.task.callback, this.task.wasQueued);
    }
}
