package jp.talveren.rpgplus.fragments.store;

import android.view.Gravity;

class BoostBuildingAdapter$2
        implements Runnable {
    final BoostBuildingAdapter adapter;
    final BoostBuildingAdapter$BoostBuildingViewHolder holder;

    BoostBuildingAdapter$2(BoostBuildingAdapter boostbuildingadapter
            , BoostBuildingAdapter$BoostBuildingViewHolder boostbuildingviewholder) {
        this.adapter = boostbuildingadapter;
        this.holder = boostbuildingviewholder;
    }

    @Override
    public void run() {
        // This may run after the holder has been rebound to another building. Gravity is the same
        // for every item, so the result is unchanged.
        holder.nameText.setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
