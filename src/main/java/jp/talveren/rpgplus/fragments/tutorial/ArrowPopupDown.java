/*
 * Only fixes the down-arrow drawable for AnimatedImageViewPopup; showing, placing and animating
 * the arrow are all left to the base class.
 */
package jp.talveren.rpgplus.fragments.tutorial;

import android.content.Context;

import jp.talveren.rpgplus.R;
import jp.talveren.uilib.common.AnimatedImageViewPopup;

/**
 * A tutorial arrow pointing down at the view that the player is to tap.
 */
public class ArrowPopupDown extends AnimatedImageViewPopup {

    public ArrowPopupDown(Context context) {
        super(context, R.drawable.arrow_down_nuf);
    }
}
