/*
 * FlyingParticle that starts with zero horizontal scale and widens into view as it flies. reset
 * chooses the sign of the widening step from the flight direction. update grows the x scale before
 * delegating to FlyingParticle.update.
 */
package unnamed;

import android.graphics.PointF;

import com.funzio.pure2D.gl.gl10.textures.Texture;

public class MirroredFlyingParticle
        extends FlyingParticle {
    private float mirrorStep;

    public MirroredFlyingParticle(Texture texture, PointF start, PointF end, float scale) {
        super(texture, start, end, scale);
    }

    @Override
    public void reset(Object... args) {
        super.reset(args);
        this.mScale.x = 0.0F;
        if (this.start.x < this.end.x) {
            // 0.06666667 is 1/15. The step is added on each update until frameCount, read before
            // the superclass advances it, reaches 15, leaving x scale near +1 or -1 depending on
            // direction.
            this.mirrorStep = 0.06666667F;
        } else {
            this.mirrorStep = -0.06666667F;
        }
    }

    @Override
    public boolean update(int deltaTime) {
        this.mScale.x += this.mirrorStep;
        if (this.frameCount >= 15) {
            this.mirrorStep = 0.0F;
        }

        return super.update(deltaTime);
    }
}
