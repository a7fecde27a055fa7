// Stand-in for the 2D engine: an animator that runs for a duration, eased by an interpolator, and
// may loop: setLoop(0) runs once, 1 repeats and 2 goes back and forth, setLoopCount(n) adds n
// more runs (-1: no end).
package com.funzio.pure2D.animators;

import android.view.animation.Interpolator;

public class TweenAnimator extends Animator {

    protected final Interpolator mInterpolator;
    protected int mDuration;
    protected int mLoop;
    protected int mLoopCount = -1;

    public TweenAnimator(final Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setDuration(final int duration) {
        mDuration = duration;
    }

    public void setLoop(final int loop) {
        mLoop = loop;
    }

    public void setLoopCount(final int loopCount) {
        mLoopCount = loopCount;
    }

    @Override
    public boolean update(final int deltaTime) {
        if (!super.update(deltaTime)) {
            return false;
        }
        final long runs = mLoop == 0 ? 0 : mLoopCount;
        final long total = (runs + 1) * (long) mDuration;
        final boolean done = mDuration <= 0 || (runs >= 0 && mElapsedTime >= total);
        final int elapsed = done ? Math.max(mDuration, 0) : mElapsedTime % mDuration;
        final long run = done ? Math.max(runs, 0) : mElapsedTime / mDuration;
        float t = mDuration <= 0 ? 1 : (float) elapsed / mDuration;
        if (mLoop == 2 && run % 2 == 1) {
            t = 1 - t;
        }
        onUpdate(mInterpolator == null ? t : mInterpolator.getInterpolation(t));
        if (done) {
            end();
        }
        return true;
    }

    /** Applies the eased value, from 0 at the start to 1 at the end, to the target. */
    protected void onUpdate(final float value) {
        if (mListener != null) {
            mListener.onAnimationUpdate(this, value);
        }
    }
}
