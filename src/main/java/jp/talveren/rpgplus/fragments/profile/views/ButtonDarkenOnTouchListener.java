/*
 * Touch listener that puts a dark tint over a view's background on press and removes it on release
 * or cancel. It returns false, so the view's own click handling still runs.
 */
package jp.talveren.rpgplus.fragments.profile.views;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Darkens a tappable card while it is pressed. The touch is not consumed, so clicks still reach
 * the card.
 */
public class ButtonDarkenOnTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Drawable background = v.getBackground();
        if (background != null) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Semi-transparent black (alpha 96 of 255) drawn over the background only where
                // the background itself is drawn.
                background.setColorFilter(Color.argb(96, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                background.clearColorFilter();
                break;
            }
            v.invalidate();
        }
        // Returning false leaves the touch unconsumed; returning true would keep the card's click
        // listener from firing.
        return false;
    }
}
