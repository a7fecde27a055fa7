/*
 * Sprite particle of 16 by 16 that bursts outward from its origin at a random size, pulls partway
 * back, then lingers until finishing at frame 24. Each update moves it by its velocity and grows
 * its scale by scaleStep. At frame 8 both are reversed, and at frame 10 both stop.
 */
package unnamed;

import android.graphics.PointF;

import com.funzio.pure2D.gl.gl10.textures.Texture;
import com.funzio.pure2D.particles.SpriteParticle;

import jp.talveren.rpgplus.displays.particles.ParticleAdapter;

public class SparkleParticle
        extends SpriteParticle {
    private final PointF origin;
    private float scaleStep;
    private int frameCount;

    public SparkleParticle(Texture texture, PointF origin) {
        setTexture(texture);
        this.origin = origin;
        reset();
    }

    @Override
    public void reset(Object... args) {
        super.reset(args);

        setSize(16.0F, 16.0F);
        mAlpha = 1.0F;

        // Random starting scale in [1, 4), shared by both axes.
        this.mScale.x = ((this.mScale.y = this.mRandom.nextFloat() * 3.0F + 1.0F));


        this.mPosition.x = this.origin.x;
        this.mPosition.y = this.origin.y;


        this.scaleStep = (0.5F * this.mScale.x);
        // The scale step is half the starting scale, and the speed on each axis is scaleStep × 8.
        // For example, starting scale 2 gives a step of 1 and a speed of 8 per update.
        this.mVelocity.x = (this.mVelocity.y = this.scaleStep / 2.0F * 16.0F);

        this.frameCount = 0;
    }

    @Override
    public boolean update(int deltaTime) {
        this.mPosition.x += this.mVelocity.x;
        this.mPosition.y += this.mVelocity.y;

        this.mScale.x += this.scaleStep;
        this.mScale.y += this.scaleStep;


        invalidate();

        this.frameCount += (ParticleAdapter.FRAME_THROTTLE ? 2 : 1);

        // Unthrottled, eight outward updates are followed by two reversed ones, leaving the
        // sparkle six steps out. With starting scale 2 it ends at scale 2 + 6 × 1 = 8 and rests 48
        // units from the origin on each axis.
        if (this.frameCount == 8) {
            this.scaleStep *= -1.0F;
            this.mVelocity.x *= -1.0F;
            this.mVelocity.y *= -1.0F;
        } else if (this.frameCount == 10) {
            this.scaleStep = 0.0F;
            this.mVelocity.x = 0.0F;
            this.mVelocity.y = 0.0F;
        } else if (this.frameCount >= 24) {
            finish();
        }
        return true;
    }
}
