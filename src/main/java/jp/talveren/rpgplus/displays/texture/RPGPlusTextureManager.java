/*
 * Caches textures and fonts for a Pure2D scene. Drawable textures are keyed by resource id and
 * asset-loaded RPGPlusTextures by name, both through weak references, so the cache alone does not
 * keep them reachable. Bitmap fonts are held strongly under a composite key. createRPGPlusTexture
 * first checks the weak cache and then the in-flight map, so repeated requests for one name share
 * a single load. On success, the texture moves from loadingTextures to weakTextures and is
 * registered with the base manager. removeAllTextures empties every cache after the base clears
 * its own textures.
 */
package jp.talveren.rpgplus.displays.texture;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.SparseArray;

import com.funzio.pure2D.Scene;
import com.funzio.pure2D.gl.gl10.textures.DrawableTexture;
import com.funzio.pure2D.gl.gl10.textures.TextureManager;
import com.funzio.pure2D.gl.gl10.textures.TextureOptions;
import com.funzio.pure2D.text.BitmapFont;
import com.funzio.pure2D.text.Characters;
import com.funzio.pure2D.text.TextOptions;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * A TextureManager for the Pure2D lib that can load bitmaps from the AssetLoader and cache already loaded textures for future use.
 */
public class RPGPlusTextureManager extends TextureManager {
    public static final String TAG = RPGPlusTextureManager.class.getSimpleName();

    /**
     * Holds fonts strongly, so they stay cached until removeAllTextures clears this map.
     */
    public final HashMap<String, BitmapFont> bitmapFonts = new HashMap<String, BitmapFont>(20);
    private final SparseArray<WeakReference<DrawableTexture>> drawableTextures =
        new SparseArray<WeakReference<DrawableTexture>>();

    final HashMap<String, WeakReference<RPGPlusTexture>> weakTextures =
        new HashMap<String, WeakReference<RPGPlusTexture>>();
    /**
     * An entry is added when a load starts and removed only when that load succeeds.
     */
    final HashMap<String, RPGPlusTexture> loadingTextures = new HashMap<String, RPGPlusTexture>();

    static public interface TextureLoadedCallback {
        /**
         * Notifies the callback that the texture is loaded.
         *
         * @param resName The name of the resource that was loaded.
         * @param texture The texture that was loaded. Null if the resource was not loaded.
         */
        public void onTextureLoaded(String resName, RPGPlusTexture texture);
    }

    public RPGPlusTextureManager(Scene scene, Resources resources) {
        super(scene, resources);
    }

    /**
     * Joins the typeface's toString with the numeric values by underscores. For example, size
     * 24.0, color -1, stroke 0 and shadow 0 give the typeface string followed by "_24.0_-1_0_0".
     */
    public static String getBitmapFontKey(Typeface typeface, float textSize, int textColor, int strokeTextColor, int shadowColor) {
        return typeface.toString() + "_" + textSize + "_" + textColor + "_" + strokeTextColor + "_" + shadowColor;
    }

    /**
     * Options are used only when a texture is built. A cache hit returns the earlier texture
     * whatever options are passed. A cleared weak reference is treated as a miss and replaced.
     */
    @Override
    public DrawableTexture createDrawableTexture(int resId, TextureOptions options) {
        DrawableTexture texture;

        final WeakReference<DrawableTexture> ref = drawableTextures.get(resId);
        texture = ref == null ? null : ref.get();

        if (texture == null) {
            texture = super.createDrawableTexture(resId, options);
            drawableTextures.put(resId, new WeakReference<DrawableTexture>(texture));
        }

        return texture;
    }

    public void createRPGPlusTexture(String resName, final TextureLoadedCallback callback) {
        createRPGPlusTexture(resName, null, false, callback);
    }

    public void createRPGPlusTexture(final String resName, TextureOptions options, final TextureLoadedCallback callback) {
        createRPGPlusTexture(resName, options, false, callback);
    }

    /**
     * forceReload skips the weak cache, but it still joins a load already in progress for the same
     * name rather than starting another.
     */
    public void createRPGPlusTexture(final String resName, TextureOptions options, boolean forceReload, final TextureLoadedCallback callback) {
        RPGPlusTexture texture;
        WeakReference<RPGPlusTexture> ref = weakTextures.get(resName);
        texture = ref == null ? null : ref.get();
        if (texture == null || forceReload) {

            RPGPlusTexture asyncTexture = loadingTextures.get(resName);
            if (asyncTexture == null) {
                // The texture is cached and passed to addTexture before the caller's callback
                // runs, so the caller already finds it in weakTextures. A null texture is
                // forwarded to the caller unchanged.
                asyncTexture = new RPGPlusTexture(mGLState, resName, options, this, new TextureLoadedCallback() {
                    @Override
                    public void onTextureLoaded(String resName, RPGPlusTexture texture) {
                        if (texture != null) {
                            loadingTextures.remove(resName);
                            weakTextures.put(resName, new WeakReference<RPGPlusTexture>(texture));
                            addTexture(texture);
                        }

                        if (callback != null) {
                            callback.onTextureLoaded(resName, texture);
                        }
                    }
                });

                loadingTextures.put(resName, asyncTexture);
            } else {
                // Attaches to the pending texture's callback list. addCallback ignores null, so a
                // null callback adds nothing.
                asyncTexture.addCallback(callback);
            }
        } else {
            // A cached texture is reported synchronously, before this method returns.
            if (callback != null) {
                callback.onTextureLoaded(resName, texture);
            }
        }
    }

    /**
     * On a miss, the font is built and loaded immediately, then stored under its key for later
     * calls with the same five values.
     */
    public BitmapFont createBitmapFont(Typeface typeface, float textSize, int textColor, int strokeTextColor, int shadowColor) {

        BitmapFont bmFont;
        String bitmapFontKey = getBitmapFontKey(typeface, textSize, textColor, strokeTextColor, shadowColor);

        if (bitmapFonts.containsKey(bitmapFontKey)) {
            bmFont = bitmapFonts.get(bitmapFontKey);
        } else {
            bmFont = buildBitmapFont(typeface, textSize, textColor, strokeTextColor, shadowColor);
            bitmapFonts.put(bitmapFontKey, bmFont);
        }

        return bmFont;
    }

    private BitmapFont buildBitmapFont(Typeface typeface, float textSize, int textColor, int strokeTextColor, int shadowColor) {
        final TextOptions textOptions = TextOptions.getDefault();
        textOptions.inTextPaint.setTypeface(typeface);
        textOptions.inTextPaint.setColor(textColor);
        textOptions.inTextPaint.setTextSize(textSize);
        // Adds 4 pixels of padding on each axis around glyphs.
        textOptions.inPaddingY = 4;
        textOptions.inPaddingX = 4;

        // Stroke takes precedence over shadow: when both colors are non-zero, only the stroke is
        // applied.
        if (strokeTextColor != 0) {
            // Create a new paint object. Don't reuse the textPaint because this one will have some
            // special options that are not needed for the main text paint.
            textOptions.inStrokePaint = new Paint(textOptions.inTextPaint);

            // Use a 1/6 stroke width
            // TODO - Figure out a better way to scale this stroke. Relying on text size is
            // not scalable.
            textOptions.inStrokePaint.setStrokeWidth(textOptions.inTextPaint.getTextSize() / 6);
            // With a text size of 24, the stroke is 4 pixels wide and drawn with fill as well as
            // outline.
            textOptions.inStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textOptions.inStrokePaint.setColor(strokeTextColor);
        } else if (shadowColor != 0) {
        	// shadowColor only switches the shadow on; the shadow is always opaque black. For size
        	// 20, shadowValue is 2, giving a blur radius of 1 and offsets of 2 in each direction.
        	textOptions.inStrokePaint = new Paint(textOptions.inTextPaint);
        	float shadowValue = textSize / 10.0f;
        	textOptions.inStrokePaint.setShadowLayer((shadowValue/2.0f), shadowValue, shadowValue, 0xFF000000);
        }

        // The font is built for the basic character set and loaded into the scene's GL state
        // before being returned.
        BitmapFont bmFont = new BitmapFont(Characters.BASIC_SET, textOptions);
        bmFont.load(mScene.getGLState());

        return bmFont;
    }

    /**
     * A load still in progress will, if it succeeds, put its texture back into weakTextures
     * through the callback set up in createRPGPlusTexture.
     */
    @Override
    public void removeAllTextures() {
        super.removeAllTextures();
        bitmapFonts.clear();
        weakTextures.clear();
        loadingTextures.clear();
        drawableTextures.clear();
    }
}
