package jp.talveren.rpgplus.fragments.store;

import android.view.View;

class CrateAdapter$1 implements View.OnClickListener {

    final CrateAdapter crateadapter;

    CrateAdapter$1(CrateAdapter crateadapter) {
        this.crateadapter = crateadapter;
    }

    @Override
    public void onClick(View v) {
        // The view is the row's rootView, where bindViewData sets this listener.
        crateadapter.listener.onCratePurchaseClick(v);
    }
}
