package jp.talveren.rpgplus.fragments.store;

import jp.talveren.uilib.text.TimerTextView;

class CrateAdapter$3
        implements TimerTextView.OnTimeUpListener {
    final CrateAdapter adapter;

    CrateAdapter$3(CrateAdapter crateadapter) {
        this.adapter = crateadapter;
    }

    @Override
    public void onTimeUp() {
        // Rebinding every row re-checks the free-crate times, which enables the expired one.
        adapter.notifyDataSetChanged();
    }
}
