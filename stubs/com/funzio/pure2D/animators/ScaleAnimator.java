// Stand-in for the 2D engine: scales its target from one scale to another.
package com.funzio.pure2D.animators;

import android.view.animation.Interpolator;

public class ScaleAnimator extends TweenAnimator {

    private float mSrcX, mSrcY, mDstX, mDstY;

    public ScaleAnimator(final Interpolator interpolator) {
        super(interpolator);
    }

    public void start(final float srcX, final float srcY, final float dstX, final float dstY) {
        mSrcX = srcX;
        mSrcY = srcY;
        mDstX = dstX;
        mDstY = dstY;
        start();
    }

    /** From the target's scale now. */
    public void start(final float dstX, final float dstY) {
        start(mTarget == null ? 1 : mTarget.getScale().x, mTarget == null ? 1 : mTarget.getScale().y, dstX, dstY);
    }

    @Override
    protected void onUpdate(final float value) {
        if (mTarget != null) {
            mTarget.setScale(mSrcX + (mDstX - mSrcX) * value, mSrcY + (mDstY - mSrcY) * value);
        }
        super.onUpdate(value);
    }
}
