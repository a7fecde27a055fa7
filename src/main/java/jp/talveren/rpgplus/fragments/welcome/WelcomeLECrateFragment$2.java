package jp.talveren.rpgplus.fragments.welcome;

import android.view.View;

import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Shared listener for the crate and its name; both open the buy dialog.
 */
class WelcomeLECrateFragment$2 extends ThrottleOnClickListener {
    final WelcomeLECrateFragment fragment;

    WelcomeLECrateFragment$2(WelcomeLECrateFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doOnClick(View v) {
        fragment.showBuyDialog();
    }
}
