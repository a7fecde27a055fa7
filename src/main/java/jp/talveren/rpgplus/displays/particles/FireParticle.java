/*
 * Fire particle that starts small and faint at the emitter origin with a random sideways speed.
 * Its frame count drives three phases: it rises and brightens until 12, then shrinks, fades and
 * eases its drift until 24, then its drift reverses until it finishes at 36. With
 * ParticleAdapter.FRAME_THROTTLE set, the count steps by 2, so the phases pass in half the
 * updates.
 */
package jp.talveren.rpgplus.displays.particles;

import android.graphics.PointF;

import com.funzio.pure2D.gl.gl10.textures.Texture;
import com.funzio.pure2D.particles.SpriteParticle;

public class FireParticle extends SpriteParticle {

    private final PointF accel = new PointF();
    private final PointF scaleStep = new PointF();
    private float rotationStep;
    private float alphaStep;
    private int frameCount;
    private int lifeFrames;

    public FireParticle(Texture texture) {
        setTexture(texture);
        reset();
    }

    @Override
    public void reset(Object... args) {
        super.reset(args);

        mPosition.x = mPosition.y = 0;
        mRotation = 0;
        mScale.x = mScale.y = 0.1f;
        mVisible = true;

        mVelocity.x = mRandom.nextInt(31) - 15;
        mVelocity.y = 0;

        // Horizontal acceleration opposes the launch speed. A velocity of 12 gives accel -1, which
        // brings the speed to zero after 12 updates.
        accel.x = -mVelocity.x / 12;
        accel.y = 0.5f;

        rotationStep = mRandom.nextInt(5) - 2;
        scaleStep.x = scaleStep.y = mRandom.nextFloat() / 30;
        mAlpha = 0.4f;
        alphaStep = 0.1f;

        frameCount = 0;
        lifeFrames = 36;
    }

    @Override
    public boolean update(int deltaTime) {
        mRotation += rotationStep;

        mScale.x += scaleStep.x;
        mScale.y += scaleStep.y;

        mVelocity.x += accel.x;
        mVelocity.y += accel.y;

        mPosition.x += mVelocity.x;
        mPosition.y += mVelocity.y;

        mAlpha += alphaStep;

        invalidate();

        frameCount += ParticleAdapter.FRAME_THROTTLE ? 2 : 1;
        if (frameCount == 12) {
            accel.y = 0;
            accel.x *= 0.3f;
            // The scale step flips sign at a tenth of its size, so the earlier growth turns into
            // slow shrinking.
            scaleStep.x = scaleStep.y = -scaleStep.x * 0.10f;
            alphaStep = -0.06f;
        } else if (frameCount == 24) {
            accel.x = -accel.x;
        } else if (frameCount >= lifeFrames) {
            finish();
        }

        return true;
    }

}
