// Stand-in for the 2D engine: fades its target from one alpha to another.
package com.funzio.pure2D.animators;

import android.view.animation.Interpolator;

public class AlphaAnimator extends TweenAnimator {

    private float mSrc, mDst;

    public AlphaAnimator(final Interpolator interpolator) {
        super(interpolator);
    }

    public void start(final float src, final float dst) {
        mSrc = src;
        mDst = dst;
        start();
    }

    /** From the target's alpha now. */
    public void start(final float dst) {
        start(mTarget == null ? 1 : mTarget.getAlpha(), dst);
    }

    @Override
    protected void onUpdate(final float value) {
        if (mTarget != null) {
            mTarget.setAlpha(mSrc + (mDst - mSrc) * value);
        }
        super.onUpdate(value);
    }
}
