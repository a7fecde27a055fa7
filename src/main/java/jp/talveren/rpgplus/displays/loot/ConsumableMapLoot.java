package jp.talveren.rpgplus.displays.loot;

import com.funzio.pure2D.shapes.Sprite;

import java.util.Collections;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Consumable;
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
                AssetUtils.getItemImagePath(mLootConsumable), new ConsumableMapLoot$1(this));
        mSprite.setAutoUpdateBounds(true);
        addChild(mSprite);
    }

    @Override
    protected void performPickUpAnimation() {
        RPGPlusApplication.sounds().play(Sound.PICKUP_ITEM);
        animateText(Collections.singletonList(String.format("+%s", mLootConsumable.mDisplayName)), Collections.singletonList(0xFF00FF00));
        super.performPickUpAnimation();
    }
}
