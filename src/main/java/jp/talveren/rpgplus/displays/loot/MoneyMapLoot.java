/*
 * Coin drop whose pick-up shows the localized money text for mQuantity and plays the money sound.
 * The text is placed 50 units along y from the loot's position, then the base movement runs.
 */
package jp.talveren.rpgplus.displays.loot;

import android.graphics.Color;
import android.graphics.PointF;

import com.funzio.pure2D.Scene;
import com.funzio.pure2D.shapes.Sprite;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.services.media.Sound;

public class MoneyMapLoot extends MapLoot {
    @Override
    protected void addChildSprite() {
        this.mSprite = new Sprite();
        this.mSprite.setTexture(getScene().getTextureManager().createDrawableTexture(2130837821, null));
        this.mSprite.setAutoUpdateBounds(true);
        addChild(this.mSprite);
    }

    @Override
    protected void performPickUpAnimation() {
        Scene scene = getScene();
        if (scene != null) {
            List<String> messages = new ArrayList<>();
            // The resource string is formatted with mQuantity, so a quantity of 12 fills its
            // placeholder with 12.
            messages.add(scene.getStage().getResources().getString(R.string.map_looted_money, this.mQuantity));
            RPGPlusApplication.sounds().play(Sound.PICKUP_MONEY);
            if (!messages.isEmpty()) {
                PointF position = getPosition();
                List<Integer> colors = new ArrayList<>();
                colors.add(Color.GREEN);
                animateText(messages, colors, new PointF(position.x, position.y + 50.0f));
            }
        }
        // Runs even without a scene; animateCollect then does nothing.
        super.performPickUpAnimation();
    }
}
