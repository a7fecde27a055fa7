/*
 * Emitter that, once added to a scene, asks the texture manager to load the symbol image for its
 * cache key and stores the result through a callback. On its first update it queues a spawner that
 * adds one GrowingParticle per target point. It removes itself once finished and turns on
 * automatic bounds updates.
 */
package jp.talveren.rpgplus.displays.particles.magic;

import android.graphics.PointF;

import com.funzio.pure2D.containers.Container;
import com.funzio.pure2D.gl.gl10.textures.TextureOptions;

import java.util.Arrays;
import java.util.List;

import jp.talveren.rpgplus.displays.particles.ReactableHybridEmitter;
import jp.talveren.rpgplus.displays.texture.RPGPlusTexture;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager.TextureLoadedCallback;
import jp.talveren.rpgplus.utils.AssetUtils;

import unnamed.GrowingParticle;

public class SymbolMagic extends ReactableHybridEmitter {
    final List<PointF> targetPositions;
    final float scale;
    RPGPlusTexture texture;
    private final String cacheKey;

    public SymbolMagic(String drawableCacheKey, PointF target, float scale) {
        this(drawableCacheKey, Arrays.asList(new PointF[] {target}), scale);
    }

    public SymbolMagic(String drawableCacheKey, List<PointF> targets, float scale) {

        setRemoveOnFinish(true);
        cacheKey = drawableCacheKey;

        targetPositions = targets;

        // A scale of zero or below falls back to 1.
        if (scale > 0) {
            this.scale = scale;
        } else {
            this.scale = 1f;
        }

        setAutoUpdateBounds(true);
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);

        TextureOptions options = TextureOptions.getDefault();

        options.inMipmaps = 1;

        ((RPGPlusTextureManager) getScene().getTextureManager()).createRPGPlusTexture(
                AssetUtils.getParticleMagicSymbolPath(cacheKey), options,
                new SymbolTextureCallback(this));
    }

    @Override
    public boolean update(int deltaTime) {

        // frame is 0 only before the first super.update, so the spawner is queued once. If the
        // texture has not loaded when the spawner runs, no particles are added and nothing tries
        // again.
        if (frame < 1) {
            queueEvent(new SymbolSpawner(this));
        }

        return super.update(deltaTime);
    }

	static class SymbolTextureCallback implements TextureLoadedCallback {

		final SymbolMagic magic;

		SymbolTextureCallback(SymbolMagic symbolmagic) {
			magic = symbolmagic;
		}

		@Override
		public void onTextureLoaded(String path, RPGPlusTexture texture) {
			magic.texture = texture;
		}
	}

	static class SymbolSpawner implements Runnable {

		final SymbolMagic magic;

		SymbolSpawner(SymbolMagic symbolmagic) {
			magic = symbolmagic;
		}

		@Override
		public void run() {
			if (magic.texture != null) {

				for (PointF target : magic.targetPositions) {

					GrowingParticle p = new GrowingParticle(
							magic.texture,
							magic.mPosition,
							magic.scale);

					// Each particle is offset by 80 in y from its target. It also receives the
					// emitter's own position object.
					p.setPosition(target.x, target.y + 80);
					magic.addParticle(p);

				}

			}

		}
	}
}
