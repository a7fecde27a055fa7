/*
 * Connects the data source to the fragment. A loaded tree is handed to the list adapter and
 * redrawn, and a wait dialog is shown while a tree loads through the task and closed when loading
 * finishes.
 */
package jp.talveren.rpgplus.fragments.profile.fragments;

import java.util.List;

import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.profile.model.TalentDataSource;
import jp.talveren.rpgplus.fragments.profile.model.TalentTile;

class TalentSourceListener extends TalentDataSource {

    final ProfileTalentsTreeFragment owner;

    TalentSourceListener(ProfileTalentsTreeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onSetList(List<TalentTile> talentTree) {
        owner.adapter.setList(talentTree);
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoad() {
        WaitDialog.show(owner.getActivity());
    }

    @Override
    public void onFinishLoading() {
        WaitDialog.close();
    }

}
