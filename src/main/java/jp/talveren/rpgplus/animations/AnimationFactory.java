/*
 * Builds and runs a two-half card flip on a ViewFlipper.
 */
package jp.talveren.rpgplus.animations;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ViewFlipper;

/**
 * Builds view animations, such as turning a card over.
 */
public class AnimationFactory {

    /**
     * Each half takes 250 ms, so a whole flip takes 500 ms.
     */
    private static final int HALF_FLIP_DURATION = 250;

    public enum FlipDirection {
        LEFT_RIGHT
    }

    /**
     * Shows the flipper's next child: the face shown narrows to nothing about its centre, then the
     * next one widens from nothing.
     */
    public static void flipTransition(ViewFlipper flipper, FlipDirection direction) {
        // Width scales from 1 to 0 while height stays at 1, pivoting on the view's centre.
        Animation out = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        out.setDuration(HALF_FLIP_DURATION);
        Animation in = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        in.setDuration(HALF_FLIP_DURATION);
        // Delayed by one half, so the new face only widens once the old one has vanished.
        in.setStartOffset(HALF_FLIP_DURATION);
        flipper.setOutAnimation(out);
        flipper.setInAnimation(in);
        flipper.showNext();
    }
}
