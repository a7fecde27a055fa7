/*
 * Provides a full-screen dialog where the user types a comment and sends it to the wall whose
 * owner id is posteeId. newInstance sets that id, onCreateView inflates the layout and binds the
 * buttons, and Post sends the trimmed text as a post_to_wall command. The Post button stays
 * disabled from sending until an error reply, and is re-enabled on resume. On success, a post to
 * the active player's own wall is inserted at the front of the game model's mWallPosts, and the
 * dialog is dismissed.
 */
package jp.talveren.rpgplus.fragments.profile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.PostWallResult;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragmentFullscreen;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;

public class ProfileCommentPostingFragment extends RPGPlusDialogFragmentFullscreen {
    public static final String INTENT_EXTRA_POSTEE_ID = "jp.talveren.rpgplus.extras.posteeId";
    View postButton;
    String posteeId;
    private EditText commentInput;

    /**
     * The id is kept in a plain field set here, not in the fragment's arguments bundle.
     */
    public static ProfileCommentPostingFragment newInstance(String posteeId) {
        ProfileCommentPostingFragment f = new ProfileCommentPostingFragment();
        f.setPosteeId(posteeId);
        return f;
    }

    private void setPosteeId(String posteeId) {
        this.posteeId = posteeId;
    }

    private void bindViews(View v) {
        commentInput = (EditText) v.findViewById(R.id.comment_input);
        postButton = v.findViewById(R.id.button_post);

        postButton.setOnClickListener(new PostButtonListener(this));

        v.findViewById(R.id.back_button).setOnClickListener(new BackButtonListener(this));
    }

    /**
     * Input is trimmed, so blank or whitespace-only text sends nothing. Disabling the button stops
     * repeat sends while a reply is pending.
     */
    public void onClickPost(View v) {
        String comment = commentInput.getText().toString().trim();
        if (comment.length() > 0) {
            postButton.setEnabled(false);
            postToWall(comment);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_profile_comments_post, container, false);
        mChildFragmentManager = getChildFragmentManager();
        // Must run before onResume, which uses postButton.
        bindViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the button each time the dialog returns to the foreground.
        postButton.setEnabled(true);
    }

    private final CommandProtocol postCallback = new PostReplyHandler(this);

    /**
     * Shows the wait dialog; both reply paths close it.
     */
    protected void postToWall(String message) {
        WaitDialog.show(getContext());
        ParamsMap params = new ParamsMap();
        params.put("postee_id", posteeId);
        params.put("message", message);
        new MapCommand("post_to_wall", "wall.wall", params, Command.SYNCHRONOUS, null, postCallback);
    }

    static class PostReplyHandler implements CommandProtocol {
        PostReplyHandler(ProfileCommentPostingFragment profilecommentpostingfragment) {
            fragment = profilecommentpostingfragment;
        }

        /**
         * Closes the wait dialog and shows the server's message, or a generic string resource when
         * the message is empty. It then re-enables Post so the user can retry.
         */
        public void onCommandError(CommandResponse response, String errorMessage, String title) {
            WaitDialog.close();
            if (!"".equals(errorMessage)) {
                ErrorDialogFragment messageDialog = new ErrorDialogFragment(errorMessage);
                messageDialog.show(fragment.getFragmentManager());
            } else {
                ErrorDialogFragment genericDialog = new ErrorDialogFragment(fragment.getString(0x7f080325));
                genericDialog.show(fragment.getFragmentManager());
            }
            fragment.postButton.setEnabled(true);
        }

        public void onCommandSuccess(CommandResponse response) {
            PostWallResult postwallresult = (PostWallResult)response.mReturnValue;
            GameModel gamemodel = RPGPlusApplication.gameModel();
            // The shared list is updated only when the post went to the active player's own wall
            // and the reply carries the new post. Index 0 puts it first, ahead of older posts.
            if (gamemodel.mActivePlayer.getPlayerID().equals(fragment.posteeId) && postwallresult != null && postwallresult.mPost != null)
                gamemodel.mWallPosts.add(0, postwallresult.mPost);
            WaitDialog.close();
            // The wait dialog is closed before dismissing, so it does not outlive this dialog.
            fragment.dismiss();
        }

        final ProfileCommentPostingFragment fragment;
    }

    static class PostButtonListener implements android.view.View.OnClickListener {
        PostButtonListener(ProfileCommentPostingFragment profilecommentpostingfragment) {
            fragment = profilecommentpostingfragment;
        }

        public void onClick(View view) {
            fragment.onClickPost(view);
        }

        final ProfileCommentPostingFragment fragment;
    }

    static class BackButtonListener implements android.view.View.OnClickListener {
        BackButtonListener(ProfileCommentPostingFragment profilecommentpostingfragment) {
            fragment = profilecommentpostingfragment;
        }

        public void onClick(View view) {
            fragment.dismiss();
        }

        final ProfileCommentPostingFragment fragment;
    }
}
