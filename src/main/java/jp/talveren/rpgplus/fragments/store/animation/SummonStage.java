/*
 * Wraps RPGPlusStage for the summon animation. Each setItems call builds a new SummonScene for the
 * given units and listener and installs it, replacing any earlier scene; stop pauses rendering
 * through onPause.
 */
package jp.talveren.rpgplus.fragments.store.animation;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import jp.talveren.rpgplus.RPGPlusStage;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.utils.SceneListener;

/**
 * Stage of the summon animation. setItems builds the scene that plays the summon of the given
 * units.
 */
public class SummonStage extends RPGPlusStage {

    /**
     * Holds the scene from the latest setItems call; null until the first call.
     */
    SummonScene scene;

    public SummonStage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<Item> items, SceneListener listener) {
        scene = new SummonScene(items, listener);
        setScene(scene);
    }

    /**
     * Stops rendering the animation.
     */
    public void stop() {
        onPause();
    }
}
