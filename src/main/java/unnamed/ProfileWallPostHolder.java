/*
 * Holds the views of one wall post row and handles clicks on them. The constructor finds the child
 * views and registers this holder as the click listener for the profile button, delete button and
 * message. bind stores the post that those clicks act on: viewing the poster's profile, deleting
 * the post, or expanding the message.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.PlayerWall;
import jp.talveren.rpgplus.fragments.profile.fragments.ProfileCommentFragment;

/**
 * Holds the views of a single post on a player's wall. The delete button is only shown on the
 * player's own wall.
 */
public class ProfileWallPostHolder implements View.OnClickListener {
    final ProfileCommentFragment fragment;
    private final TextView posterNameView;
    private final TextView messageView;
    private final TextView timeView;
    private final Button profileButton;
    private final ImageView deleteButton;
    private PlayerWall wallPost;

    public ProfileWallPostHolder(ProfileCommentFragment mFragment, View view) {
        fragment = mFragment;
        posterNameView = (TextView) view.findViewById(R.id.name_view);
        messageView = (TextView) view.findViewById(R.id.message_view);
        timeView = (TextView) view.findViewById(R.id.time_view);
        profileButton = (Button) view.findViewById(R.id.view_profile_popup_button);
        profileButton.setOnClickListener(this);
        deleteButton = (ImageView) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);
        // Visibility is decided once when the holder is built, not again in bind, so the holder
        // stays tied to the wall it was made for.
        if (fragment.isMyWall()) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        messageView.setOnClickListener(this);
        // The message view handles both taps and a long-press context menu owned by the fragment.
        fragment.registerForContextMenu(messageView);
    }

    @Override
    public void onClick(View view) {
        // bind must run before any click, since every branch reads wallPost.
        if (view == profileButton) {
            ProfileCommentFragment.showCommentPosting(fragment, wallPost.mPosterId);
        } else if (view.equals(deleteButton)) {
            fragment.deleteWallPost(wallPost);
        } else if (view.equals(messageView)) {
            fragment.showCommentExpandDialog(wallPost);
        }
    }

    /**
     * Bind the necessary comment data to the view
     */
    public void bind(PlayerWall playerWall) {
        // Keeping the post here lets the click handlers act on the row's current post after the
        // view is recycled.
        this.wallPost = playerWall;
        posterNameView.setText(wallPost.mPosterUsername);
        messageView.setText(wallPost.mMessage);
        timeView.setText(wallPost.mTimeCreated);
    }
}
