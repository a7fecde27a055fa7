/*
 * Links loot collection back to travel: the task hands this callback to LootCollector, and
 * onWorkDone forwards the saved travel type, target, callback and queued flag to travelTo.
 */
package jp.talveren.rpgplus.activities.map;

import jp.talveren.rpgplus.utils.WorkDoneCallback;

class MapViewActivity$TravelTargetLoadTask$TravelAfterLootCallback
implements WorkDoneCallback {
    final MapViewActivity$TravelTargetLoadTask task;

    /**
     * Runs after loot collection and performs the travel with the task's original arguments.
     */
    MapViewActivity$TravelTargetLoadTask$TravelAfterLootCallback(MapViewActivity$TravelTargetLoadTask task) {
        this.task = task;
    }

    @Override
    public void onWorkDone() {
        this.task.activity.travelTo(this.task.travelType, this.task.target, this.task.callback, this.task.wasQueued);
    }
}
