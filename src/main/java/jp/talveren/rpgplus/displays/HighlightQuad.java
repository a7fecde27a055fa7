/*
 * Draws a textured quad behind an object and replaces the texture-loaded callback, so that the
 * arriving image first places the quad from its load offset, then scales it up by its padding and
 * shifts it back. Every placement step reads the quad's size, so the callback sets the texture
 * before anything else.
 */
package jp.talveren.rpgplus.displays;

import android.graphics.PointF;

import jp.talveren.rpgplus.displays.texture.RPGPlusTexture;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;

/**
 * A textured quad padded a little beyond its image, drawn behind an object to highlight it.
 */
public class HighlightQuad extends TexturedQuad {

    public HighlightQuad(String imagePath, PointF offsets) {
        super(imagePath, offsets);
        // Overwrites any callback the superclass constructor installed, so the padded placement
        // runs in place of it.
        mTextureLoadedCallback = new PaddedPlacementCallback(this);
    }

    /**
     * Once the texture loads, this enlarges the quad by 10 units of padding, scaled by 0.9379, and
     * recentres it.
     */
    static class PaddedPlacementCallback implements RPGPlusTextureManager.TextureLoadedCallback {
        /**
         * Applied after the padding is added, which keeps the enlarged quad close to its image
         * size.
         */
        private final float scaleFactor;
        final HighlightQuad quad;
    
        PaddedPlacementCallback(final HighlightQuad quad) {
            this.quad = quad;
            this.scaleFactor = 0.9379f;
        }
    
        /**
         * The path argument is ignored. Position is set twice: the first call places the quad from
         * the load offset, and the second subtracts 5 on each axis from that result.
         */
        @Override
        public void onTextureLoaded(final String path, final RPGPlusTexture texture) {
            // Must come first, because getHeight and getSize below only reflect the image once the
            // texture is set.
            this.quad.setTexture(texture);
            // This offsets by mTextureLoadOffset and lifts the quad by its own height.
            this.quad.setPosition(-this.quad.mTextureLoadOffset.x, this.quad.mTextureLoadOffset.y - this.quad.getHeight());
            // Padding is added to the unscaled size, before any scaling.
            final float paddedWidth = this.quad.getSize().x + 10.0f;
            final float paddedHeight = this.quad.getSize().y + 10.0f;
            // For a 100-wide quad, the x scale is (110 × 0.9379) / 100 ≈ 1.032.
            this.quad.setScale(paddedWidth * this.scaleFactor / this.quad.getSize().x, paddedHeight * this.scaleFactor / this.quad.getSize().y);
            // This shifts by half of the 10-unit padding to keep the quad centred.
            this.quad.setPosition(this.quad.getPosition().x - 5.0f, this.quad.getPosition().y - 5.0f);
        }
    }
}
