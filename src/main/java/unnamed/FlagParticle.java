/*
 * Sprite particle that drops onto its origin from 500 units above, rests there, then grows while
 * fading out. It moves 100 units per update for five updates and then stops. From fadeInFrame,
 * alpha falls by 0.2 and scale grows by 0.2 on each update until endFrame, five frames later,
 * finishes it. Its frame counter always advances by one, with no throttling.
 */
package unnamed;

import android.graphics.PointF;

import com.funzio.pure2D.gl.gl10.textures.Texture;
import com.funzio.pure2D.particles.SpriteParticle;

class FlagParticle
        extends SpriteParticle {
    private final PointF origin;
    private final int fadeInFrame;
    private final int endFrame;
    private int frameCount;
    private float alphaStep;
    private float scaleStep;

    FlagParticle(Texture texture, PointF origin, int baseFrame) {
        setTexture(texture);
        this.origin = origin;
        reset();
        // These are set after reset, which does not read them. For example, baseFrame 10 starts
        // the fade at frame 15 and finishes at 20. With baseFrame 0, fadeInFrame equals 5, the
        // stop branch is taken first, and the particle finishes at frame 10 without fading.
        this.fadeInFrame = (baseFrame + 5);
        this.endFrame = (this.fadeInFrame + 5);
    }

    @Override
    public void reset(Object... args) {
        super.reset(args);

        setSize(mTexture.getSize());

        mAlpha = 1.0F;
        this.frameCount = 0;
        mPosition.x = this.origin.x;
        mPosition.y = (this.origin.y + 500.0F);

        mVelocity.y = -100.0F;
        this.alphaStep = 0.0F;
        this.scaleStep = 0.0F;
    }

    @Override
    public boolean update(int deltaTime) {
        this.mAlpha += this.alphaStep;

        this.mScale.x += this.scaleStep;
        this.mScale.y += this.scaleStep;

        this.mPosition.y += this.mVelocity.y;

        invalidate();

        this.frameCount += 1;

        if (this.frameCount == 5) {
            this.mVelocity.y = 0.0F;
        } else if (this.frameCount == this.fadeInFrame) {
            this.alphaStep = -0.2F;
            this.scaleStep = 0.2F;
        } else if (this.frameCount >= this.endFrame) {
            finish();
        }
        return true;
    }
}
