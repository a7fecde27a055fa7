package jp.talveren.rpgplus.dialogs.store;

import android.view.View;

import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Click listener for the details button. doOnClick flips the owning card.
 */
class UnitDetailCardFrontFragment$1 extends ThrottleOnClickListener {
    final UnitDetailCardFrontFragment fragment;

    UnitDetailCardFrontFragment$1(UnitDetailCardFrontFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doOnClick(View v) {
        this.fragment.flipCard();
    }
}
