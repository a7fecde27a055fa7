/*
 * Runs a deferred purchase: when the awaited work completes, it reads the item id and item type
 * from the held intent and asks the map activity to buy that map item.
 */
package jp.talveren.rpgplus.activities.map;

import android.content.Intent;

import jp.talveren.rpgplus.utils.WorkDoneCallback;

class MapViewActivity$5 implements WorkDoneCallback {
    final MapViewActivity activity;
    final Intent intent;

    MapViewActivity$5(MapViewActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onWorkDone() {
        // A missing itemType extra arrives as -1.
        activity.buyMapItem(this.intent.getStringExtra("jp.talveren.rpgplus.extras.itemId"), this.intent.getIntExtra("jp.talveren.rpgplus.extras.itemType", -1));
    }
}
