/*
 * When run, vertically centres the text in two of the activity's text views found by resource id;
 * it changes views, so it must run on the UI thread.
 */
package jp.talveren.rpgplus.activities.map;

import android.view.Gravity;
import android.widget.TextView;

class MapViewActivity$9 implements Runnable {
    final MapViewActivity activity;

    MapViewActivity$9(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((TextView) activity.findViewById(2131428248)).setGravity(Gravity.CENTER_VERTICAL);
        ((TextView) activity.findViewById(2131428249)).setGravity(Gravity.CENTER_VERTICAL);
    }
}
