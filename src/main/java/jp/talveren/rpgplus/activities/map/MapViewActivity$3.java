/*
 * Bridges a dialog's dismissal back to the map activity: a non-null result intent is replayed
 * through onNewIntent, and a null one is ignored.
 */
package jp.talveren.rpgplus.activities.map;

import android.content.Intent;

import jp.talveren.rpgplus.fragments.OnDialogDismissListener;

class MapViewActivity$3 implements OnDialogDismissListener {
    final MapViewActivity activity;

    MapViewActivity$3(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(Intent resultIntent) {
        if (resultIntent != null)
            activity.onNewIntent(resultIntent);
    }
}
