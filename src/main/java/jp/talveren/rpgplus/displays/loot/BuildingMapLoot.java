/*
 * Map loot for a won building. Its sprite uses a fixed drawable resource texture. On pickup it
 * plays the item sound and floats the building's name before the base pickup animation runs.
 */
package jp.talveren.rpgplus.displays.loot;

import com.funzio.pure2D.shapes.Sprite;

import java.util.Collections;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.services.media.Sound;

/**
 * Loot that carries a building. It shows the loot bag and, on pickup, the name of what was won.
 */
public class BuildingMapLoot extends MapLoot {

    public final Building mLootBuilding;

    public BuildingMapLoot(Building loot) {
        mLootBuilding = loot;
    }

    @Override
    protected void addChildSprite() {
        mSprite = new Sprite();
        // Created synchronously from the scene's texture manager, so the loot must be attached to
        // a scene when this runs.
        mSprite.setTexture(getScene().getTextureManager().createDrawableTexture(2130837823, null));
        mSprite.setAutoUpdateBounds(true);
        addChild(mSprite);
    }

    @Override
    protected void performPickUpAnimation() {
        RPGPlusApplication.sounds().play(Sound.PICKUP_ITEM);
        // The colour is opaque green in ARGB; a building named Tower shows "+Tower".
        animateText(Collections.singletonList(String.format("+%s", mLootBuilding.mDisplayName)), Collections.singletonList(0xFF00FF00));
        super.performPickUpAnimation();
    }
}
