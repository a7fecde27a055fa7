/*
 * Dialog dismiss listener that feeds a dialog's result intent back into the activity as a new
 * intent, so the result goes through the same onNewIntent path.
 */
package jp.talveren.rpgplus.activities.map;

import android.content.Intent;

import jp.talveren.rpgplus.fragments.OnDialogDismissListener;

class MapViewActivity$ResultIntentForwarder
implements OnDialogDismissListener {
    final MapViewActivity activity;

    MapViewActivity$ResultIntentForwarder(MapViewActivity mapViewActivity) {
        this.activity = mapViewActivity;
    }

    /**
     * A result intent is passed on through onNewIntent. A dismissal without one does nothing.
     */
    @Override
    public void onDismiss(Intent resultIntent) {
        if (resultIntent != null) {
            this.activity.onNewIntent(resultIntent);
        }
    }
}
