package jp.talveren.rpgplus.fragments.profile.fragments;

import java.util.ArrayList;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.Player;
import jp.talveren.rpgplus.data.json.PlayerWall;

/**
 * Fragment that displays the comments in a neighbor's profile.
 */
public class MafiaProfileCommentFragment extends ProfileCommentFragment {

    /**
     * Get a summary of the neighbor whose comments should be displayed.
     * 
     * @return: The summary of the neighbor, or null.
     */
    protected Player getPlayer() {
        // Returns null when the map model has no neighbor info loaded.
        return RPGPlusApplication.mapModel().mNeighborInfo != null ? RPGPlusApplication.mapModel().mNeighborInfo.mNeighbor : null;
    }
    
    /**
     * Get the wall posts of the neighbor whose comments should be displayed.
     * 
     * @return: The wall posts of the neighbor, or null.
     */
    protected ArrayList<PlayerWall> getWallPosts() {
        // Returns null when the map model has no neighbor info loaded.
        return RPGPlusApplication.mapModel().mNeighborInfo != null ? RPGPlusApplication.mapModel().mNeighborInfo.mNeighborPosts : null;
    }
    
    /**
     * Views are refilled on every resume, so data changed while the fragment was paused is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        populateViews();
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        // Runs after the base population, so this state overrides whatever the base set.
        toggleViews(false);
    }

}
