package jp.talveren.rpgplus.fragments.profile.fragments;

import android.content.Intent;

import jp.talveren.rpgplus.data.json.Player;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;

class ProfileCommentFragment$3 implements OnDialogDismissListener {
    ProfileCommentFragment$3(ProfileCommentFragment profilecommentfragment) {
        fragment = profilecommentfragment;
    }

    /**
     * Runs when the posting dialog closes: redraws from the cache at once, then reloads the wall
     * from the server.
     */
    public void onDismiss(Intent intent) {
        fragment.populateViews();
        Player player = fragment.getPlayer();
        if (player != null)
            fragment.loadWall(player.mId);
    }

    final ProfileCommentFragment fragment;
}
