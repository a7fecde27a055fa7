// Stand-in for the 2D engine: throws its target up at a speed and angle, lets it fall under
// gravity and bounce on a ground line (y, in the target's parent) with half its speed each time,
// until it comes to rest there.
package com.funzio.pure2D.animators;

public class RecursiveTrajectoryAnimator extends Animator {

    /** Speed units per frame of 16 ms. */
    private static final float FRAME_TIME = 16;
    private static final float GRAVITY = 3;
    private static final float REST_SPEED = 4;

    private final float mGround;
    private float mVelocityX, mVelocityY;
    private float mRemainder;

    public RecursiveTrajectoryAnimator(final float ground) {
        mGround = ground;
    }

    /** @param angle in radians, from the x axis */
    public void start(final float velocity, final float angle) {
        mVelocityX = velocity * (float) Math.cos(angle);
        mVelocityY = velocity * (float) Math.sin(angle);
        mRemainder = 0;
        start();
    }

    @Override
    public boolean update(final int deltaTime) {
        if (!super.update(deltaTime) || mTarget == null) {
            return false;
        }
        mRemainder += deltaTime;
        while (mRunning && mRemainder >= FRAME_TIME) {
            mRemainder -= FRAME_TIME;
            float x = mTarget.getPosition().x + mVelocityX;
            float y = mTarget.getPosition().y + mVelocityY;
            mVelocityY -= GRAVITY;
            if (y <= mGround && mVelocityY < 0) {
                y = mGround;
                mVelocityX /= 2;
                mVelocityY = -mVelocityY / 2;
                if (mVelocityY < REST_SPEED) {
                    mTarget.setPosition(x, y);
                    end();
                    return true;
                }
            }
            mTarget.setPosition(x, y);
        }
        return true;
    }
}
