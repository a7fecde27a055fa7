package jp.talveren.rpgplus.fragments.profile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragmentFullscreen;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;

/**
 * Full-screen dialog for writing one comment to the wall of posteeId.
 */
public class ProfileCommentPostingFragment extends RPGPlusDialogFragmentFullscreen {
    public static final String INTENT_EXTRA_POSTEE_ID = "jp.talveren.rpgplus.extras.posteeId";
    View postButton;
    String posteeId;
    private EditText commentInput;

    /**
     * posteeId is set on the field, not in the arguments bundle, so only instances made here have
     * it.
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

        postButton.setOnClickListener(new ProfileCommentPostingFragment$2(this));

        v.findViewById(R.id.back_button).setOnClickListener(new ProfileCommentPostingFragment$3(this));
    }

    public void onClickPost(View v) {
        // Surrounding whitespace is trimmed, and a comment that is empty after trimming sends
        // nothing.
        String comment = commentInput.getText().toString().trim();
        if (comment.length() > 0) {
            // Disabled before sending so repeated taps can't post twice; the error callback and
            // onResume enable it again.
            postButton.setEnabled(false);
            postToWall(comment);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_profile_comments_post, container, false);
        mChildFragmentManager = getChildFragmentManager();
        bindViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enabled on every resume, so a button left disabled becomes usable again.
        postButton.setEnabled(true);
    }

    private final CommandProtocol postCallback = new ProfileCommentPostingFragment$1(this);

    /**
     * The wait dialog shown here is closed by the callback on both success and error.
     */
    protected void postToWall(String message) {
        WaitDialog.show(getContext());
        ParamsMap params = new ParamsMap();
        params.put("postee_id", posteeId);
        params.put("message", message);
        new MapCommand("post_to_wall", "wall.wall", params, Command.SYNCHRONOUS, null, postCallback);
    }
}
