/*
 * Moves a PlayerMapObject with the finger once the drag threshold is passed; taps and drag ends
 * use the base class's empty hooks.
 */
package jp.talveren.rpgplus.activities.map.manipulator;

import com.funzio.pure2D.Scene;

import jp.talveren.rpgplus.displays.PlayerMapObject;

/**
 * Drags the player's building or prop that it holds across the map grid.
 */
public class PlayerObjectManipulator extends Manipulator {

    public PlayerObjectManipulator(Scene scene, PlayerMapObject object, float startX, float startY) {
        // The object is stored as the target, which drag casts back.
        super(scene, object, startX, startY);
    }

    /**
     * Puts the object on the tile under the finger.
     */
    @Override
    protected void drag(float x, float y) {
        ((PlayerMapObject) mTarget).setLocationViaScreenCoords(x, y);
    }
}
