// Stand-in for the LWF animation player: the display object that plays a movie as its scene steps.
// It draws nothing.
package com.funzio.pure2D.lwf;

import com.funzio.pure2D.DisplayObject;

public class LWFObject extends DisplayObject {

    private LWF mLWF;

    public LWF attachLWF(final LWFData data) {
        mLWF = new LWF(data);
        return mLWF;
    }

    public LWF getLWF() {
        return mLWF;
    }

    /** Plays the movie's root timeline. */
    public void play() {
        if (mLWF != null) {
            mLWF.play("_root");
        }
    }

    @Override
    public boolean update(final int deltaTime) {
        super.update(deltaTime);
        if (mLWF != null) {
            mLWF.update(deltaTime);
        }
        return true;
    }

    @Override
    public void dispose() {
        mLWF = null;
    }
}
