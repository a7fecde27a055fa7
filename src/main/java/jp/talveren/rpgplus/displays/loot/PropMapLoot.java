/*
 * Map loot for a won prop. It uses the fixed drawable resource texture, and on pickup it plays the
 * item sound and floats the prop's name in green.
 */
package jp.talveren.rpgplus.displays.loot;

import com.funzio.pure2D.shapes.Sprite;

import java.util.Collections;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.services.media.Sound;

/**
 * Loot that carries a prop. It shows the loot bag and, on pickup, the name of what was won.
 */
public class PropMapLoot extends MapLoot {

    public final Prop mLootProp;

    public PropMapLoot(Prop loot) {
        mLootProp = loot;
    }

    @Override
    protected void addChildSprite() {
        mSprite = new Sprite();
        // Created synchronously, so the loot must already belong to a scene.
        mSprite.setTexture(getScene().getTextureManager().createDrawableTexture(2130837823, null));
        mSprite.setAutoUpdateBounds(true);
        addChild(mSprite);
    }

    @Override
    protected void performPickUpAnimation() {
        RPGPlusApplication.sounds().play(Sound.PICKUP_ITEM);
        animateText(Collections.singletonList(String.format("+%s", mLootProp.mDisplayName)), Collections.singletonList(0xFF00FF00));
        super.performPickUpAnimation();
    }
}
