package jp.talveren.rpgplus.displays.particles.magic;

import android.graphics.PointF;

import com.funzio.pure2D.containers.Container;
import com.funzio.pure2D.gl.gl10.textures.TextureOptions;

import java.util.Random;

import jp.talveren.rpgplus.displays.particles.ReactableHybridEmitter;
import jp.talveren.rpgplus.displays.texture.RPGPlusTexture;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;
import jp.talveren.rpgplus.utils.AssetUtils;

/**
 * Shoots a few copies of a projectile image from a start to an end point, each shifted by a random
 * offset of up to spread * 5, flying straight or in an arc.
 */
public class ProjectileMagic extends ReactableHybridEmitter {

    public enum VISUAL_TYPE {
        STRAIGHT, ARC
    }

    private static final int PROJECTILES = 5;
    private static final int FRAMES_BETWEEN = 3;

    static final Random random = new Random();

    final PointF startPosition;
    final PointF endPosition;
    final float scale;
    final VISUAL_TYPE visualType;
    final int spread = 3;
    RPGPlusTexture texture;
    private final String cacheKey;

    public ProjectileMagic(String drawableCacheKey, PointF start, PointF end, float scale, VISUAL_TYPE visualType) {
        setRemoveOnFinish(true);
        cacheKey = drawableCacheKey;
        startPosition = start;
        endPosition = end;
        this.scale = scale > 0 ? scale : 1f;
        this.visualType = visualType;
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        TextureOptions options = TextureOptions.getDefault();
        options.inMipmaps = 1;
        ((RPGPlusTextureManager) getScene().getTextureManager()).createRPGPlusTexture(
                AssetUtils.getParticleMagicProjectilePath(cacheKey), options, new ProjectileMagic$1(this));
    }

    @Override
    public boolean update(int deltaTime) {
        if (frame % FRAMES_BETWEEN == 0 && frame / FRAMES_BETWEEN < PROJECTILES) {
            queueEvent(new ProjectileMagic$2(this));
        }
        return super.update(deltaTime);
    }
}
