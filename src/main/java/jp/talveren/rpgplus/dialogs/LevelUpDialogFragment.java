/*
 * Shows the player's new level and the rewards that come with it. onCreateView binds the layout's
 * views to fields and hides every reward row and the profile link. It then reads the active
 * player's level, displays it, and starts a LevelUpRewardTask with this fragment, the database
 * agent and that level. Each static forward method calls a private show method that reveals and
 * fills one reward row; an int reward also reveals the profile link. Any click dismisses, and
 * every dismissal first deactivates a tutorial step.
 */
package jp.talveren.rpgplus.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

import unnamed.LevelUpRewardTask;

public class LevelUpDialogFragment extends RPGPlusDialogFragment implements View.OnClickListener {

    /**
     * These view fields are set only in onCreateView, so the show methods may only run after it.
     */
    private TextView levelText;
    private View intRewardRow;
    private View stringRewardRow;
    private View buildingRewardRow;
    private TextView intRewardText;
    private TextView stringRewardText;
    private TextView buildingNameText;
    private RPGPlusAsyncImageView buildingImage;
    private View profileButton;

    // Entry points through which the reward task fills in this dialog
    public static void forwardIntReward(LevelUpDialogFragment f, int reward) {
        f.showIntReward(reward);
    }

    public static void forwardStringReward(LevelUpDialogFragment f, String reward) {
        f.showStringReward(reward);
    }

    public static void forwardBuildingReward(LevelUpDialogFragment f, Building b) {
        f.showBuildingReward(b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_level_up, container, false);

        buildingImage = (RPGPlusAsyncImageView) view.findViewById(R.id.lvup_building_image);
        intRewardRow = view.findViewById(R.id.lvup_reward_int_row);
        stringRewardRow = view.findViewById(R.id.lvup_reward_string_row);
        buildingRewardRow = view.findViewById(R.id.lvup_reward_building_row);
        intRewardText = (TextView) view.findViewById(R.id.lvup_reward_int_text);
        stringRewardText = (TextView) view.findViewById(R.id.lvup_reward_string_text);
        buildingNameText = (TextView) view.findViewById(R.id.lvup_reward_building_name);
        levelText = (TextView) view.findViewById(R.id.lvup_reward_title_level);

        view.findViewById(R.id.lvup_reward_dismiss_button).setOnClickListener(this);
        profileButton = view.findViewById(R.id.lvup_reward_profile_link);
        profileButton.setOnClickListener(this);

        // Rows are hidden before the task starts, so a row the task reveals is not hidden again by
        // this setup.
        hideRewardViews();

        loadLevelInfo();

        return view;
    }

    private void loadLevelInfo() {
        int level = RPGPlusApplication.gameModel().mActivePlayer.getLevel();

        levelText.setText(String.valueOf(level));

        // The level displayed and the level passed to the task come from the same read, so they
        // always match.
        new LevelUpRewardTask(this, RPGPlusApplication.getDatabaseAgent(), level).execute();
    }

    @Override
    public void dismiss() {
        // The tutorial step is deactivated on every dismissal, including the one that follows
        // opening the profile.
        RPGPlusApplication.controller().getTutorial().deactivate(10, getActivity());
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // If the view is the profile link, open the profile, then close.
        if (view.getId() == R.id.lvup_reward_profile_link)
            openProfile();
        // Dismiss runs for both buttons; for the profile link it runs only after the profile
        // dialog has been shown.
        dismiss();
    }

    private void openProfile() {
        Bundle args = new Bundle();
        args.putInt("argument_starting_tab", 1);
        DialogHelper.showProfileDialog(getContext(), args, getFragmentManager());
    }

    private void hideRewardViews() {
        profileButton.setVisibility(View.GONE);
        intRewardRow.setVisibility(View.GONE);
        stringRewardRow.setVisibility(View.GONE);
        buildingRewardRow.setVisibility(View.GONE);
    }

    private void showIntReward(int reward) {
        // Only the int reward makes the profile link visible; string and building rewards leave it
        // hidden.
        profileButton.setVisibility(View.VISIBLE);
        intRewardRow.setVisibility(View.VISIBLE);
        intRewardText.setText(String.valueOf(reward));
    }

    private void showStringReward(String reward) {
        stringRewardRow.setVisibility(View.VISIBLE);
        stringRewardText.setText(reward);
    }

    private void showBuildingReward(Building b) {
        buildingRewardRow.setVisibility(View.VISIBLE);
        buildingImage.loadPath(AssetUtils.getBuildingImagePath(b.mBaseCacheKey, "SE"));
        buildingNameText.setText(b.mDisplayName);
    }

}
