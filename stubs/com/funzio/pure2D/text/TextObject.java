// Stand-in for the 2D engine: a display object showing a text, as large as the text measures.
// It draws nothing.
package com.funzio.pure2D.text;

import android.graphics.Rect;

import com.funzio.pure2D.DisplayObject;

public class TextObject extends DisplayObject {

    private String mText = "";

    public void setText(final String text, final TextOptions options, final boolean autoSize) {
        mText = text == null ? "" : text;
        if (autoSize) {
            final Rect bounds = new Rect();
            options.inTextPaint.getTextBounds(mText, 0, mText.length(), bounds);
            setSize(options.inTextPaint.measureText(mText) + options.inPaddingX * 2, bounds.height() + options.inPaddingY * 2);
        }
    }

    public String getText() {
        return mText;
    }
}
