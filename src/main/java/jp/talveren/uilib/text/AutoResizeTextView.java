/*
 * Shrinks the text after each layout until the wrapped text fits the view's content area. Text
 * changes request a new layout, and onLayout measures the area inside the compound padding. It
 * then asks fitTextSize, which lays the text out with StaticLayout at falling sizes, starting from
 * the size read at construction. A new size is set only when it differs from the current one.
 */
package jp.talveren.uilib.text;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A text view that shrinks its text, down to a minimum size, until the text fits in the view.
 */
public class AutoResizeTextView extends CustomTextView {

    /**
     * Lower bound in scale-independent pixels; fitTextSize converts it to pixels for the current
     * display metrics.
     */
    private static final float MIN_TEXT_SIZE_SP = 8;

    /**
     * Largest size in pixels, read after the superclass constructor has applied attributes.
     * onLayout's setTextSize never changes it, so every fit starts here again and text can grow
     * back after shrinking.
     */
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Skips areas of zero or less, for example a layout pass before the view has a width.
        if (width > 0 && height > 0 && maxTextSize > 0) {
            float size = fitTextSize(width, height);
            if (size != getTextSize()) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }

    private float fitTextSize(int width, int height) {
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        // Works on a copy of the view's paint, so the trial sizes never touch the paint the view
        // draws with.
        TextPaint paint = new TextPaint(getPaint());
        CharSequence text = getText();
        float size = maxTextSize;
        // Steps down one pixel at a time. With maxTextSize 40 and minSize 16 (8 sp at scaled
        // density 2), it tries 40, 39 and so on, down to 17, and stops at the first size that
        // fits; if none fits, the loop ends at 16. If maxTextSize is already at or below minSize,
        // the loop doesn't run and minSize is returned.
        while (size > minSize) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), true);
            // A getMaxLines of Integer.MAX_VALUE counts as no line limit; otherwise the line count
            // must also stay within it.
            if (layout.getHeight() <= height && (getMaxLines() == Integer.MAX_VALUE || layout.getLineCount() <= getMaxLines())) {
                break;
            }
            size -= 1;
        }
        // Clamps a fractional start that steps below the limit: 40.5 ends at 15.5 and returns
        // minSize 16.
        return Math.max(size, minSize);
    }
}
