/*
 * Keeps the image file's size and the ratio between the decoded width and the file width, so
 * callers can map decoded pixels back to file pixels.
 */
package jp.talveren.rpgplus.displays.texture;

import com.funzio.pure2D.gl.gl10.textures.TextureOptions;

import jp.talveren.assetloader.types.BitmapParams;

/**
 * The decode parameters of a texture's bitmap. They record the size of the image file and how far
 * the decoded bitmap was scaled from it.
 */
public class RPGPlusTextureParams extends BitmapParams {

    private int mOriginalWidth;
    private int mOriginalHeight;
    /**
     * Stays 1 until a resized decode is reported.
     */
    private float mScaling = 1;

    public RPGPlusTextureParams(TextureOptions options) {
    }

    @Override
    public void onDecodeOriginal(int width, int height) {
        super.onDecodeOriginal(width, height);
        mOriginalWidth = width;
        mOriginalHeight = height;
    }

    @Override
    public void onDecodeResized(int width, int height) {
        super.onDecodeResized(width, height);
        // A 512-wide file decoded at 256 gives 0.5. If onDecodeOriginal has not yet given a
        // positive width, the scaling is 1.
        mScaling = mOriginalWidth > 0 ? (float) width / mOriginalWidth : 1;
    }

    public float getScaling() {
        return mScaling;
    }

    public int getOriginalWidth() {
        return mOriginalWidth;
    }

    public int getOriginalHeight() {
        return mOriginalHeight;
    }
}
