/*
 * Drives the map while visiting an ally's hood. Object selection is switched off at construction.
 * Entering with the ally's NeighborInfo may open the visit reward dialog, and leaving clears any
 * selection.
 */
package jp.talveren.rpgplus.activities.map.controller;

import com.funzio.pure2D.Scene;

import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.data.json.NeighborInfo;
import jp.talveren.rpgplus.fragments.mafia.MafiaVisitRewardFragment;

/**
 * Controller for a visit to an ally's hood. The ally's objects can't be selected, so every touch
 * pans the camera. A visit that earned a reward shows it on arrival.
 */
public class NeighborHoodController extends MapViewController {

    public NeighborHoodController(MapViewActivity mapViewActivity, Scene scene) {
        super(mapViewActivity, scene);
        // Set in the constructor, so it holds from the very first touch.
        mObjectSelectEnabled = false;
    }

    /**
     * The payload is the NeighborInfo of the visited ally.
     */
    @Override
    public void onEnter(Object... payload) {
        // An empty payload or a payload of another type throws here.
        NeighborInfo info = (NeighborInfo) payload[0];
        if (info.mVisitReward != null) {
            new MafiaVisitRewardFragment().show(mMapViewActivity.getSupportFragmentManager());
        }
    }

    @Override
    public void onExit() {
        unselectAll();
    }
}
