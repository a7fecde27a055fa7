/*
 * Map loot for a won consumable. The sprite is added with no texture, and the texture manager
 * loads the item image asynchronously. When it arrives, FitTextureCallback scales the sprite so
 * the image's larger side is 80 units, then sets the texture. Pickup plays the item sound, floats
 * the name in green and then runs the base animation.
 */
package jp.talveren.rpgplus.displays.loot;

import com.funzio.pure2D.shapes.Sprite;

import java.util.Collections;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.displays.texture.RPGPlusTexture;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;
import jp.talveren.rpgplus.services.media.Sound;
import jp.talveren.rpgplus.utils.AssetUtils;

/**
 * Loot that carries a consumable. It shows the consumable's image, 80 units
 * across, and on pickup its name.
 */
public class ConsumableMapLoot extends MapLoot {

    public final Consumable mLootConsumable;

    public ConsumableMapLoot(Consumable loot) {
        mLootConsumable = loot;
    }

    @Override
    protected void addChildSprite() {
        mSprite = new Sprite();
        ((RPGPlusTextureManager) getScene().getTextureManager()).createRPGPlusTexture(
                AssetUtils.getItemImagePath(mLootConsumable), new FitTextureCallback(this));
        // The sprite is attached before its texture arrives, so it draws nothing until the
        // callback runs.
        mSprite.setAutoUpdateBounds(true);
        addChild(mSprite);
    }

    @Override
    protected void performPickUpAnimation() {
        RPGPlusApplication.sounds().play(Sound.PICKUP_ITEM);
        // Opaque green in ARGB, the same as the other loot kinds.
        animateText(Collections.singletonList(String.format("+%s", mLootConsumable.mDisplayName)), Collections.singletonList(0xFF00FF00));
        super.performPickUpAnimation();
    }

    /**
     * Reaches the sprite through the loot, which assigns mSprite before starting the load.
     */
    static class FitTextureCallback implements RPGPlusTextureManager.TextureLoadedCallback {
        final ConsumableMapLoot outerLoot;

        FitTextureCallback(final ConsumableMapLoot loot) {
            this.outerLoot = loot;
        }

        @Override
        public void onTextureLoaded(final String path, final RPGPlusTexture texture) {
            // scale the sprite so that its larger side is 80 units
            final float max = Math.max(texture.getSize().x, texture.getSize().y);
            // Example: a 40 by 20 texture gives max 40 and scale 2.0. A zero-sized texture makes the
            // float scale infinite.
            this.outerLoot.mSprite.setScale(1.0f / max * 80.0f);
            // The scale is already in place when the texture is set.
            this.outerLoot.mSprite.setTexture(texture);
        }
    }
}
