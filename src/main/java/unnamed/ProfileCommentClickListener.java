/*
 * Opens comment posting on the stored ProfileCommentFragment each time the view it is set on is
 * clicked.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.fragments.profile.fragments.ProfileCommentFragment;
import jp.talveren.rpgplus.fragments.profile.fragments.ProfileCommentFragment.DeleteReplyHandler;

public class ProfileCommentClickListener implements View.OnClickListener {

    /***** Fields *****/

    final ProfileCommentFragment fragment;

    /***** Constructors *****/

    /**
     * Private constructor, reached through the public one below.
     */
    private ProfileCommentClickListener(ProfileCommentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The DeleteReplyHandler argument is ignored and may be null; only the fragment is kept.
     */
    public ProfileCommentClickListener(ProfileCommentFragment fragment, DeleteReplyHandler ignored) {
        this(fragment);
    }

    /***** Interface methods *****/

    @Override
    public void onClick(View v) {
        // The clicked view is not inspected, so every view sharing this listener starts the same
        // posting action.
        ProfileCommentFragment.openCommentPosting(this.fragment);
    }
}
