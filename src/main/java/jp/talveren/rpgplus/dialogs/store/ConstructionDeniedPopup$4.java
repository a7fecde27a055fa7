package jp.talveren.rpgplus.dialogs.store;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

class ConstructionDeniedPopup$4 implements android.view.View.OnTouchListener {

    final ConstructionDeniedPopup popup;
    final AlphaAnimation animation;

    ConstructionDeniedPopup$4(ConstructionDeniedPopup constructionDeniedPopup, AlphaAnimation alphaAnimation) {
        popup = constructionDeniedPopup;
        animation = alphaAnimation;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Dims on press and restores on release. Returning false leaves the click to the click
        // listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.startAnimation(animation);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.clearAnimation();
            v.postInvalidate();
        }
        return false;
    }
}
