/*
 * Respect drop whose pick-up shows "+N" followed by the localized respect name and plays the item
 * sound, then runs the base movement.
 */
package jp.talveren.rpgplus.displays.loot;

import android.graphics.Color;

import com.funzio.pure2D.Scene;
import com.funzio.pure2D.shapes.Sprite;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.services.media.Sound;

public class RespectMapLoot extends MapLoot {
    @Override
    protected void addChildSprite() {
        this.mSprite = new Sprite();
        this.mSprite.setTexture(getScene().getTextureManager().createDrawableTexture(2130837822, null));
        this.mSprite.setAutoUpdateBounds(true);
        addChild(this.mSprite);
    }

    @Override
    protected void performPickUpAnimation() {
        List<String> messages = new ArrayList<>();
        Scene scene = getScene();
        if (scene != null) {
            // For mQuantity 5 this builds "+5 " followed by the resource text.
            messages.add(String.format("+%d " + scene.getStage().getResources().getString(R.string.resource_respect), Integer.valueOf(this.mQuantity)));
            RPGPlusApplication.sounds().play(Sound.PICKUP_ITEM);
            if (!messages.isEmpty()) {
                List<Integer> colors = new ArrayList<>();
                colors.add(Color.GREEN);
                animateText(messages, colors);
            }
        }
        // Called whether or not a scene exists, so the flags are still set.
        super.performPickUpAnimation();
    }
}
