package jp.talveren.rpgplus.fragments.profile.fragments;

import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.dialogs.BlockPlayerDialog;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.models.communication.CommandProtocol;

import unnamed.ProfileCommentAdapter;

/**
 * Delete-reply handler for ProfileCommentFragment; it reads the deleted post from
 * fragment.pendingPost.
 */
public class ProfileCommentFragment$1 implements CommandProtocol {
    ProfileCommentFragment$1(ProfileCommentFragment profilecommentfragment) {
        fragment = profilecommentfragment;
    }

    public void onCommandError(CommandResponse response, String errorMessage, String title) {
        WaitDialog.close();
        // Shows the server's message if it sent one, else a fixed resource string.
        if (!"".equals(errorMessage)) {
            ErrorDialogFragment messageDialog = new ErrorDialogFragment(errorMessage);
            messageDialog.show(fragment.getFragmentManager());
        } else {
            ErrorDialogFragment genericDialog = new ErrorDialogFragment(fragment.getString(0x7f080325));
            genericDialog.show(fragment.getFragmentManager());
        }
    }

    public void onCommandSuccess(CommandResponse response) {
        WaitDialog.close();
        ((ProfileCommentAdapter)fragment.getListAdapter()).remove(fragment.pendingPost);
        GameModel gamemodel = RPGPlusApplication.gameModel();
        // Only the user's own wall is mirrored in the cached posts.
        if (fragment.isMyWall())
            gamemodel.mWallPosts.remove(fragment.pendingPost);
        // Deleting someone else's post adds one to that poster's count in the game model; the
        // user's own posts are never counted.
        if (fragment.pendingPost != null && !fragment.pendingPost.mPosterId.equals(gamemodel.mUser.mPlayerId)) {
            String posterId = fragment.pendingPost.mPosterId;
            Integer previous = gamemodel.mBlockedComments.get(posterId);
            Integer count;
            if (previous == null)
                count = 1;
            else
                count = previous + 1;
            gamemodel.mBlockedComments.put(posterId, count);
            // From the second deleted post by the same poster on (counts 2, 3, …) the block dialog
            // is offered every time.
            if (count >= 2) {
                BlockPlayerDialog blockplayerdialog = new BlockPlayerDialog(fragment, posterId, fragment.pendingPost.mPosterUsername);
                blockplayerdialog.show(fragment.getChildFragmentManager());
            }
        }
    }

    final ProfileCommentFragment fragment;
}
