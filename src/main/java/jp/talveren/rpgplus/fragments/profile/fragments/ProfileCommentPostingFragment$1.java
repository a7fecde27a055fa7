package jp.talveren.rpgplus.fragments.profile.fragments;

import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.PostWallResult;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.models.communication.CommandProtocol;

/**
 * Post-reply handler for ProfileCommentPostingFragment.
 */
class ProfileCommentPostingFragment$1 implements CommandProtocol {
    ProfileCommentPostingFragment$1(ProfileCommentPostingFragment profilecommentpostingfragment) {
        fragment = profilecommentpostingfragment;
    }

    public void onCommandError(CommandResponse response, String errorMessage, String title) {
        WaitDialog.close();
        if (!"".equals(errorMessage)) {
            ErrorDialogFragment messageDialog = new ErrorDialogFragment(errorMessage);
            messageDialog.show(fragment.getFragmentManager());
        } else {
            ErrorDialogFragment genericDialog = new ErrorDialogFragment(fragment.getString(0x7f080325));
            genericDialog.show(fragment.getFragmentManager());
        }
        // Re-enabled so the user can retry after an error.
        fragment.postButton.setEnabled(true);
    }

    public void onCommandSuccess(CommandResponse response) {
        PostWallResult postwallresult = (PostWallResult)response.mReturnValue;
        GameModel gamemodel = RPGPlusApplication.gameModel();
        // Only a post to the active player's own wall is inserted at the front of the cached
        // posts, keeping newest first. The wall redraws from that cache when this dialog closes.
        if (gamemodel.mActivePlayer.getPlayerID().equals(fragment.posteeId) && postwallresult != null && postwallresult.mPost != null)
            gamemodel.mWallPosts.add(0, postwallresult.mPost);
        WaitDialog.close();
        // The wait dialog is closed before dismissing.
        fragment.dismiss();
    }

    final ProfileCommentPostingFragment fragment;
}
