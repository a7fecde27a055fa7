/*
 * Only fixes the right-arrow drawable for AnimatedImageViewPopup; showing, placing and animating
 * the arrow are all left to the base class.
 */
package jp.talveren.rpgplus.fragments.tutorial;

import android.content.Context;

import jp.talveren.rpgplus.R;
import jp.talveren.uilib.common.AnimatedImageViewPopup;

/**
 * A tutorial arrow pointing right at the view that the player is to tap.
 */
public class ArrowPopupRight extends AnimatedImageViewPopup {

    public ArrowPopupRight(Context context) {
        super(context, R.drawable.arrow_right_nuf);
    }
}
