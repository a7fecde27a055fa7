package jp.talveren.rpgplus.fragments.store;

import android.view.View;

class CrateAdapter$2 implements View.OnClickListener {

    final CrateAdapter crateadapter;

    CrateAdapter$2(CrateAdapter crateadapter) {
        this.crateadapter = crateadapter;
    }

    @Override
    public void onClick(View v) {
        // The view is the purchase button, whose tag holds the row's holder.
        crateadapter.listener.onCrateResetClick(v);
    }
}
