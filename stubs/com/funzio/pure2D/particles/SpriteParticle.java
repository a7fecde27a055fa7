// Stand-in for the 2D engine: a sprite that lives until it finishes, then leaves its parent.
// Subclasses move it in update; it draws nothing.
package com.funzio.pure2D.particles;

import android.graphics.PointF;

import com.funzio.pure2D.shapes.Sprite;

import java.util.Random;

public class SpriteParticle extends Sprite {

    protected static final Random mRandom = new Random();

    protected PointF mVelocity = new PointF();
    private boolean mFinished;

    /** Makes the particle new again; the arguments are the subclass's. */
    public void reset(final Object... args) {
        mFinished = false;
    }

    public void finish() {
        mFinished = true;
        removeFromParent();
    }
}
