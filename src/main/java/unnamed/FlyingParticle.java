/*
 * Sprite particle that accelerates from rest at a start point toward an end point, turning to face
 * its direction of travel. It fades in over the first frames and fades out after frame 30. reset
 * derives a constant acceleration proportional to the displacement. update moves the particle by
 * its velocity before adding the acceleration, so speed grows each step. The protected fields let
 * MirroredFlyingParticle read start, end and frameCount around this update.
 */
package unnamed;

import android.graphics.PointF;

import com.funzio.pure2D.gl.gl10.textures.Texture;
import com.funzio.pure2D.particles.SpriteParticle;

import jp.talveren.rpgplus.displays.particles.ParticleAdapter;

public class FlyingParticle
        extends SpriteParticle {
    protected final PointF start;
    protected final PointF end;
    protected final PointF acceleration;
    protected float alphaStep;
    protected int frameCount;
    protected int maxFrames;
    private final float scale;

    public FlyingParticle(Texture texture, PointF start, PointF end, float scale) {
        this.acceleration = new PointF();

        setTexture(texture);
        setAutoUpdateBounds(true);
        this.start = start;
        this.end = end;
        this.scale = scale;
        reset();
    }

    @Override
    public void reset(Object... args) {
        super.reset(args);

        PointF size = this.mTexture.getSize();
        setSize(size.x * this.scale, size.y * this.scale);

        this.mAlpha = 0.0F;

        this.mPosition.x = this.start.x;
        this.mPosition.y = this.start.y;


        this.mVelocity.x = 0.0F;
        this.mVelocity.y = 0.0F;


        // 0.0022222223 is 1/450. Because position moves before velocity grows, n updates cover
        // a·n(n-1)/2, so by unthrottled update 30 the particle has covered 435/450, about 97% of
        // the displacement.
        this.acceleration.x = ((this.end.x - this.start.x) * 0.0022222223F);
        this.acceleration.y = ((this.end.y - this.start.y) * 0.0022222223F);


        // Mirror the sprite when flying to the left.
        if (this.end.x < this.start.x) {
            this.mScale = new PointF(-1.0F, 1.0F);
        }

        this.alphaStep = 0.2F;
        this.frameCount = 0;
        this.maxFrames = 36;
    }

    @Override
    public boolean update(int deltaTime) {
        this.mPosition.x += this.mVelocity.x;
        this.mPosition.y += this.mVelocity.y;

        this.mVelocity.x += this.acceleration.x;
        this.mVelocity.y += this.acceleration.y;


        // Point the sprite along its velocity, in degrees.
        if (this.mVelocity.x > 0.0F) {
            this.mRotation = ((float) (Math.atan(this.mVelocity.y / this.mVelocity.x) * 57.29577951308232));
        } else if (this.mVelocity.x < 0.0F) {
            // For leftward motion the angle is negated, pairing with the x mirror set in reset.
            this.mRotation = ((float) -(Math.atan(this.mVelocity.y / this.mVelocity.x) * 57.29577951308232));
        } else if (this.mVelocity.y > 1.0F) {
            // With exactly zero horizontal speed, the sprite points along y only once the vertical
            // speed exceeds 1 in size. Smaller speeds, including the zero velocity after frame 30,
            // keep the last rotation.
            this.mRotation = 90.0F;
        } else if (this.mVelocity.y < -1.0F) {
            this.mRotation = 270.0F;
        }

        this.mAlpha += this.alphaStep;

        invalidate();


        // Under frame throttling each update counts as two frames, so only 15 updates run before
        // frame 30 and the particle covers less of its path.
        this.frameCount += (ParticleAdapter.FRAME_THROTTLE ? 2 : 1);

        // Alpha rises 0.2 per update until frame 5, reaching 1.0 unthrottled. It holds until frame
        // 30, then falls 0.2 per update until maxFrames finishes the particle at 36.
        if (this.frameCount >= 5 && this.frameCount < 30) {
            this.alphaStep = 0.0F;
        } else if (this.frameCount == 30) {
            this.alphaStep = -0.2F;


            // Clearing both velocity and acceleration freezes the particle in place while it
            // fades.
            this.mVelocity.x = 0.0F;
            this.mVelocity.y = 0.0F;
            this.acceleration.x = 0.0F;
            this.acceleration.y = 0.0F;
        } else if (this.frameCount >= this.maxFrames) {
            finish();
        }
        return true;
    }
}
