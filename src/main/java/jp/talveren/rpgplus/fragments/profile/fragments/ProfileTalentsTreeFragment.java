/*
 * Shows the active player's talent tree for one of three factions, chosen with toggle buttons that
 * act as a radio group. onCreateView fills the label-to-faction map and wires the list adapter and
 * data source. It then clicks the first faction button, which goes through onCheckedChanged to
 * refreshTalents. refreshTalents reloads the player's talent items, asks the data source for that
 * faction's tree, either cached or loaded through a task, and updates the point counters and the
 * reset button. A tile click opens a details popup and the reset button opens a confirmation
 * dialog; both later call refreshTalents with the selected button's label.
 */
package jp.talveren.rpgplus.fragments.profile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import java.util.HashMap;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.dialogs.DialogHelper;
import jp.talveren.rpgplus.dialogs.RPGPlusDialog;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.profile.adapters.TalentsTreeAdapter;
import jp.talveren.rpgplus.fragments.profile.model.TalentDataSource;
import jp.talveren.rpgplus.fragments.profile.model.TalentTile;
import jp.talveren.rpgplus.fragments.profile.views.TalentTileViewHolder;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.text.CustomTextView;

//provides the talent tree display fragment
public class ProfileTalentsTreeFragment extends RPGPlusFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Shared by all instances and refilled each time a view is created, so the labels follow the
     * current language. It maps each faction button's label to the faction
     * key that the data source is queried with.
     */
    private static final HashMap<String, String> factionKeys = new HashMap<>();

    private HorizontalListView talentListView;
    private View rootView;

    TalentsTreeAdapter adapter;
    TalentDataSource dataSource;
    CompoundButton selectedFactionButton;

    RPGPlusDialog resetDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The keys are button labels, so refreshTalents must be given a label and not a faction
        // key; a label missing from the map gives a null faction.
        factionKeys.clear();
        factionKeys.put(getString(2131230817), "alliance");
        factionKeys.put(getString(2131230815), "horde");
        factionKeys.put(getString(2131230816), "legion");


        rootView = inflater.inflate(2130903288, container, false);
        talentListView = (HorizontalListView) rootView.findViewById(R.id.talent_lanes);
        // The adapter and the data source are kept when the view is created again, so trees
        // already cached in the data source are reused and only the new list view is bound.
        if (adapter == null) {
            adapter = new TalentsTreeAdapter(getActivity(), this);
        }
        talentListView.setAdapter(adapter);

        if (dataSource == null) {
            dataSource = new TalentSourceListener(this);
        }


        CompoundButton button = (CompoundButton) rootView.findViewById(R.id.talent_select_1);
        button.setOnCheckedChangeListener(this);
        // The listener has to be set before this click, otherwise the click would not reach
        // onCheckedChanged and no faction tree would load.
        button.performClick();

        button = (CompoundButton) rootView.findViewById(R.id.talent_select_2);
        button.setOnCheckedChangeListener(this);

        button = (CompoundButton) rootView.findViewById(R.id.talent_select_3);
        button.setOnCheckedChangeListener(this);

        Button resetButton = (Button) rootView.findViewById(R.id.talent_reset);
        resetButton.setOnClickListener(new ResetButtonListener(this));

        return rootView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Makes the toggles behave as a radio group: checking another button unchecks the previous
        // one, and unchecking the selected button checks it again. selectedFactionButton is
        // updated before previous.setChecked(false), so the callback that call triggers finds
        // previous is no longer selected and does nothing.
        if (isChecked) {
            if (buttonView != selectedFactionButton) {
                CompoundButton previous = selectedFactionButton;
                selectedFactionButton = buttonView;
                if (previous != null) {
                    previous.setChecked(false);
                }
                // The button's on-text is passed, and refreshTalents maps it back to a faction
                // key.
                refreshTalents(((ToggleButton) buttonView).getTextOn().toString());
            }
        } else if (buttonView == selectedFactionButton) {
            selectedFactionButton.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only views whose tag holds a TalentTileViewHolder with a tile open the details popup; a
        // view without a tag is ignored.
        TalentTile talent = v.getTag() != null ? ((TalentTileViewHolder) v.getTag()).mTalent : null;
        if (talent != null) {
            showTalentDetails(talent);
        }
    }

    final void showResetDialog() {
        // The dialog is kept so that ResetItemsListener can dismiss it once the reset is done.
        resetDialog = DialogHelper.showTalentResetDialog(getContext(), getFragmentManager(), new ResetItemsListener(this));
    }

    private void showTalentDetails(TalentTile talent) {
        TalentDetailsPopup dialog = new TalentDetailsPopup(this, talent);
        dialog.show(getFragmentManager().beginTransaction(), "TalentDialog");
    }

    void refreshTalents(String faction) {
        // Does nothing while the fragment has no activity, because getString needs the fragment to
        // be attached.
        if (getActivity() != null) {
            faction = factionKeys.get(faction);
            // Items are loaded before the tree so that applyPlayerProgress, which runs inside
            // loadTree, counts the player's current talent quantities.
            dataSource.loadItems();
            dataSource.loadTree(faction);

            ActivePlayer activePlayer = RPGPlusApplication.gameModel().mActivePlayer;

            int unspentPoints = activePlayer.getSkillPoints();
            // Both counters use the same format string, each with one integer argument.
            String pointsString = getString(2131230920, unspentPoints);
            CustomTextView text = (CustomTextView) rootView.findViewById(R.id.talents_skill_points);
            text.setText(pointsString);

            int spentPoints = activePlayer.getSkillPointsSpent();
            pointsString = getString(2131230920, spentPoints);
            text = (CustomTextView) rootView.findViewById(R.id.talents_spent_skill_points);
            text.setText(pointsString);

            Button button = (Button) rootView.findViewById(R.id.talent_reset);
            // The reset button is shown only when getSkillPointsSpent(null) is non-zero.
            if (activePlayer.getSkillPointsSpent(null) == 0) {
                button.setVisibility(View.INVISIBLE);
            } else {
                button.setVisibility(View.VISIBLE);
            }
        }
    }
}
