/*
 * MapViewController whose enter and exit hooks do nothing, so all of its behaviour comes from the
 * base class and the scene it is given.
 */
package jp.talveren.rpgplus.activities.map.controller;

import com.funzio.pure2D.Scene;

import jp.talveren.rpgplus.activities.map.MapViewActivity;

/**
 * Controller for the time between maps, while a travel loads: without a scene, the map takes no
 * touches.
 */
public class BlockInputController extends MapViewController {

    public BlockInputController(MapViewActivity mapViewActivity, Scene scene) {
        super(mapViewActivity, scene);
    }

    @Override
    public void onEnter(Object... payload) {
    }

    @Override
    public void onExit() {
    }
}
