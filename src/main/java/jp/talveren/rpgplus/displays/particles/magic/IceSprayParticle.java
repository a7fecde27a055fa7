/*
 * Ice shard particle that takes its texture when it is added to a scene. On reset it launches with
 * random spin, size and a mostly horizontal speed, which it loses under constant deceleration
 * while it grows and fades. setRightToLeft mirrors the motion, and once alpha reaches zero the
 * particle queues its own finish.
 */
package jp.talveren.rpgplus.displays.particles.magic;

import android.graphics.PointF;

import com.funzio.pure2D.containers.Container;
import com.funzio.pure2D.gl.gl10.textures.TextureOptions;
import com.funzio.pure2D.particles.SpriteParticle;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;

public class IceSprayParticle extends SpriteParticle {

    private final PointF accel = new PointF();
    private final PointF scaleStep = new PointF();
    private float rotationStep;
    private float alphaStep;
    /**
     * Read only in reset, so a change takes effect at the next reset.
     */
    private boolean rightToLeft;

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        TextureOptions options = TextureOptions.getDefault();
        options.inMipmaps = 1;
        setTexture(((RPGPlusTextureManager) getScene().getTextureManager()).createDrawableTexture(
                R.drawable.particle_icey_ice, options));
    }

    @Override
    public void reset(Object... args) {
        super.reset(args);
        setSize(2, 2);
        mAlpha = 0.7f;
        mPosition.x = mPosition.y = 0;
        mRotation = mRandom.nextInt(360);
        mScale.x = mScale.y = 1f + mRandom.nextFloat();
        // Horizontal speed is 8 to 9 and vertical speed is -2 to 2. With accel.x at -0.3, the
        // shard stops and starts drifting back after roughly 27 to 30 updates.
        mVelocity.x = 8 + mRandom.nextFloat() * 1;
        mVelocity.y = 2 - mRandom.nextFloat() * 4;
        accel.x = -0.3f;
        accel.y = -0.008f;
        rotationStep = mRandom.nextFloat() * 6 - 3;
        scaleStep.x = scaleStep.y = 0.04f + mRandom.nextFloat() * 0.04f;
        alphaStep = -0.05f;

        // If right to left, flip the direction that the ice particles should travel
        if (rightToLeft) {
            accel.x = -accel.x;
            mVelocity.x = -mVelocity.x;
            rotationStep = -rotationStep;
        }
    }

    public void setRightToLeft(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }

    @Override
    public boolean update(int deltaTime) {
        mRotation += rotationStep;
        mScale.x += scaleStep.x;
        mScale.y += scaleStep.y;

        // Position moves by the old velocity before acceleration is applied.
        mPosition.x += mVelocity.x;
        mPosition.y += mVelocity.y;

        mVelocity.x += accel.x;
        mVelocity.y += accel.y;

        mAlpha += alphaStep;

        invalidate();

        // Remove once fully faded out
        if (mAlpha <= 0) {
            queueEvent(new ParticleFinisher(this));
        }

        return true;
    }

    /**
     * Removes a particle that has faded out.
     */
    static class ParticleFinisher implements Runnable {

        final IceSprayParticle particle;

        ParticleFinisher(IceSprayParticle particle) {
            this.particle = particle;
        }

        @Override
        public void run() {
            particle.finish();
        }
    }

}
