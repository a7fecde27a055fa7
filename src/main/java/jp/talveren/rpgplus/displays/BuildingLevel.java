/*
 * Draws a building's level as a white bold number over the town-level badge in a pure2D scene. The
 * constructor only prepares the text options. The badge and number textures are made in onAdded,
 * once the group has a scene whose texture manager can create them. updateLevel stores the new
 * value and, if the number sprite already exists, queues a LevelTextUpdater on the scene to
 * rebuild its texture.
 */
package jp.talveren.rpgplus.displays;

import android.graphics.Color;
import android.text.TextPaint;

import com.funzio.pure2D.containers.Container;
import com.funzio.pure2D.gl.gl10.textures.DrawableTexture;
import com.funzio.pure2D.gl.gl10.textures.TextTexture;
import com.funzio.pure2D.shapes.Sprite;
import com.funzio.pure2D.text.TextOptions;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;

public class BuildingLevel extends RPGPlusDisplayGroup {
    final TextOptions textOptions;
    Sprite levelSprite;
    /**
     * Set by the constructor and updateLevel, and turned into text whenever the number texture is
     * built.
     */
    int level;

    public BuildingLevel(int level) {
        this.level = level;

        // Text sprite
        textOptions = TextOptions.getDefault();
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(RPGPlusApplication.font().getBitstreamBold());
        textPaint.setTextSize(16f);
        textPaint.setFakeBoldText(true);
        textPaint.setAntiAlias(true);

        textOptions.inTextPaint = textPaint;
        // The horizontal padding of 4 widens the generated text texture slightly around the
        // digits.
        textOptions.inPaddingX = 4;

    }

    @Override
    public void onAdded(Container newParent) {
        super.onAdded(newParent);

        Sprite bg = new Sprite();

        DrawableTexture texture = ((RPGPlusTextureManager) mScene.getTextureManager()).createDrawableTexture(R.drawable.button_townlvl, null);
        bg.setTexture(texture);
        // Offsets the badge by half its size so that it is centred on the group origin. For
        // example, a 64x32 texture is placed at (-32, -16).
        bg.setPosition(-texture.getSize().x / 2, -texture.getSize().y / 2);
        bg.setAutoUpdateBounds(true);
        addChild(bg);

        levelSprite = new Sprite();
        TextTexture levelTexture = mScene.getTextureManager().createTextTexture(Integer.toString(level), textOptions);
        levelSprite.setTexture(levelTexture);
        levelSprite.setAutoUpdateBounds(true);
        addChild(levelSprite);

        levelSprite.setOriginAtCenter();
        // The number is centred on half the group size, shifted 2 units left. The updater later
        // uses the exact centre without that shift.
        levelSprite.setPosition(this.getSize().x / 2 - 2, this.getSize().y / 2);
    }

    /**
     * Updates the level on this sign.
     */
    public void updateLevel(int level) {
        this.level = level;

        // Before onAdded the sprite is null, so only the field changes, and onAdded later builds
        // the texture from the stored level.
        if (levelSprite != null) {
            // The texture rebuild is deferred to the scene's event queue instead of running on the
            // caller's thread.
            getScene().queueEvent(new LevelTextUpdater(this));
        }
    }

    static class LevelTextUpdater implements Runnable {
        final BuildingLevel owner;

        LevelTextUpdater(BuildingLevel level) {
            this.owner = level;
        }

        @Override
        public void run() {
            TextTexture texture = this.owner.mScene.getTextureManager().createTextTexture(Integer.toString(this.owner.level), this.owner.textOptions);
            this.owner.levelSprite.setTexture(texture);
            this.owner.addChild(this.owner.levelSprite);

            this.owner.levelSprite.setOriginAtCenter();
            this.owner.levelSprite.setPosition(this.owner.getSize().x / 2, this.owner.getSize().y / 2);
        }
    }
}
