/*
 * Sprite particle that fades in, travels from a start point toward an end point along a parabola
 * under a fixed gravity of -1 per frame, then fades out. reset puts it at the start and derives a
 * constant horizontal speed and an initial vertical speed from the displacement and the 36-frame
 * budget. Each update moves the particle by its velocity, adds gravity to the vertical speed and
 * steps alpha. It switches alpha phases as the frame counter passes 5 and 30, and finishes the
 * particle once the counter reaches maxFrames.
 */
package unnamed;

import android.graphics.PointF;

import com.funzio.pure2D.gl.gl10.textures.Texture;
import com.funzio.pure2D.particles.SpriteParticle;

import jp.talveren.rpgplus.displays.particles.ParticleAdapter;

public class ArcParticle
        extends SpriteParticle {
    private final PointF start;
    private final PointF end;
    private final PointF gravity;
    private final float scale;
    private int frameCount;
    private float alphaStep;
    private int maxFrames;

    public ArcParticle(Texture texture, PointF start, PointF end, float scale) {
        this.gravity = new PointF();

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
        this.frameCount = 0;
        this.maxFrames = 36;


        this.mPosition.x = this.start.x;
        this.mPosition.y = this.start.y;


        // Horizontal speed stays constant; for example, start x 0 and end x 360 give 10 units per
        // update over 36 frames.
        this.mVelocity.x = ((this.end.x - this.start.x) / this.maxFrames);

        // Gravity acts only on y, and update adds it to the vertical speed after each move.
        this.gravity.y = -1.0F;

        // Initial upward speed so the arc lands on the end point after maxFrames steps.
        this.mVelocity.y = ((this.end.y - this.start.y) / this.maxFrames - this.gravity.y * this.maxFrames / 2.0F);


        // Unthrottled, five updates at +0.2 bring alpha from 0 to 1.0, and the step is then zeroed
        // until frame 30.
        this.alphaStep = 0.2F;
    }

    @Override
    public boolean update(int deltaTime) {
        this.mPosition.x += this.mVelocity.x;
        this.mPosition.y += this.mVelocity.y;
        this.mVelocity.y += this.gravity.y;

        this.mAlpha += this.alphaStep;

        invalidate();

        // Under frame throttling each update counts as two frames, so the 36-frame timeline ends
        // after 18 updates.
        this.frameCount += (ParticleAdapter.FRAME_THROTTLE ? 2 : 1);

        if (this.frameCount >= 5 && this.frameCount < 30) {
            this.alphaStep = 0.0F;
        } else if (this.frameCount == 30) {
            this.alphaStep = -0.2F;
        } else if (this.frameCount >= this.maxFrames) {
            finish();
        }
        return true;
    }
}
