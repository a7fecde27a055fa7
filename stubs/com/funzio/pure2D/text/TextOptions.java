// Stand-in for the 2D engine: the paints and padding that a text is measured with.
package com.funzio.pure2D.text;

import android.graphics.Paint;
import android.text.TextPaint;

import com.funzio.pure2D.gl.gl10.textures.TextureOptions;

public class TextOptions extends TextureOptions {

    public TextPaint inTextPaint = new TextPaint();
    public Paint inStrokePaint;
    public float inPaddingX;
    public float inPaddingY;

    public static TextOptions getDefault() {
        return new TextOptions();
    }
}
