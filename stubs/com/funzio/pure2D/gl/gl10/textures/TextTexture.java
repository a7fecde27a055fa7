// Stand-in for the 2D engine: a texture of a line of text, as large as the text measures with its
// options' paint and padding. Nothing is drawn.
package com.funzio.pure2D.gl.gl10.textures;

import android.graphics.Rect;

import com.funzio.pure2D.gl.gl10.GLState;
import com.funzio.pure2D.text.TextOptions;

public class TextTexture extends Texture {

    private final String mText;
    private final TextOptions mOptions;

    public TextTexture(final GLState glState, final String text, final TextOptions options) {
        super(glState);
        mText = text;
        mOptions = options == null ? TextOptions.getDefault() : options;
        reload();
    }

    @Override
    public void reload() {
        final Rect bounds = new Rect();
        mOptions.inTextPaint.getTextBounds(mText, 0, mText.length(), bounds);
        final float w = mOptions.inTextPaint.measureText(mText) + mOptions.inPaddingX * 2;
        final float h = bounds.height() + mOptions.inPaddingY * 2;
        setBitmapSize((int) Math.ceil(w), (int) Math.ceil(h), (int) Math.ceil(w), (int) Math.ceil(h));
    }
}
