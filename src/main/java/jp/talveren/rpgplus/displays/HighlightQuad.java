package jp.talveren.rpgplus.displays;

import android.graphics.PointF;

/**
 * A textured quad padded a little beyond its image, drawn behind an object to highlight it.
 */
public class HighlightQuad extends TexturedQuad {

    public HighlightQuad(String imagePath, PointF offsets) {
        super(imagePath, offsets);
        mTextureLoadedCallback = new HighlightQuad$1(this);
    }
}
