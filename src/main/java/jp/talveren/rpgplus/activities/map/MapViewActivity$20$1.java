package jp.talveren.rpgplus.activities.map;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.dialogs.BuyItemPerformJobDialog.OnItemsBuyPopupListener;

class MapViewActivity$20$1
implements OnItemsBuyPopupListener {
    final MapViewActivity$20 task;
    final DatabaseRow row;

    MapViewActivity$20$1(MapViewActivity$20 task, DatabaseRow databaseRow) {
        this.task = task;
        this.row = databaseRow;
    }

    @Override
    public void onItemsBuyPopupClosed(boolean closedOnAdd) {
        if (closedOnAdd && (this.row instanceof Prop || this.row instanceof Building)) {
            if (!RPGPlusApplication.mapModel().isHometown()) {
                this.task.activity.startTravelToArea(MapViewActivity.TravelType.HOOD, null, new MapViewActivity$20$1$1(this));
            } else {
                this.task.activity.buyMapItem(this.task.key, this.task.itemId);
            }
        }
    }
}
