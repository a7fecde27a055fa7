/*
 * Emitter whose only work happens on its first update. It creates fresh ring and glow textures
 * from the given drawable IDs and adds one FadingSpriteParticle of each to a separate background
 * layer. Both sprites use origin (81, 0) and sit 100 units above the emitter's position. The
 * emitter removes itself once finished.
 */
package jp.talveren.rpgplus.displays.particles.magic;

import android.graphics.PointF;

import com.funzio.pure2D.BaseScene;
import com.funzio.pure2D.containers.DisplayGroup;
import com.funzio.pure2D.gl.gl10.textures.DrawableTexture;
import com.funzio.pure2D.gl.gl10.textures.TextureOptions;

import jp.talveren.rpgplus.displays.particles.ReactableHybridEmitter;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;

import unnamed.FadingSpriteParticle;

public class GlowMagic extends ReactableHybridEmitter {

    private final DisplayGroup backgroundLayer;
    /**
     * Its own update counter, separate from the inherited frame, used only to detect the first
     * update.
     */
    private int frameCount;
    private final int ringDrawable;
    private final int glowDrawable;

    public GlowMagic(BaseScene scene, DisplayGroup backgroundLayer, PointF position,
            int ringDrawable, int glowDrawable) {
        this.mScene = scene;
        this.backgroundLayer = backgroundLayer;
        // The caller's PointF is stored, not copied. Changes the caller makes to it before the
        // first update move where the sprites are placed.
        this.mPosition = position;
        this.ringDrawable = ringDrawable;
        this.glowDrawable = glowDrawable;

        setRemoveOnFinish(true);
    }

    private void addRingSprite() {
        TextureOptions options = TextureOptions.getDefault();
        options.inMipmaps = 1;
        DrawableTexture ringTextureUnit = ((RPGPlusTextureManager) mScene.getTextureManager())
                .createDrawableTexture(ringDrawable, options);
        FadingSpriteParticle up = new FadingSpriteParticle(ringTextureUnit);
        up.setOrigin(81, 0);
        up.setPosition(mPosition.x, mPosition.y - 100);
        backgroundLayer.addChild(up);
    }

    private void addGlowSprite() {
        TextureOptions options = TextureOptions.getDefault();
        options.inMipmaps = 1;
        DrawableTexture glowTextureUnit = ((RPGPlusTextureManager) mScene.getTextureManager())
                .createDrawableTexture(glowDrawable, options);
        FadingSpriteParticle up = new FadingSpriteParticle(glowTextureUnit);
        up.setOrigin(81, 0);
        up.setPosition(mPosition.x, mPosition.y - 100);
        backgroundLayer.addChild(up);
    }

    @Override
    public boolean update(int deltaTime) {
        if (frameCount == 0) {
            // The ring is added before the glow, so it is the earlier of the two children in
            // backgroundLayer.
            addRingSprite();
            addGlowSprite();
        }

        frameCount++;
        return super.update(deltaTime);
    }

}
