/*
 * Sprite particle that fades in while shrinking from twice its base scale, holds, then fades out
 * while growing back before it finishes.
 */
package jp.talveren.rpgplus.displays.particles.magic;

import com.funzio.pure2D.gl.gl10.textures.Texture;
import com.funzio.pure2D.particles.SpriteParticle;

import jp.talveren.rpgplus.displays.particles.ParticleAdapter;

public class AttackParticle extends SpriteParticle {

    private final float baseScale;
    private int frameCount;
    private float alphaStep;
    private float scaleStep;

    public AttackParticle(Texture texture, float scale) {
        baseScale = scale;
        setTexture(texture);
        reset();
    }

    @Override
    public void reset(Object... args) {
        super.reset(args);

        setSize(mTexture.getSize());

        mAlpha = 0;
        mScale.x = mScale.y = baseScale * 2;

        frameCount = 0;
        alphaStep = 0.2f;

        scaleStep = -baseScale * 0.2f;
    }

    @Override
    public boolean update(int deltaTime) {

        mAlpha += alphaStep;

        mScale.x += scaleStep;
        mScale.y += scaleStep;

        invalidate();

        frameCount += ParticleAdapter.FRAME_THROTTLE ? 2 : 1;

        // Without throttling, five updates take alpha from 0 to 1 and scale from 2x to 1x base.
        // The hold lasts until count 25. Then five updates at the reversed steps return alpha to 0
        // and scale to 2x, and the particle finishes at 30.
        if (frameCount >= 5 && frameCount < 25) {
            scaleStep = 0;
            alphaStep = 0;
        } else if (frameCount >= 25 && frameCount < 30) {
            alphaStep = -0.2f;
            scaleStep = baseScale * 0.2f;
        } else if (frameCount >= 30) {
            finish();
        }

        return true;
    }

}
