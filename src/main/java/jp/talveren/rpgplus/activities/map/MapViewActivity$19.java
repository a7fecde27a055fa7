package jp.talveren.rpgplus.activities.map;

import android.widget.TextView;

import jp.talveren.rpgplus.R;

class MapViewActivity$19
implements Runnable {
    final MapViewActivity activity;

    MapViewActivity$19(MapViewActivity mapViewActivity) {
        this.activity = mapViewActivity;
    }

    /**
     * Centers both frame labels vertically. 16 is Gravity.CENTER_VERTICAL.
     */
    @Override
    public void run() {
        TextView tpFrame = (TextView)this.activity.findViewById(R.id.test_party_frame);
        tpFrame.setGravity(16);
        TextView hoodLabelFrame = (TextView)this.activity.findViewById(R.id.hood_label_frame);
        hoodLabelFrame.setGravity(16);
    }
}
