/*
 * Emitter that loads ring, glow and sparkle textures once. As it updates, it queues a
 * FlagParticleSpawner for each position in turn, paired with the Type at the same index. Static
 * accessors expose the textures, the frame counter, the particle cap and addParticle to code
 * outside the class. The emitter removes itself once finished.
 */
package jp.talveren.rpgplus.displays.particles.magic;

import android.graphics.PointF;

import com.funzio.pure2D.BaseScene;
import com.funzio.pure2D.gl.gl10.textures.DrawableTexture;
import com.funzio.pure2D.particles.SpriteParticle;
import com.funzio.pure2D.gl.gl10.textures.TextureOptions;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.displays.particles.ReactableHybridEmitter;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;

import unnamed.FlagParticleSpawner;

public class FlagMagic extends ReactableHybridEmitter {

    private final List<PointF> positions;
    private final List<Type> types;

    private final DrawableTexture glowTexture;
    private final DrawableTexture ringTexture;
    private final DrawableTexture sparkTexture;

    /**
     * Two slots per position plus 10, so three positions give 16.
     */
    private final int maxParticles;

    /**
     * types must have at least as many entries as positions, or update throws when it indexes past
     * the end of types.
     */
    public FlagMagic(BaseScene scene, List<PointF> positions, List<Type> types) {
        TextureOptions options = TextureOptions.getDefault();
        options.inMipmaps = 1;

        this.positions = positions;

        maxParticles = ((positions.size() * 4) / 2) + 10;
        this.types = types;

        ringTexture = ((RPGPlusTextureManager) scene.getTextureManager()).createDrawableTexture(
                R.drawable.particle_magic_ring, options);
        glowTexture = ((RPGPlusTextureManager) scene.getTextureManager()).createDrawableTexture(
                R.drawable.particle_magic_glow, options);
        sparkTexture = ((RPGPlusTextureManager) scene.getTextureManager()).createDrawableTexture(
                R.drawable.particle_magic_sparkle, options);

        setRemoveOnFinish(true);
    }

    @Override
    public boolean update(int deltaTime) {
        // queue particle event
        // Calculate index into positions list based on frame count
        int index = frame / 4;

        // frame is incremented here and again in ReactableHybridEmitter.update, so it advances by
        // two per update. A flag is therefore queued every other update: frames 0, 4 and 8 fall on
        // updates 1, 3 and 5.
        if (frame % 4 == 0 && index < positions.size()) {
            queueEvent(new FlagParticleSpawner(this, positions.get(index), types.get(index)));
        }

        frame++;

        return super.update(deltaTime);
    }

    public enum Type {
        SILVER, FEUDAL, UNDEAD
    }

    public static int getMaxParticles(FlagMagic magic) {
        return magic.maxParticles;
    }

    public static int getFrameCounter(FlagMagic magic) {
        return magic.frame;
    }

    public static DrawableTexture getRingTexture(FlagMagic magic) {
        return magic.ringTexture;
    }

    public static DrawableTexture getGlowTexture(FlagMagic magic) {
        return magic.glowTexture;
    }

    public static DrawableTexture getSparkTexture(FlagMagic magic) {
        return magic.sparkTexture;
    }

    public static void queueParticle(FlagMagic magic, SpriteParticle particle) {
        magic.addParticle(particle);
    }
}
