/*
 * Stage for the evolve animation that builds its scene on request.
 */
package jp.talveren.rpgplus.fragments.evolve;

import android.content.Context;
import android.util.AttributeSet;

import jp.talveren.rpgplus.RPGPlusStage;
import jp.talveren.rpgplus.utils.SceneListener;

/**
 * Stage of the evolve animation.
 */
public class EvolveStage extends RPGPlusStage {

    public EvolveStage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the stage's scene with a new EvolveScene that reports to the listener.
     */
    public void createScene(SceneListener listener) {
        setScene(new EvolveScene(listener));
    }
}
