// Stand-in for the 2D engine: a group of particles. Once it has had particles and all of them have
// finished, it is finished, and leaves its parent if told to.
package com.funzio.pure2D.particles;

import com.funzio.pure2D.containers.DisplayGroup;

public class HybridEmitter extends DisplayGroup {

    private boolean mRemoveOnFinish;
    private boolean mEmitted;
    private boolean mFinished;

    public void setRemoveOnFinish(final boolean value) {
        mRemoveOnFinish = value;
    }

    public void addParticle(final SpriteParticle particle) {
        mEmitted = true;
        addChild(particle);
    }

    @Override
    public boolean update(final int deltaTime) {
        super.update(deltaTime);
        if (mEmitted && mNumChildren == 0 && !mFinished) {
            mFinished = true;
            if (mRemoveOnFinish) {
                removeFromParent();
            }
        }
        return true;
    }
}
