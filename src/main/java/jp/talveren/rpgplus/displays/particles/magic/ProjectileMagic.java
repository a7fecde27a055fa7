/*
 * Shows a spell as up to five projectiles sharing one texture that flies from a start point to an
 * end point. When the emitter is added to a scene, it asks the texture manager to load the image.
 * The image arrives later through ProjectileTextureCallback, which stores it in the shared texture
 * field. Each update on a qualifying frame queues a ProjectileSpawner. The spawner reads that
 * field, offsets the path and adds one particle. A spawn that runs before the texture arrives is
 * lost and never retried, so fewer than five projectiles can appear.
 */
package jp.talveren.rpgplus.displays.particles.magic;

import android.graphics.PointF;

import com.funzio.pure2D.containers.Container;
import com.funzio.pure2D.gl.gl10.textures.TextureOptions;

import java.util.Random;

import jp.talveren.rpgplus.displays.particles.ReactableHybridEmitter;
import jp.talveren.rpgplus.displays.texture.RPGPlusTexture;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager.TextureLoadedCallback;
import jp.talveren.rpgplus.utils.AssetUtils;

import unnamed.ArcParticle;
import unnamed.FlyingParticle;

/**
 * Shoots a few copies of a projectile image from a start to an end point, each shifted by a random
 * offset of up to spread * 5, flying straight or in an arc.
 */
public class ProjectileMagic extends ReactableHybridEmitter {

    /**
     * Chooses the particle class: ARC builds an ArcParticle, anything else a FlyingParticle.
     */
    public enum VISUAL_TYPE {
        STRAIGHT, ARC
    }

    /**
     * Number of spawn frames; with FRAMES_BETWEEN 3 these are frames 0, 3, 6, 9 and 12.
     */
    private static final int PROJECTILES = 5;
    private static final int FRAMES_BETWEEN = 3;

    /**
     * One generator shared by every ProjectileMagic instance.
     */
    static final Random random = new Random();

    final PointF startPosition;
    final PointF endPosition;
    final float scale;
    final VISUAL_TYPE visualType;
    /**
     * With 3, each axis offset is drawn from -15..15.
     */
    final int spread = 3;
    RPGPlusTexture texture;
    private final String cacheKey;

    public ProjectileMagic(String drawableCacheKey, PointF start, PointF end, float scale, VISUAL_TYPE visualType) {
        setRemoveOnFinish(true);
        cacheKey = drawableCacheKey;
        startPosition = start;
        endPosition = end;
        // A zero or negative scale falls back to 1, so -2 becomes 1 while 0.5 is kept.
        this.scale = scale > 0 ? scale : 1f;
        this.visualType = visualType;
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        TextureOptions options = TextureOptions.getDefault();
        // Turns on mipmapping for the projectile texture.
        options.inMipmaps = 1;
        ((RPGPlusTextureManager) getScene().getTextureManager()).createRPGPlusTexture(
                AssetUtils.getParticleMagicProjectilePath(cacheKey), options, new ProjectileTextureCallback(this));
    }

    @Override
    public boolean update(int deltaTime) {
        // Frame 15 gives 15 / 3 = 5, which is not below 5, so spawning stops after frame 12.
        if (frame % FRAMES_BETWEEN == 0 && frame / FRAMES_BETWEEN < PROJECTILES) {
            // The spawn is queued as an event rather than built inside update.
            queueEvent(new ProjectileSpawner(this));
        }
        // The result of the superclass update is passed back unchanged.
        return super.update(deltaTime);
    }

	/**
	 * Holds the emitter so the loaded texture can be written back into it.
	 */
	static class ProjectileTextureCallback implements TextureLoadedCallback {

		final ProjectileMagic magic;

		ProjectileTextureCallback(ProjectileMagic projectilemagic) {
			magic = projectilemagic;
		}

		@Override
		public void onTextureLoaded(String path, RPGPlusTexture texture) {
			// Until this runs, texture is null and the spawner adds nothing.
			magic.texture = texture;
		}
	}

    /**
     * Builds one projectile per run from the emitter's current fields.
     */
    static class ProjectileSpawner implements Runnable {

        final ProjectileMagic magic;

        ProjectileSpawner(ProjectileMagic projectilemagic) {
            magic = projectilemagic;
        }

        @Override
        public void run() {
            // With no texture loaded yet, this run spawns nothing.
            if (magic.texture != null) {
                // An integer offset in [-5*spread, 5*spread], so spread 2 gives -10..10. spread must
                // be 0 or more, or nextInt throws.
                float xOffset = ProjectileMagic.random.nextInt((magic.spread * 10) + 1)
                        - magic.spread * 5;
                float yOffset = ProjectileMagic.random.nextInt((magic.spread * 10) + 1)
                        - magic.spread * 5;

                PointF offset = new PointF(xOffset, yOffset);

                // The same offset shifts both ends, so the path moves without changing direction or
                // length.
                float startX = magic.startPosition.x + offset.x;
                float startY = magic.startPosition.y + offset.y;

                PointF start = new PointF(startX, startY);

                float endX = magic.endPosition.x + offset.x;
                float endY = magic.endPosition.y + offset.y;

                PointF end = new PointF(endX, endY);

                // visualType must not be null. Any type other than ARC flies straight.
                if (magic.visualType.equals(ProjectileMagic.VISUAL_TYPE.ARC)) {
                    // The offset start and end points and the emitter scale go into the particle.
                    ArcParticle p = new ArcParticle(magic.texture,
                            start, end, magic.scale);
                    magic.addParticle(p);

                    // Returning here keeps the arc case from also adding a straight particle.
                    return;
                }
                FlyingParticle p = new FlyingParticle(magic.texture,
                        start, end, magic.scale);
                magic.addParticle(p);
            }
        }
    }
}
