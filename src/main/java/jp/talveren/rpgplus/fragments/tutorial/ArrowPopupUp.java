/*
 * Only fixes the up-arrow drawable for AnimatedImageViewPopup; showing, placing and animating the
 * arrow are all left to the base class.
 */
package jp.talveren.rpgplus.fragments.tutorial;

import android.content.Context;

import jp.talveren.rpgplus.R;
import jp.talveren.uilib.common.AnimatedImageViewPopup;

/**
 * A tutorial arrow pointing up at the view that the player is to tap.
 */
public class ArrowPopupUp extends AnimatedImageViewPopup {

    public ArrowPopupUp(Context context) {
        super(context, R.drawable.arrow_up_nuf);
    }
}
