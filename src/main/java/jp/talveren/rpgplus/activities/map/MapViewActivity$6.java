/*
 * Runs a deferred inventory purchase: once the awaited work is done, the item id, item type and
 * inventory id are read from the held intent and passed to the activity's buyInventoryItem.
 */
package jp.talveren.rpgplus.activities.map;

import android.content.Intent;

import jp.talveren.rpgplus.utils.WorkDoneCallback;

class MapViewActivity$6 implements WorkDoneCallback {
    final MapViewActivity activity;
    final Intent intent;

    MapViewActivity$6(MapViewActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onWorkDone() {
        // Either missing int extra arrives as -1.
        activity.buyInventoryItem(this.intent.getStringExtra("jp.talveren.rpgplus.extras.itemId"), this.intent.getIntExtra("jp.talveren.rpgplus.extras.itemType", -1), this.intent.getIntExtra("jp.talveren.rpgplus.extras.inventoryId", -1));
    }
}
