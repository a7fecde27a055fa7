/*
 * Holds one static helper that asks the texture manager to build a bitmap font for a typeface and
 * size ahead of use, so drawing text later need not create it.
 */
package jp.talveren.rpgplus.displays;

import android.graphics.Color;
import android.graphics.Typeface;

import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;

/**
 * Text drawn from a bitmap font that the texture manager builds once and keeps.
 */
public class BmfTextDisplay {

    /**
     * Builds the white font with a black shadow for the typeface and size, so that it is ready
     * before the first text needs it.
     */
    public static void preloadWithShadow(RPGPlusTextureManager textureManager, Typeface typeface, float textSize) {
        textureManager.createBitmapFont(typeface, textSize, Color.WHITE, 0, Color.BLACK);
    }
}
