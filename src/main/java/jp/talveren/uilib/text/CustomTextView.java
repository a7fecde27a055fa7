/*
 * Draws a TextView's text in several passes to layer effects: deprecated outer shadows, a
 * state-dependent shadow, a bitmap foreground masked to the glyphs, a stroke and a gradient shine.
 * init reads XML attributes into the fields these passes use. onDraw draws the text once normally,
 * then freezes the view, clears the shadow layer and compound drawables, and runs each pass
 * through super.onDraw. It then restores the drawables, background and shadow layer before
 * unfreezing. While frozen, the invalidate, postInvalidate and requestLayout overrides do nothing,
 * and compound padding comes from a snapshot, so the setters called mid-draw neither schedule work
 * nor move the text.
 */
package jp.talveren.uilib.text;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.WeakHashMap;

import jp.talveren.uilib.util.CompatibilityManager;
import jp.talveren.uilib.util.FontManager;

import jp.talveren.uilib.R;

import unnamed.FloatData;

public class CustomTextView extends TextView {
    private static final String TAG = CustomTextView.class.getSimpleName();
    
    /**
     * Shared by all instances; with SRC_ATOP, the foreground bitmap paints only where the temp
     * bitmap already holds text pixels.
     */
    private static final PorterDuffXfermode SRC_ATOP_MODE = new PorterDuffXfermode(Mode.SRC_ATOP);

    protected Bitmap mBitmap;
    protected Canvas mCanvas;
    protected Drawable mForegroundDrawable;

    /**
     * Off-screen canvas and bitmap pairs, keyed by size as WIDTHxHEIGHT (for example 200x48),
     * filled by generateTempCanvas.
     */
    protected WeakHashMap<String, Pair<Canvas, Bitmap>> mCanvasStore;

    /**
     * True only between freeze and unfreeze, which onDraw calls around its extra passes.
     */
    protected boolean mIsFrozen = false;
    protected boolean mIsShiny;

    /** Cached lock of compound padding */
    protected int[] mLockedCompoundPadding;

    /**
     * @deprecated Replaced by the default shadow attributes
     */
    @Deprecated
    protected ArrayList<FloatData> mOuterShadows;
    /**
     * Vertical gradient built once in applyShinyAttributes, sized to the text size at that moment.
     */
    protected Shader mShiner;
    protected float mStrokeMiter;


    /**
     * Stroke and shadow settings read in init; shadowColor and the three shadow floats also
     * restore the base shadow layer at the end of onDraw.
     */
    private boolean strokeEnabled = false;
    /**
     * Allocated once and refilled with the canvas clip on every foreground draw.
     */
    private final Rect clipRect = new Rect();
    private int shadowColor;
    private ColorStateList shadowColors;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private ColorStateList strokeColors;
    private float strokeWidth = 0f;

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init runs even in the layout editor; only the font lookup is skipped there.
        init(context, attrs);

        if (!isInEditMode()) {
            applyCustomFont(context, attrs);
        }
    }

    /**
     * Add an outer shadow to be drawn at the text backside
     * @param distance The shadow radius; 0 is replaced by 0.0001
     * @param posX The new X position of the shadow
     * @param posY The new Y position of the shadow
     * @param shadowColor The color to project the shadow from
     */
    private void addOuterShadow(float distance, float posX, float posY,
            int shadowColor) {
        Log.e(TAG, "Warning: You are using the deprecated outerShadow attributes. Please replace them with the default shadow attributes.");
        if (distance == 0) {
            distance = 0.0001f;
        }
        // Each call appends one entry, and drawOuterShadows draws the entries in the order they
        // were added.
        mOuterShadows.add(new FloatData(distance, posX, posY,
                shadowColor));
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        String typefaceName = a.getString(R.styleable.CustomTextView_typeface);

        // A missing attribute keeps the inherited typeface; a name FontManager does not resolve is
        // logged and ignored.
        if (typefaceName != null) {
            Typeface typeface = FontManager.getInstance().getFontByName(typefaceName.toString());
            if (typeface != null) {
                setTypeface(typeface);
            } else {
                Log.i("error", "Requested typeface '" + typefaceName
                        + "' not found");
            }
        }
        a.recycle();
    }

    /**
     * Disable the onDraw invalidation until {@link CustomTextView#unfreeze()} will be called
     */
    public void freeze() {
        // Snapshot order is left, right, top, bottom, matching the indexes 0 to 3 that the four
        // getCompoundPadding overrides read.
        mLockedCompoundPadding = new int[] {
                getCompoundPaddingLeft(),
                getCompoundPaddingRight(),
                getCompoundPaddingTop(),
                getCompoundPaddingBottom() };
        // Set only after the snapshot, because the getters above must still return live values
        // while it is taken; the array would be null otherwise.
        mIsFrozen = true;
    }

    /**
     * Ensure tempCanvas and it's corresponding bitmap getting initialized
     */
    protected void generateTempCanvas() {
        // A 200 by 48 view uses key "200x48"; an unseen size allocates a new ARGB_8888 bitmap and
        // stores it for later frames of that size.
        final String key = String.format(Locale.US, "%dx%d", getWidth(), getHeight());
        Pair<Canvas, Bitmap> pair = mCanvasStore.get(key);

        if (null != pair) {
            mCanvas = pair.first;
            mBitmap = pair.second;
        } else {
            mCanvas = new Canvas();
            mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mCanvas.setBitmap(mBitmap);

            mCanvasStore.put(key, new Pair<Canvas, Bitmap>(mCanvas, mBitmap));
        }
    }

    @Override
    public int getCompoundPaddingBottom() {
        // Frozen reads come from the snapshot, so removing the compound drawables in onDraw does
        // not shift the text that the extra super.onDraw passes position by this padding.
        return (!mIsFrozen) ? super.getCompoundPaddingBottom() : mLockedCompoundPadding[3];
    }

    @Override
    public int getCompoundPaddingLeft() {
        return (!mIsFrozen) ? super.getCompoundPaddingLeft() : mLockedCompoundPadding[0];
    }

    @Override
    public int getCompoundPaddingRight() {
        return (!mIsFrozen) ? super.getCompoundPaddingRight() : mLockedCompoundPadding[1];
    }

    @Override
    public int getCompoundPaddingTop() {
        return (!mIsFrozen) ? super.getCompoundPaddingTop() : mLockedCompoundPadding[2];
    }

    /**
     * Get the foreground Drawable as set by {@link CustomTextView#setForegroundDrawable(Drawable)}
     * if non null - otherwise a ColorDrawable created from the TextView text color
     * will be returned
     *
     * @return Drawable to be drawn above the text
     * @see View#getForeground()
     */
    @Override
    public Drawable getForeground() {
        // Never returns null: without a foreground drawable, a new ColorDrawable of the current
        // text color is created on each call.
        if (mForegroundDrawable != null) {
            return mForegroundDrawable;
        } else {
            return new ColorDrawable(getCurrentTextColor());
        }
    }

    public void init(Context context, AttributeSet attrs) {
        // The outer shadow list is replaced on every call, while the canvas store is created only
        // the first time.
        mOuterShadows = new ArrayList<FloatData>();
        if (mCanvasStore == null) {
            mCanvasStore = new WeakHashMap<String, Pair<Canvas, Bitmap>>();
        }

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.CustomTextView);

            // A non-null drawable that is not a plain color becomes the foreground; otherwise the
            // value is used as the text color.
            if (a.hasValue(R.styleable.CustomTextView_foreground)) {
                Drawable foregroundDrawable = a.getDrawable(R.styleable.CustomTextView_foreground);

                if (foregroundDrawable != null && !(foregroundDrawable instanceof ColorDrawable)) {
                    setForegroundDrawable(foregroundDrawable);
                } else {
                    setTextColor(a.getColor(R.styleable.CustomTextView_foreground, Color.BLACK));
                }
            }
            // A resolved drawable goes through setBackgroundNewApi; only when none can be resolved
            // is the value read as a color, defaulting to black.
            if (a.hasValue(R.styleable.CustomTextView_background)) {
                Drawable backgroundDrawable = a.getDrawable(R.styleable.CustomTextView_background);

                if (backgroundDrawable != null) {
                    setBackgroundNewApi(backgroundDrawable);
                } else {
                    setBackgroundColor(a.getColor(R.styleable.CustomTextView_background, Color.BLACK));
                }
            }
            // Support for old outershadow attributes
            if (a.hasValue(R.styleable.CustomTextView_outerShadowColor)) {
                addOuterShadow(a.getFloat(R.styleable.CustomTextView_outerShadowRadius, 0),
                        a.getFloat(R.styleable.CustomTextView_outerShadowDx, 0),
                        a.getFloat(R.styleable.CustomTextView_outerShadowDy, 0),
                        a.getColor(R.styleable.CustomTextView_outerShadowColor, Color.BLACK));
            }

            // Read in this order; the shine gradient uses getTextSize, so it takes whatever text
            // size the superclass constructor already applied.
            readStrokeAttributes(a);

            readShadowAttributes(a);

            applyShinyAttributes(a);

            a.recycle();
        }
    }

    private void applyShinyAttributes(TypedArray a) {
        mIsShiny = a.getBoolean(R.styleable.CustomTextView_shiny, false);
        if (mIsShiny) {
            // Unset colors default to white at the top and shiny_light_blue at the bottom, with
            // 0.8 as the start weight.
            int defaultOutColor = getResources().getColor(R.color.shiny_light_blue);
            mShiner = createShiner(
                    a.getColor(R.styleable.CustomTextView_shinyStartColor, Color.WHITE),
                    a.getColor(R.styleable.CustomTextView_shinyEndColor, defaultOutColor), a.getFloat(R.styleable.CustomTextView_shinyStartColorWeight, 0.8f));
        }
    }

    private void readShadowAttributes(TypedArray a) {
        // The android:shadowColor int restores the plain shadow, while the shadowColor state list,
        // when present, drives the extra drawShadow pass.
        shadowColor = a.getColor(R.styleable.CustomTextView_android_shadowColor, Color.TRANSPARENT);
        shadowColors = a.getColorStateList(R.styleable.CustomTextView_shadowColor);
        shadowDx = a.getFloat(R.styleable.CustomTextView_android_shadowDx, 0.0f);
        shadowDy = a.getFloat(R.styleable.CustomTextView_android_shadowDy, 0.0f);
        shadowRadius = a.getFloat(R.styleable.CustomTextView_android_shadowRadius, 0.0f);
    }

    private void readStrokeAttributes(TypedArray a) {
        // Width, colors and miter are read only when textStroke is true; otherwise drawStroke
        // skips its pass.
        strokeEnabled = a.getBoolean(R.styleable.CustomTextView_textStroke, false);

        if (strokeEnabled) {
            strokeWidth = a.getFloat(R.styleable.CustomTextView_textStrokeWidth, 0f);
            strokeColors = a.getColorStateList(R.styleable.CustomTextView_textStrokeColor);
            mStrokeMiter = a.getFloat(R.styleable.CustomTextView_strokeMiter, 0.0f);
        }
    }

    /**
     * Gradient positions {topOffset, 1}: with text size 40 and weight 0.8, the top color is solid
     * down to y=32, blends into the bottom color by y=40, and is clamped beyond that.
     */
    private LinearGradient createShiner(int topShineColor, int bottomShineColor, float topOffset) {
        return new LinearGradient(0, 0, 0, this.getTextSize(), new int[] { topShineColor, bottomShineColor },
                new float[] { topOffset, 1.0f }, TileMode.CLAMP);
    }

    @Override
    public void invalidate() {
        // Every invalidation override checks mIsFrozen, so setTextColor and setCompoundDrawables
        // called inside onDraw cannot queue another draw of the view.
        if (!mIsFrozen) {
            super.invalidate();
        }
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        if (!mIsFrozen) {
            super.invalidate(l, t, r, b);
        }
    }

    @Override
    public void invalidate(Rect dirty) {
        if (!mIsFrozen) {
            super.invalidate(dirty);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The first pass draws the text with its normal shadow and compound drawables; the later
        // passes paint over it.
        super.onDraw(canvas);
        // Frozen before any state changes, so the setters below neither invalidate nor relayout,
        // and the padding stays fixed.
        freeze();
        // Clears the base shadow so each later pass adds only its own effect.
        super.setShadowLayer(0, 0, 0, Color.TRANSPARENT);

        // Clear the compound drawables
        Drawable background = getBackground();
        Drawable[] currentDrawables = getCompoundDrawables();
        // Removed so that the extra super.onDraw passes paint only the text, not the icons again.
        setCompoundDrawables(null, null, null, null);

        // Shadows go underneath, then the foreground, the stroke, and finally the shine or plain
        // fill on top.
        drawOuterShadows(canvas);
        drawShadow(canvas);
        drawForeground(canvas);
        drawStroke(canvas);
        drawShiny(canvas);

        // Restore the previously cleared drawable
        if (currentDrawables != null) {
            setCompoundDrawablesWithIntrinsicBounds(currentDrawables[0],
                    currentDrawables[1], currentDrawables[2], currentDrawables[3]);
        }
        setBackgroundNewApi(background);

        // Restore the previous shadow settings
        super.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

        // Clears the flag only; nothing set during this draw requests another one.
        unfreeze();
    }

    @SuppressLint("WrongCall")
    private void drawOuterShadows(Canvas canvas) {
        // draw shadow
        for (FloatData data : mOuterShadows) {
            // Each entry's four values are passed to setShadowLayer, the text is drawn once with
            // that shadow, and the layer is cleared before the next entry.
            super.setShadowLayer(data.posX, data.posY, data.velocity,
                    data.frames);
            super.onDraw(canvas);
            // clear shadowLayer
            super.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        }
    }

    @SuppressLint("WrongCall")
    private void drawForeground(Canvas canvas) {
        if (mForegroundDrawable != null && mForegroundDrawable instanceof BitmapDrawable) {
            generateTempCanvas();
            // Text is drawn into the off-screen bitmap first so SRC_ATOP has glyph pixels to paint
            // on; the drawable, bounded to the canvas clip, then shows only inside the letters.
            super.onDraw(mCanvas);

            ((BitmapDrawable) mForegroundDrawable).getPaint().setXfermode(SRC_ATOP_MODE);
            canvas.getClipBounds(clipRect);
            mForegroundDrawable.setBounds(clipRect);
            mForegroundDrawable.draw(mCanvas);

            // Drawn at 0,0 onto the real canvas, then the stored bitmap is cleared so the next use
            // of that size starts empty.
            canvas.drawBitmap(mBitmap, 0, 0, null);
            mCanvas.drawColor(0, Mode.CLEAR);
        }
    }

    @SuppressLint("WrongCall")
    private void drawShadow(Canvas canvas) {
        if (null != shadowColors) {
            // Picks the color for the current drawable state, for example pressed, or 0
            // (transparent) when no state matches.
            final int color = shadowColors.getColorForState(getDrawableState(), 0);
            super.setShadowLayer(shadowRadius, shadowDx, shadowDy, color);

            super.onDraw(canvas);
            super.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        }
    }

    @SuppressLint("WrongCall")
    private void drawStroke(Canvas canvas) {
        if (strokeEnabled) {
            // Text colors and paint style are saved and restored around this pass because the
            // paint is shared with the later passes; with no stroke colors, the stroke uses the
            // text color.
            final ColorStateList tmp = getTextColors();
            final TextPaint paint = getPaint();

            paint.setStyle(Style.STROKE);
            paint.setStrokeJoin(Join.MITER);
            paint.setStrokeMiter(this.mStrokeMiter);

            if (strokeColors != null) {
                setTextColor(strokeColors);
            }
            // A width of 0 draws a one-pixel hairline stroke.
            paint.setStrokeWidth(strokeWidth);

            super.onDraw(canvas);

            paint.setStyle(Style.FILL);
            setTextColor(tmp);
        }
    }

    @SuppressLint("WrongCall")
    private void drawShiny(Canvas canvas) {
        if (mIsShiny) {
            final Paint paint = getPaint();
            // The shader applies only to this pass and is cleared afterwards, so the next frame's
            // first pass draws plain text.
            paint.setShader(mShiner);

            super.onDraw(canvas);

            paint.setShader(null);
        } else {
            // Without shine, the text is still drawn again here as a plain fill over the stroke
            // pass.
            super.onDraw(canvas);
        }
    }

    @Override
    public void postInvalidate() {
        if (!mIsFrozen) {
            super.postInvalidate();
        }
    }

    @Override
    public void postInvalidate(int left, int top, int right, int bottom) {
        if (!mIsFrozen) {
            super.postInvalidate(left, top, right, bottom);
        }
    }

    @Override
    public void requestLayout() {
        // Blocked while frozen, so removing and restoring compound drawables during onDraw does
        // not relayout the view.
        if (!mIsFrozen) {
            super.requestLayout();
        }
    }

    /**
     * Due to newer Android API versions of the framework there is a new method
     * we should use to set a new background drawable. Because this wouldn't
     * work with older versions we differentiate it with a version check and
     * also warn about it in the code.
     * 
     * @see android.widget.TextView#setBackground(android.graphics.drawable.Drawable)
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBackgroundNewApi(Drawable drawable) {
        if (CompatibilityManager.isJellyBean()) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    /**
     * This method sets a {@link Drawable} which will be drawn over the text
     * contents only before stroke and shiny effect. Only a
     * {@link BitmapDrawable} is drawn.
     * 
     * @param drawable The drawable to be used as foreground (maybe null)
     */
    public void setForegroundDrawable(Drawable drawable) {
        mForegroundDrawable = drawable;
    }

    /**
     * Re-enable onDraw invalidation
     */
    public void unfreeze() {
        mIsFrozen = false;
    }
}
