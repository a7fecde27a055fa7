package jp.talveren.rpgplus.fragments.profile.fragments;

import java.util.ArrayList;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.Player;
import jp.talveren.rpgplus.data.json.PlayerWall;

/**
 * Fragment that displays the comments in a player's profile.
 */
public class GuildPlayerProfileCommentFragment extends ProfileCommentFragment {

    /**
     * Get a summary of the player whose comments should be displayed.
     * 
     * @return: The summary of the player, or null.
     */
    protected Player getPlayer() {
        // Returns null when the map model has no player info loaded.
        return RPGPlusApplication.mapModel().mPlayerInfo != null ? RPGPlusApplication.mapModel().mPlayerInfo.mPlayer : null;
    }
    
    /**
     * Get the wall posts of the player whose comments should be displayed.
     * 
     * @return: The wall posts of the player, or null.
     */
    protected ArrayList<PlayerWall> getWallPosts() {
        // Returns null when the map model has no player info loaded.
        return RPGPlusApplication.mapModel().mPlayerInfo != null ? RPGPlusApplication.mapModel().mPlayerInfo.mPlayerPosts : null;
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
