package jp.talveren.rpgplus.fragments.store;

import android.view.View;

class BoostBuildingAdapter$1 implements android.view.View.OnClickListener {
    final BoostBuildingAdapter adapter;

    BoostBuildingAdapter$1(BoostBuildingAdapter boostbuildingadapter) {
        this.adapter = boostbuildingadapter;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is the tile's rootView, where bindViewData sets this listener.
        adapter.listener.onBoostBuildingItemClick(view);
    }
}
