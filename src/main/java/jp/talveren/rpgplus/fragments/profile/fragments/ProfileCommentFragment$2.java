package jp.talveren.rpgplus.fragments.profile.fragments;

import java.util.ArrayList;

import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.models.communication.CommandProtocol;

/**
 * Load-wall reply handler for ProfileCommentFragment.
 */
class ProfileCommentFragment$2 implements CommandProtocol {
    ProfileCommentFragment$2(ProfileCommentFragment profilecommentfragment) {
        fragment = profilecommentfragment;
    }

    public void onCommandError(CommandResponse response, String errorMessage, String title) {
        // Errors without a message are silent and leave the list as it was.
        if (!"".equals(errorMessage)) {
            ErrorDialogFragment errordialogfragment = new ErrorDialogFragment(errorMessage);
            errordialogfragment.show(fragment.getFragmentManager());
        }
    }

    public void onCommandSuccess(CommandResponse response) {
        ArrayList posts = fragment.extractWallPosts(response);
        // A null list (failed or unexpected result) changes nothing. On the user's own wall the
        // loaded list becomes the cached posts that block and post updates later edit.
        if (posts != null) {
            fragment.populateList(posts);
            if (fragment.isMyWall()) {
                GameModel gamemodel = RPGPlusApplication.gameModel();
                gamemodel.mWallPosts = posts;
            }
        }
    }

    final ProfileCommentFragment fragment;
}
