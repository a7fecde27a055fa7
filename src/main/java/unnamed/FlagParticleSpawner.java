/*
 * Runnable that, when run, queues one FlagParticle on the given FlagMagic and picks its texture by
 * flag type. SILVER uses the ring texture, FEUDAL the glow texture, and every other type the spark
 * texture. Each particle's base frame is the magic's maximum particle count minus half its frame
 * counter, read at the time of the run.
 */
package unnamed;

import android.graphics.PointF;

import jp.talveren.rpgplus.displays.particles.magic.FlagMagic;

public class FlagParticleSpawner
        implements Runnable {
    final FlagMagic magic;
    private final PointF origin;
    private final FlagMagic.Type type;

    public FlagParticleSpawner(FlagMagic magic, PointF origin, FlagMagic.Type type) {
        this.magic = magic;
        // The origin is copied with an offset of +100 in x and +40 in y, so later changes to the
        // caller's point do not move the particles.
        this.origin = new PointF(origin.x + 100.0F, origin.y + 40.0F);
        this.type = type;
    }

    @Override
    public void run() {
        switch (this.type) {
            case SILVER:
                // For example, max particles 20 and frame counter 10 give base frame 20 - 5 = 15,
                // so the flag fades from frame 20 and finishes at 25.
                FlagMagic.queueParticle(this.magic, new FlagParticle(FlagMagic.getRingTexture(this.magic), this.origin, FlagMagic.getMaxParticles(this.magic) - FlagMagic.getFrameCounter(this.magic) / 2));
                break;
            case FEUDAL:
                FlagMagic.queueParticle(this.magic, new FlagParticle(FlagMagic.getGlowTexture(this.magic), this.origin, FlagMagic.getMaxParticles(this.magic) - FlagMagic.getFrameCounter(this.magic) / 2));
                break;
            default:
                FlagMagic.queueParticle(this.magic, new FlagParticle(FlagMagic.getSparkTexture(this.magic), this.origin, FlagMagic.getMaxParticles(this.magic) - FlagMagic.getFrameCounter(this.magic) / 2));
                break;
        }
    }
}
