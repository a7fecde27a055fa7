// Stand-in for the 2D engine: a manipulator that runs from start until it ends, counting the time
// that its target's frames pass, and tells its listener when it ends.
package com.funzio.pure2D.animators;

import com.funzio.pure2D.Manipulatable;

public class Animator implements Manipulator {

    public interface AnimatorListener {
        void onAnimationEnd(Animator animator);

        void onAnimationUpdate(Animator animator, float value);
    }

    protected Manipulatable mTarget;
    protected AnimatorListener mListener;
    protected boolean mRunning;
    protected int mElapsedTime;

    public void setTarget(final Manipulatable target) {
        mTarget = target;
    }

    public Manipulatable getTarget() {
        return mTarget;
    }

    public void setListener(final AnimatorListener listener) {
        mListener = listener;
    }

    public void start() {
        startElapse(0);
    }

    /** Starts as if the given ms had already passed. */
    public void startElapse(final int elapsedTime) {
        mElapsedTime = elapsedTime;
        mRunning = true;
    }

    public void stop() {
        mRunning = false;
    }

    /** Stops and tells the listener. */
    protected void end() {
        mRunning = false;
        if (mListener != null) {
            mListener.onAnimationEnd(this);
        }
    }

    public int getElapsedTime() {
        return mElapsedTime;
    }

    public boolean update(final int deltaTime) {
        if (!mRunning) {
            return false;
        }
        mElapsedTime += deltaTime;
        return true;
    }
}
