/*
 * Shows a player's wall of comments as a list and runs the server commands that load and delete
 * its posts; posting goes through a separate dialog. onCreateView builds the view once and then
 * reuses it. It fills the list from posts the subclass supplies, then sends a load command whose
 * reply handler replaces the adapter contents. Deleting stores its target in pendingPost before
 * the command goes out, so the reply handler knows which post to remove from the adapter and, on
 * the user's own wall, from the shared game model. The handler also counts deletions per poster
 * and offers a block dialog from the second deletion on. Blocking a player strips that poster's
 * posts from the game model list and repaints the list.
 */
package jp.talveren.rpgplus.fragments.profile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.LoadWallResult;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.Player;
import jp.talveren.rpgplus.data.json.PlayerWall;
import jp.talveren.rpgplus.dialogs.BlockPlayerDialog;
import jp.talveren.rpgplus.dialogs.BlockPlayerDialog.OnPlayerBlockedListener;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.ProfileCommentExpandDialog;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;
import jp.talveren.rpgplus.fragments.RPGPlusListFragment;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.utils.ClipboardUtil;

import unnamed.ProfileCommentAdapter;
import unnamed.ProfileCommentClickListener;

public abstract class ProfileCommentFragment extends RPGPlusListFragment implements OnPlayerBlockedListener {
    private View contentView;
    private View refreshButton;
    private View postButton;
    /**
     * Set when the context menu is built from a long-pressed text view, and read when Copy is
     * picked. It is reset to an empty string after each copy.
     */
    private String copiedText;

    /**
     * Holds the post most recently passed to deleteWallPost. It is package-visible so
     * DeleteReplyHandler can read it, and it holds only one post, so each delete reply acts on
     * whichever post was stored last.
     */
    PlayerWall pendingPost;

    /**
     * Subclasses supply the wall's owner. A null return makes list population, wall loading,
     * posting and the expand dialog do nothing.
     */
    protected abstract Player getPlayer();

    /**
     * Locally held posts, shown at once while the server load is still pending.
     */
    protected abstract List<PlayerWall> getWallPosts();

    /**
     * These static entry points let outside callers reach the private posting methods.
     */
    public static void openCommentPosting(ProfileCommentFragment fragment) {
        fragment.openPostingForPlayer();
    }

    public static void showCommentPosting(ProfileCommentFragment fragment, String playerID) {
        fragment.showPostingDialog(playerID);
    }

    /**
     * Shows the wait dialog and sends delete_wall_post with the post's id and its wall owner's id;
     * both branches of DeleteReplyHandler close the wait dialog.
     */
    public void deleteWallPost(PlayerWall post) {
        WaitDialog.show(getActivity());
        ParamsMap params = new ParamsMap();
        params.put("post_id", post.mId);
        params.put("postee_id", post.mPlayerId);
        // Must be stored before the command is created, because the reply handler reads it to know
        // what to remove.
        pendingPost = post;
        new MapCommand("delete_wall_post", "wall.wall", params, Command.SYNCHRONOUS, null, deleteCallback);
    }

    /**
     * The base returns false, so load and delete results are written into the game model's
     * mWallPosts only by subclasses that override this.
     */
    public boolean isMyWall() {
        return false;
    }

    /**
     * Created once per fragment instance and bound to it, so replies reach this fragment's adapter
     * and pendingPost.
     */
    private final CommandProtocol deleteCallback = new DeleteReplyHandler(this);

    /*
     * Loads the wall of a player
     */
    protected void loadWall(String playerId) {
        ParamsMap params = new ParamsMap();
        params.put("player_id", playerId);
        new MapCommand("load_wall", "wall.wall", params, Command.SYNCHRONOUS, null, wallLoadCallback);
    }

    private final CommandProtocol wallLoadCallback = new WallLoadReplyHandler(this);

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Id 0 is the only item onCreateContextMenu adds. True is returned for every item, so the
        // selection counts as handled.
        switch (item.getItemId()) {
            case 0:
                // copy comment text
                ClipboardUtil.copyText(getActivity(), copiedText);
                copiedText = "";
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(Menu.NONE, 0, 0, "Copy");
        // Assumes the long-pressed view is a TextView. The text is captured here because
        // onContextItemSelected receives only the menu item, not the view.
        copiedText = String.valueOf(((TextView) v).getText());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only on the first call. Later calls reuse it, so the
        // adapter and button listeners outlive the fragment's view being torn down.
        if (contentView == null) {
            contentView = super.onCreateView(inflater, container, R.layout.fragment_profile_comments);
            setListAdapter(new ProfileCommentAdapter(this, getActivity(), inflater));

            postButton = contentView.findViewById(R.id.button_post);
            refreshButton = contentView.findViewById(R.id.button_refresh);

            ProfileCommentClickListener clickListener = new ProfileCommentClickListener(this, null);

            postButton.setOnClickListener(clickListener);
            refreshButton.setOnClickListener(clickListener);
        } else {
            // A reused view may still be attached to its old parent. Android refuses to add a view
            // that already has a parent, so it is detached before it is returned.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }

        // Local posts are shown first; the load below then replaces them with the server's list
        // when its reply succeeds.
        populateViews();
        Player player = getPlayer();
        if (player != null) {
            loadWall(player.mId);
        }

        return contentView;
    }

    /**
     * A hook for subclasses; the base does nothing.
     */
    protected void toggleViews(boolean enabled) {
        // default behavior is nothing
    }

    /**
     * Returns posts only when the reply value is a LoadWallResult with mSuccess true. Any other
     * type or an unsuccessful result yields null, which populateList treats as keeping the current
     * list.
     */
    ArrayList<PlayerWall> extractWallPosts(CommandResponse response) {
        ArrayList<PlayerWall> posts = null;

        if (response.mReturnValue instanceof LoadWallResult) {
            LoadWallResult result = (LoadWallResult) response.mReturnValue;
            if (result != null && result.mSuccess) {
                posts = result.mPosts;
            }
        }

        return posts;
    }

    public void populateList(List<PlayerWall> posts) {
        // A null list leaves the adapter untouched, but an empty list clears it.
        if (posts != null) {
            ProfileCommentAdapter adapter = (ProfileCommentAdapter) getListAdapter();
            // Change notifications are suspended while clearing and adding, so the list redraws
            // once, at the final notifyDataSetChanged.
            adapter.setNotifyOnChange(false);
            adapter.clear();
            for (PlayerWall post : posts) {
                adapter.add(post);
            }
            adapter.notifyDataSetChanged();
        }
    }

    protected void populateViews() {
        Player player = getPlayer();
        if (player != null) {
            populateList(getWallPosts());
        }
    }

    public void showCommentExpandDialog(PlayerWall post) {
        Player player = getPlayer();
        if (player != null) {
            ProfileCommentExpandDialog dialog = new ProfileCommentExpandDialog(post, player);
            dialog.show(getFragmentManager());
        }
    }

    /*
     * Opens the posting fragment for the player of the current fragment
     */
    private void openPostingForPlayer() {
        Player player = getPlayer();
        if (player != null) {
            showPostingDialog(player.mId);
        }
    }

    /*
     * Opens the posting fragment for the appropriate player
     */
    private void showPostingDialog(String playerId) {
        // The dismiss listener refreshes the list and reloads the wall once the posting dialog
        // closes.
        ProfileCommentPostingFragment postFragment = ProfileCommentPostingFragment.newInstance(playerId);
        postFragment.setOnDismissListener(new PostingDismissListener(this));

        postFragment.show(getFragmentManager());
    }

    /**
     * Works on the game model's shared mWallPosts rather than on the adapter. It removes every
     * post by the blocked player in place, then shows that list.
     */
    @Override
    public void onPlayerBlocked(String playerID) {
        List<PlayerWall> posts = RPGPlusApplication.gameModel().mWallPosts;
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from the list during a for-each loop would raise.
        Iterator<PlayerWall> postIterator = posts.iterator();
        while (postIterator.hasNext()) {
            PlayerWall comment = postIterator.next();
            if (comment.mPosterId.equals(playerID)) {
                postIterator.remove();
            }
        }
        populateList(posts);
    }

    public static class DeleteReplyHandler implements CommandProtocol {
        DeleteReplyHandler(ProfileCommentFragment profilecommentfragment) {
            fragment = profilecommentfragment;
        }

        /**
         * An empty message falls back to a generic string resource. A null message is not equal to
         * "", so it takes the first branch.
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
        }

        /**
         * Removes pendingPost from the adapter, and from the game model list only on the user's
         * own wall.
         */
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            ((ProfileCommentAdapter)fragment.getListAdapter()).remove(fragment.pendingPost);
            GameModel gamemodel = RPGPlusApplication.gameModel();
            if (fragment.isMyWall())
                gamemodel.mWallPosts.remove(fragment.pendingPost);
            // Deletions of the user's own posts are not counted. Counts per poster live in the
            // game model's mBlockedComments. For example, the first deletion of poster X stores 1
            // and shows nothing, the second stores 2 and opens the block dialog, and the third
            // stores 3 and opens it again.
            if (fragment.pendingPost != null && !fragment.pendingPost.mPosterId.equals(gamemodel.mUser.mPlayerId)) {
                String posterId = fragment.pendingPost.mPosterId;
                Integer previous = gamemodel.mBlockedComments.get(posterId);
                Integer count;
                if (previous == null)
                    count = 1;
                else
                    count = previous + 1;
                gamemodel.mBlockedComments.put(posterId, count);
                if (count >= 2) {
                    // The fragment is passed as the dialog's OnPlayerBlockedListener, so
                    // confirming a block calls back into onPlayerBlocked.
                    BlockPlayerDialog blockplayerdialog = new BlockPlayerDialog(fragment, posterId, fragment.pendingPost.mPosterUsername);
                    blockplayerdialog.show(fragment.getChildFragmentManager());
                }
            }
        }

        final ProfileCommentFragment fragment;
    }

    static class WallLoadReplyHandler implements CommandProtocol {
        WallLoadReplyHandler(ProfileCommentFragment profilecommentfragment) {
            fragment = profilecommentfragment;
        }

        /**
         * Unlike a failed delete, a failed load with an empty message shows no dialog and leaves
         * the list as it was.
         */
        public void onCommandError(CommandResponse response, String errorMessage, String title) {
            if (!"".equals(errorMessage)) {
                ErrorDialogFragment errordialogfragment = new ErrorDialogFragment(errorMessage);
                errordialogfragment.show(fragment.getFragmentManager());
            }
        }

        public void onCommandSuccess(CommandResponse response) {
            ArrayList posts = fragment.extractWallPosts(response);
            if (posts != null) {
                fragment.populateList(posts);
                // On the user's own wall, the game model's list is replaced with the list the
                // adapter was just filled from.
                if (fragment.isMyWall()) {
                    GameModel gamemodel = RPGPlusApplication.gameModel();
                    gamemodel.mWallPosts = posts;
                }
            }
        }

        final ProfileCommentFragment fragment;
    }

    static class PostingDismissListener implements OnDialogDismissListener {
        PostingDismissListener(ProfileCommentFragment profilecommentfragment) {
            fragment = profilecommentfragment;
        }

        /**
         * Repaints from local data first, which on the user's own wall may already include the
         * post PostReplyHandler added, then reloads the wall from the server.
         */
        public void onDismiss(Intent intent) {
            fragment.populateViews();
            Player player = fragment.getPlayer();
            if (player != null)
                fragment.loadWall(player.mId);
        }

        final ProfileCommentFragment fragment;
    }
}
