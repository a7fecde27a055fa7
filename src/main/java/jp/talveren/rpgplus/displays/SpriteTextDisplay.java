/*
 * Renders a text label as a texture sprite, with an optional stroke or drop shadow chosen by which
 * static factory is used. The settings are kept until onAdded, when the text texture is made
 * through the scene's texture manager. The sprite is then shifted left by half its width so the
 * text is centred on the group's x origin.
 */
package jp.talveren.rpgplus.displays;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.funzio.pure2D.Scene;
import com.funzio.pure2D.containers.Container;
import com.funzio.pure2D.gl.gl10.textures.TextTexture;
import com.funzio.pure2D.shapes.Sprite;
import com.funzio.pure2D.text.TextOptions;

import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;

public class SpriteTextDisplay extends RPGPlusDisplayGroup {

    private final String text;
    private final Typeface typeface;
    private final float textSize;
    private final int fillColor;
    /**
     * The effect colour is the stroke colour for type 1, the shadow colour for type 2, and ignored
     * for type 0.
     */
    private final int effectType; // 0 = none, 1 = stroke, 2 = shadow
    private final int effectColor;

    public static SpriteTextDisplay create(String text, Typeface typeface, float textSize, int fillColor) {
        return new SpriteTextDisplay(text, typeface, textSize, fillColor, 0, 0);
    }

    public static SpriteTextDisplay createWithStroking(String text, Typeface typeface, float textSize, int fillColor, int strokeColor) {
        return new SpriteTextDisplay(text, typeface, textSize, fillColor, 1, strokeColor);
    }

    public static SpriteTextDisplay createWithShadow(String text, Typeface typeface, float textSize, int fillColor, int shadowColor) {
        return new SpriteTextDisplay(text, typeface, textSize, fillColor, 2, shadowColor);
    }

    private SpriteTextDisplay(String text, Typeface typeface, float textSize, int fillColor, int effectType, int effectColor) {
        this.text = text;
        this.typeface = typeface;
        this.textSize = textSize;
        this.fillColor = fillColor;
        this.effectType = effectType;
        // Lets this group's bounds take in the text sprite once it is added.
        setAutoUpdateBounds(true);
        this.effectColor = effectColor;
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);

        Scene scene = getScene();

        // With no scene, no sprite is built, and nothing here builds one later.
        if (scene != null) {

            // The cast requires the scene's texture manager to be an RPGPlusTextureManager; any
            // other kind throws ClassCastException.
            RPGPlusTextureManager textureManager = (RPGPlusTextureManager) scene.getTextureManager();
            TextTexture textTexture = textureManager.createTextTexture(text, createTextOptions());

            Sprite sprite = new Sprite();
            sprite.setTexture(textTexture);
            // Runs after setTexture so the width comes from the text texture.
            sprite.setPosition(-sprite.getWidth() / 2, 0);
            sprite.setAutoUpdateBounds(true);
            addChild(sprite);
        }
    }

    public TextOptions createTextOptions() {
        TextOptions options = TextOptions.getDefault();
        options.inTextPaint.setTypeface(typeface);
        options.inTextPaint.setColor(fillColor);
        options.inTextPaint.setTextSize(textSize);

        // Adds 4 units of padding on each axis around the text.
        options.inPaddingY = 4;
        options.inPaddingX = 4;

        if (effectType == 1) {
            // The stroke paint copies the text paint's typeface and size, then adds its own width,
            // style and colour.
            options.inStrokePaint = new Paint(options.inTextPaint);
            // The stroke is a sixth of the text size, so 30 gives 5.
            options.inStrokePaint.setStrokeWidth(options.inTextPaint.getTextSize() / 6);
            options.inStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            options.inStrokePaint.setColor(effectColor);
        } else if (effectType == 2) {
            options.inStrokePaint = new Paint(options.inTextPaint);
            // The shadow offset is a tenth of the text size and its blur radius half that, so 30
            // gives an offset of 3 on both axes and a radius of 1.5.
            float offsetAt75x = textSize / 10;
            options.inStrokePaint.setShadowLayer(offsetAt75x / 2, offsetAt75x, offsetAt75x, effectColor);
        }

        return options;
    }
}
