// Stand-in for the 2D engine: a font of the given characters drawn with text options. It measures
// text; nothing is drawn.
package com.funzio.pure2D.text;

import android.graphics.PointF;
import android.graphics.Rect;

import com.funzio.pure2D.gl.gl10.GLState;

public class BitmapFont {

    private final String mCharacters;
    private final TextOptions mOptions;
    private boolean mLoaded;

    public BitmapFont(final String characters, final TextOptions options) {
        mCharacters = characters;
        mOptions = options;
    }

    public void load(final GLState glState) {
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public String getCharacters() {
        return mCharacters;
    }

    public TextOptions getTextOptions() {
        return mOptions;
    }

    /** The size of the text in this font, padding included. */
    public PointF measure(final String text) {
        final Rect bounds = new Rect();
        mOptions.inTextPaint.getTextBounds(text, 0, text.length(), bounds);
        return new PointF(mOptions.inTextPaint.measureText(text) + mOptions.inPaddingX * 2, bounds.height() + mOptions.inPaddingY * 2);
    }
}
