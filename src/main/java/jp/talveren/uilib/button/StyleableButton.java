/*
 * A Button that can use a named font, outline its text, and switch between a dimmed disabled look
 * and its normal look. When stroking is on, onDraw adds an outline pass before the normal text.
 * disable saves the text colors in savedTextColors, and enable restores them.
 */
package jp.talveren.uilib.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import jp.talveren.uilib.util.FontManager;

import jp.talveren.uilib.R;

public class StyleableButton extends Button {
    private boolean strokeEnabled = false;
    private float strokeWidth = 0;
    private int strokeColor;
    /**
     * Holds the original text colors while the button is disabled; null means there is nothing to
     * restore.
     */
    private ColorStateList savedTextColors = null;

    public StyleableButton(Context context) {
        // Chains through to the three-argument constructor with null attrs and defStyle 0.
        this(context, null);
    }

    public StyleableButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        loadStyleAttributes(context, attrs);
    }
    
    public StyleableButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadStyleAttributes(context, attrs);
        if (!isInEditMode())
            applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        final String customFont = a.getString(R.styleable.CustomTextView_font);
        if (customFont != null) {
            Typeface tf = FontManager.getInstance().getFontByName(customFont
                    .toString());
            if (tf != null)
                setTypeface(tf);
            else
                Log.i("error", "Requested typeface '" + customFont + "' not found");
        }
        // TypedArrays are pooled, so each one must be recycled once its values are read.
        a.recycle();
    }

    private void loadStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        strokeEnabled = a.getBoolean(R.styleable.CustomTextView_strokeEnabled, false);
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
            setTextColor(textColor);
        }
        super.onDraw(canvas);
    }

    public void disable() {
        // mutate gives this button its own background state, so the alpha of 180 out of 255 does
        // not dim other views that share the same drawable.
        getBackground().mutate().setAlpha(180);
        setEnabled(false);
        // Colors are saved only when none are held, so a second disable does not store the gray it
        // set earlier as the colors to restore.
        if (savedTextColors == null) {
            savedTextColors = getTextColors();
        }
        setTextColor(Color.GRAY);
    }

    public void enable() {
        // After disable the background is the mutated instance, so this resets only this button's
        // copy to full opacity.
        getBackground().setAlpha(255);
        setEnabled(true);
        if (savedTextColors != null) {
            setTextColor(savedTextColors);
            savedTextColors = null;
        }
    }

    public void setStroke(boolean strokeFlag) {
        // Takes effect the next time the view draws.
        this.strokeEnabled = strokeFlag;
    }
}
