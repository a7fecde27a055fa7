/*
 * When the awaited work completes, opens an expansion-in-progress dialog on the activity's support
 * fragment manager, so the dialog appears only after that work finishes.
 */
package jp.talveren.rpgplus.activities.map;

import jp.talveren.rpgplus.dialogs.expansion.ExpansionInProgressDialog;
import jp.talveren.rpgplus.utils.WorkDoneCallback;

class MapViewActivity$8 implements WorkDoneCallback {
    final MapViewActivity activity;

    MapViewActivity$8(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWorkDone() {
        new ExpansionInProgressDialog().show(this.activity.getSupportFragmentManager());
    }
}
