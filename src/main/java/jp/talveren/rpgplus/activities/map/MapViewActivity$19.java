/*
 * Runnable that finds the test party frame and hood label frame text views in the activity and
 * sets vertical centering on each. It must run after a layout containing both ids is set, because
 * findViewById returns null otherwise and the setGravity calls then fail.
 */
package jp.talveren.rpgplus.activities.map;

import android.view.Gravity;
import android.widget.TextView;

import jp.talveren.rpgplus.R;

class MapViewActivity$19
implements Runnable {
    final MapViewActivity activity;

    MapViewActivity$19(MapViewActivity mapViewActivity) {
        this.activity = mapViewActivity;
    }

    /**
     * Centers both frame labels vertically.
     */
    @Override
    public void run() {
        TextView tpFrame = (TextView)this.activity.findViewById(R.id.test_party_frame);
        tpFrame.setGravity(Gravity.CENTER_VERTICAL);
        TextView hoodLabelFrame = (TextView)this.activity.findViewById(R.id.hood_label_frame);
        hoodLabelFrame.setGravity(Gravity.CENTER_VERTICAL);
    }
}
