package jp.talveren.rpgplus.displays.loot;

import android.graphics.PointF;

import com.funzio.pure2D.Scene;

import java.util.List;

import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.displays.FloatingText;

class MapLoot$1 implements Runnable
{
    final MapLoot loot;
    final List     messages;
    final List     colors;
    final PointF   position;
    final Scene    scene;

    MapLoot$1(final MapLoot loot, final List messages, final List colors, final PointF position, final Scene scene) {
        this.loot = loot;
        this.messages = messages;
        this.colors = colors;
        this.position = position;
        this.scene = scene;
    }

    @Override
    public void run() {
        // colors needs an entry for every message index, and the scene must be a MapScene, or this
        // throws.
        for (int i = 0; i < this.messages.size(); ++i) {
            final FloatingText floatingText = new FloatingText((String) this.messages.get(i), (Integer) this.colors.get(i), this.position, i);
            ((MapScene) this.scene).mFloatTextLayer.addChild(floatingText);
        }
    }
}
