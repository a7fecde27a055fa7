package jp.talveren.rpgplus.fragments.profile.fragments;

import android.view.View;

/**
 * The back button closes the dialog without posting.
 */
class ProfileCommentPostingFragment$3 implements android.view.View.OnClickListener {
    ProfileCommentPostingFragment$3(ProfileCommentPostingFragment profilecommentpostingfragment) {
        fragment = profilecommentpostingfragment;
    }

    public void onClick(View view) {
        fragment.dismiss();
    }

    final ProfileCommentPostingFragment fragment;
}
