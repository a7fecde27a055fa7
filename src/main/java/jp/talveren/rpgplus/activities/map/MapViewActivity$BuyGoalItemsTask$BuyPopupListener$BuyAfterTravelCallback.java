/*
 * Holds the buy step that waits for HOOD travel: BuyPopupListener passes this callback to
 * startTravelToArea when the player is not in the hometown.
 */
package jp.talveren.rpgplus.activities.map;

import jp.talveren.rpgplus.utils.WorkDoneCallback;

class MapViewActivity$BuyGoalItemsTask$BuyPopupListener$BuyAfterTravelCallback
implements WorkDoneCallback {
    final MapViewActivity$BuyGoalItemsTask$BuyPopupListener listener;

    MapViewActivity$BuyGoalItemsTask$BuyPopupListener$BuyAfterTravelCallback(MapViewActivity$BuyGoalItemsTask$BuyPopupListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the object purchase once travel to the hood has finished.
     */
    @Override
    public void onWorkDone() {
        // The item type and id are read from the enclosing BuyGoalItemsTask through the listener,
        // and buyMapItem takes the type first.
        this.listener.task.activity.buyMapItem(this.listener.task.itemType, this.listener.task.itemId);
    }
}
