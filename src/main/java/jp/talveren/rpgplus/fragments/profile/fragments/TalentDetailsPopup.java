/*
 * Details dialog for one talent tile. It reads tiles from the owning fragment's data source and,
 * when a skill is learned, redraws the selected faction's tree so the levels and point counts
 * update.
 */
package jp.talveren.rpgplus.fragments.profile.fragments;

import android.widget.ToggleButton;

import jp.talveren.rpgplus.dialogs.TalentDetailsDialog;
import jp.talveren.rpgplus.fragments.profile.model.TalentTile;

public class TalentDetailsPopup extends TalentDetailsDialog {

    final ProfileTalentsTreeFragment owner;
    final TalentTile tile;

    TalentDetailsPopup(ProfileTalentsTreeFragment fragment, TalentTile tile) {
        owner = fragment;
        this.tile = tile;
    }

    public TalentDetailsPopup() {
        this(null, null);
    }

    @Override
    public TalentTile getTalentTile() {
        return tile;
    }

    @Override
    public TalentTile getTalentTile(String faction, int talentTreeId) {
        return owner.dataSource.getTalentTile(faction, talentTreeId);
    }

    @Override
    public void onSkillLearned(TalentTile t) {
        String faction = ((ToggleButton) owner.selectedFactionButton).getTextOn().toString();
        owner.refreshTalents(faction);
    }

}
