/*
 * Sprite particle that grows out of nothing at its origin, holds, then keeps growing while it
 * fades away. reset starts it at zero scale and zero alpha. Each update adds the alpha and scale
 * steps, which change as the frame counter passes 5 and 50, and the particle finishes at 60.
 */
package unnamed;

import android.graphics.PointF;

import com.funzio.pure2D.gl.gl10.textures.Texture;
import com.funzio.pure2D.particles.SpriteParticle;

import jp.talveren.rpgplus.displays.particles.ParticleAdapter;

public class GrowingParticle
        extends SpriteParticle {
    private final PointF origin;
    private final float scale;
    private int frameCount;
    private float alphaStep;
    private float scaleStep;
    private int maxFrames;

    public GrowingParticle(Texture texture, PointF origin, float scale) {
        setTexture(texture);
        setAutoUpdateBounds(true);
        this.origin = origin;
        this.scale = scale;
        reset();
    }

    @Override
    public void reset(Object... args) {
        super.reset(args);

        setSize(this.mTexture.getSize());

        this.mAlpha = 0.0F;

        this.mScale.y = (this.mScale.x = 0.0F);

        this.frameCount = 0;
        this.maxFrames = 60;


        this.mPosition.x = this.origin.x;
        this.mPosition.y = this.origin.y;


        this.alphaStep = 0.2F;
        // Scale grows by a tenth of the given scale per update, so five unthrottled updates reach
        // half of it. For example, scale 2 gives 0.2 per update and 1.0 after frame 5, while alpha
        // reaches 1.0.
        this.scaleStep = (0.1F * this.scale);
    }

    @Override
    public boolean update(int deltaTime) {
        this.mAlpha += this.alphaStep;

        this.mScale.x += this.scaleStep;
        this.mScale.y += this.scaleStep;

        invalidate();

        this.frameCount += (ParticleAdapter.FRAME_THROTTLE ? 2 : 1);

        if (this.frameCount >= 5 && this.frameCount < 50) {
            this.alphaStep = 0.0F;
            this.scaleStep = 0.0F;
        } else if (this.frameCount == 50) {
            this.alphaStep = -0.1F;
            this.scaleStep = (0.1F * this.scale);
        } else if (this.frameCount >= this.maxFrames) {
            finish();
        }

        return true;
    }
}
