/*
 * Animation listener tied to one image view. It ignores the start and repeat events. On end it
 * hides the view with GONE, so the view no longer takes layout space, and clears the view's
 * animation reference.
 */
package jp.talveren.rpgplus.activities.map;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class MapViewActivity$18
implements Animation.AnimationListener {
    final MapViewActivity activity;
    final ImageView view;

    MapViewActivity$18(MapViewActivity mapViewActivity, ImageView imageView) {
        this.activity = mapViewActivity;
        this.view = imageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * When the animation ends, the view is hidden and the animation is detached
     * from it.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.GONE);
        this.view.setAnimation(null);
    }
}
