/*
 * Passes a click on the reset button to the owning fragment, which opens the talent reset
 * confirmation dialog.
 */
package jp.talveren.rpgplus.fragments.profile.fragments;

import android.view.View;

class ResetButtonListener implements View.OnClickListener {

    final ProfileTalentsTreeFragment owner;

    ResetButtonListener(ProfileTalentsTreeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.showResetDialog();
    }

}
