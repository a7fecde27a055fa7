// Stand-in for the 2D engine: moves its target from one point to another.
package com.funzio.pure2D.animators;

import android.view.animation.Interpolator;

public class MoveAnimator extends TweenAnimator {

    private float mSrcX, mSrcY, mDstX, mDstY;

    public MoveAnimator(final Interpolator interpolator) {
        super(interpolator);
    }

    public void start(final float srcX, final float srcY, final float dstX, final float dstY) {
        mSrcX = srcX;
        mSrcY = srcY;
        mDstX = dstX;
        mDstY = dstY;
        start();
    }

    @Override
    protected void onUpdate(final float value) {
        if (mTarget != null) {
            mTarget.setPosition(mSrcX + (mDstX - mSrcX) * value, mSrcY + (mDstY - mSrcY) * value);
        }
        super.onUpdate(value);
    }
}
