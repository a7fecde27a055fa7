/*
 * Handles the closing of the buy popup that BuyGoalItemsTask shows. When the player closed it by
 * adding a Prop or Building, it calls buyMapItem at once in the hometown, or first travels to the
 * hood and then calls it.
 */
package jp.talveren.rpgplus.activities.map;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.dialogs.BuyItemPerformJobDialog.OnItemsBuyPopupListener;

class MapViewActivity$BuyGoalItemsTask$BuyPopupListener
implements OnItemsBuyPopupListener {
    final MapViewActivity$BuyGoalItemsTask task;
    final DatabaseRow row;

    MapViewActivity$BuyGoalItemsTask$BuyPopupListener(MapViewActivity$BuyGoalItemsTask task, DatabaseRow databaseRow) {
        this.task = task;
        this.row = databaseRow;
    }

    @Override
    public void onItemsBuyPopupClosed(boolean closedOnAdd) {
        // Closing without adding, or closing on any other row type such as an Item, ends here with
        // no further action.
        if (closedOnAdd && (this.row instanceof Prop || this.row instanceof Building)) {
            // Outside the hometown the purchase waits for HOOD travel, and BuyAfterTravelCallback
            // makes the buyMapItem call once that travel ends.
            if (!RPGPlusApplication.mapModel().isHometown()) {
                this.task.activity.startTravelToArea(MapViewActivity.TravelType.HOOD, null, new MapViewActivity$BuyGoalItemsTask$BuyPopupListener$BuyAfterTravelCallback(this));
            } else {
                this.task.activity.buyMapItem(this.task.itemType, this.task.itemId);
            }
        }
    }
}
