/*
 * Sprite particle of 160 by 160 that spins at a fixed rate near the origin. It swells, shrinks
 * back a little, holds, then shrinks and fades before finishing at frame 60. The starting angle
 * and the spin per update come from the constructor. reset restores size, alpha, a small random
 * position jitter and scale, and update applies the current scale and alpha steps, switching them
 * at frames 10, 24 and 50.
 */
package unnamed;

import android.graphics.PointF;

import com.funzio.pure2D.gl.gl10.textures.Texture;
import com.funzio.pure2D.particles.SpriteParticle;

import jp.talveren.rpgplus.displays.particles.ParticleAdapter;

public class SpinningParticle
        extends SpriteParticle {
    private final PointF scaleStep;
    private final int spinSpeed;
    private int frameCount;
    private float alphaStep;
    private int maxFrames;

    public SpinningParticle(Texture texture, int rotation, int spinSpeed) {
        this.scaleStep = new PointF();

        setTexture(texture);
        reset();
        this.spinSpeed = spinSpeed;
        this.mRotation = rotation;
    }

    @Override
    public void reset(Object... args) {
        super.reset(args);

        setSize(160.0F, 160.0F);

        this.mAlpha = 0.5F;

        // The jitter is an integer from -3 to 3 on each axis.
        this.mPosition.x = (this.mRandom.nextInt(7) - 3);
        this.mPosition.y = (this.mRandom.nextInt(7) - 3);

        this.mScale.y = (this.mScale.x = 1.0F);

        this.mVisible = true;

        this.scaleStep.y = (this.scaleStep.x = 0.2F);
        this.alphaStep = 0.05F;
        this.frameCount = 0;
        this.maxFrames = 60;
    }

    @Override
    public boolean update(int deltaTime) {
        this.mRotation += this.spinSpeed;

        this.mScale.x += this.scaleStep.x;
        this.mScale.y += this.scaleStep.y;

        this.mAlpha += this.alphaStep;

        invalidate();

        this.frameCount += (ParticleAdapter.FRAME_THROTTLE ? 2 : 1);

        // Unthrottled, the first ten updates at +0.2 take scale from 1 to 3 and alpha from 0.5 to
        // 1.0.
        if (this.frameCount == 10) {
            this.scaleStep.y = (this.scaleStep.x = -0.05F);
            this.alphaStep = -0.02F;
        } else if (this.frameCount == 24) {
            this.scaleStep.y = (this.scaleStep.x = 0.0F);
            this.alphaStep = 0.0F;
        } else if (this.frameCount == 50) {
            this.scaleStep.y = (this.scaleStep.x = -0.15F);
            this.alphaStep = -0.05F;
        } else if (this.frameCount >= this.maxFrames) {
            finish();
        }

        return true;
    }
}
