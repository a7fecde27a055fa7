/*
 * Runs when the player confirms a talent reset. It zeroes the quantities of the cached talent
 * items, redraws the selected faction's tree, and then dismisses the reset dialog if the fragment
 * still holds it.
 */
package jp.talveren.rpgplus.fragments.profile.fragments;

import android.widget.ToggleButton;

import jp.talveren.rpgplus.dialogs.TalentsResetFragment;

class ResetItemsListener implements TalentsResetFragment.OnResetItemsListener {

    final ProfileTalentsTreeFragment owner;

    ResetItemsListener(ProfileTalentsTreeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResetItems() {
        owner.dataSource.resetItemsQuantities();
        // refresh items for selected faction
        String faction = ((ToggleButton) owner.selectedFactionButton).getTextOn().toString();
        owner.refreshTalents(faction);
        if (owner.resetDialog != null) {
            owner.resetDialog.dismiss();
            owner.resetDialog = null;
        }
    }

}
