package jp.talveren.rpgplus.fragments.profile.fragments;

import android.view.View;

/**
 * Forwards post-button taps to onClickPost.
 */
class ProfileCommentPostingFragment$2 implements android.view.View.OnClickListener {
    ProfileCommentPostingFragment$2(ProfileCommentPostingFragment profilecommentpostingfragment) {
        fragment = profilecommentpostingfragment;
    }

    public void onClick(View view) {
        fragment.onClickPost(view);
    }

    final ProfileCommentPostingFragment fragment;
}
