/*
 * Sprite particle of 162 by 234 that stays at position 0,0 while it fades in, holds, then fades
 * out over a 30-frame timeline before finishing. reset restores position, rotation, scale,
 * visibility and zero alpha. update adds the current alpha step and switches that step as the
 * frame counter passes 7 and 23.
 */
package unnamed;

import com.funzio.pure2D.gl.gl10.textures.Texture;
import com.funzio.pure2D.particles.SpriteParticle;

import jp.talveren.rpgplus.displays.particles.ParticleAdapter;

public class FadingSpriteParticle
        extends SpriteParticle {
    private final float fadeScale = 0.9F;
    private float alphaStep;
    private int frameCount;
    private int maxFrames;

    public FadingSpriteParticle(Texture texture) {
        setTexture(texture);
        reset();
    }

    @Override
    public void reset(Object... args) {
        super.reset(args);

        setSize(162.0F, 234.0F);

        this.mPosition.x = 0.0F;
        this.mPosition.y = 0.0F;

        this.mRotation = 0.0F;

        this.mScale.y = (this.mScale.x = 1.0F);

        this.mVisible = true;
        this.mAlpha = 0.0F;

        // This step is 0.9 divided by 7, so seven unthrottled updates (frames 1 to 7) raise alpha
        // to about 0.9 before the step is zeroed.
        this.alphaStep = 0.12857142F;
        this.frameCount = 0;
        this.maxFrames = 30;
    }

    @Override
    public boolean update(int deltaTime) {
        this.mAlpha += this.alphaStep;

        invalidate();

        this.frameCount += (ParticleAdapter.FRAME_THROTTLE ? 2 : 1);

        // From frame 23 the same amount is subtracted, and frames 24 to 30 apply it seven times,
        // so alpha returns to about 0 as the particle finishes at 30.
        if (this.frameCount >= 7 && this.frameCount < 23) {
            this.alphaStep = 0.0F;
        } else if (this.frameCount >= 23 && this.frameCount < this.maxFrames) {
            this.alphaStep = -0.12857142F;
        } else if (this.frameCount >= this.maxFrames) {
            finish();
        }

        return true;
    }
}
