/*
 * Feeds the comment wall with the local active player and the game model's wall posts, and marks
 * the wall as the player's own. The views are rebuilt on every resume.
 */
package jp.talveren.rpgplus.fragments.profile.fragments;

import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.Player;
import jp.talveren.rpgplus.data.json.PlayerWall;

public class PlayerProfileCommentFragment extends ProfileCommentFragment {

    @Override
    protected Player getPlayer() {
        return RPGPlusApplication.gameModel().mActivePlayer.getPlayer();
    }

    @Override
    protected List<PlayerWall> getWallPosts() {
        return RPGPlusApplication.gameModel().mWallPosts;
    }

    @Override
    public boolean isMyWall() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repopulating here means wall posts are read again from the game model each time the
        // fragment resumes.
        populateViews();
    }
    
    @Override
    protected void populateViews() {
        super.populateViews();
    }
}
