/*
 * A ToggleButton that can apply a named font from FontManager and draw its text with an outline.
 * The constructors that take attributes read the stroke settings and the font from the
 * CustomTextView styleable set. When stroking is on, onDraw draws the text twice: an outline pass
 * in the stroke color, then the normal fill on top.
 */
package jp.talveren.uilib.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ToggleButton;

import jp.talveren.uilib.util.FontManager;

import jp.talveren.uilib.R;

/**
 * Toggle button which supports the following custom attributes.
 * <li> font - gives the font to use for text.
 * <li> strokeEnabled - if set, will use a stroke around the text
 * <li> strokeWidth - the width of the stroke
 * <li> strokeColor - the color of the stroke
 */
public class CustomToggleButton extends ToggleButton {
    private boolean strokeEnabled;
    private float strokeWidth;
    private int strokeColor;
    
    /**
     * No attributes are read here, so stroking stays off and the default typeface is kept.
     */
    public CustomToggleButton(Context context) {
        super(context);
    }

    public CustomToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadStyleAttributes(context, attrs);
        // Font lookup is skipped in layout editor previews, where isInEditMode returns true.
        if (!isInEditMode())
            applyFont(context, attrs);
    }
    
    public CustomToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadStyleAttributes(context, attrs);
        if (!isInEditMode())
            applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        final String customFont = a.getString(R.styleable.CustomTextView_font);
        // getString returns null when the font attribute is absent, which leaves the typeface
        // unchanged; an unknown font name is only logged.
        if (customFont != null) {
            Typeface tf = FontManager.getInstance().getFontByName(customFont
                    .toString());
            if (tf != null)
                setTypeface(tf);
            else
                Log.i("error", "Requested typeface '" + customFont + "' not found");
        }
        a.recycle();
    }

    private void loadStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        strokeEnabled = a.getBoolean(R.styleable.CustomTextView_strokeEnabled, false);
        // A width of 0 gives Paint's one-pixel hairline stroke; strokeColor defaults to opaque
        // white.
        strokeWidth = a.getFloat(R.styleable.CustomTextView_strokeWidth, 0);
        strokeColor = a.getColor(R.styleable.CustomTextView_strokeColor, 0xffffffff);
        a.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeEnabled) {   
            // Save color state
            ColorStateList textColor = getTextColors();
            
            // First pass - Outline
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);

            // Restore fill style and color state
            getPaint().setStyle(Paint.Style.FILL);
            // The fill style and the original colors must be back in place before the second pass,
            // which draws the normal text over the outline; otherwise the text would be drawn
            // outlined in the stroke color again.
            setTextColor(textColor);
        }
        super.onDraw(canvas);
    }
}
