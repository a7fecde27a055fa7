/*
 * Shows the current map area's mastery state in one of two layouts: a progress view with a quest
 * counter and bar, or a completion view with a character image and a reward. newInstance records
 * the mode and takes the area from the map model. onCreateView inflates the matching layout and
 * binds it from the map model's LocalAreaMastery. Both binders end by calling loadReward, which
 * fetches the reward row for one mastery level on a database task. When the task finishes, it
 * shows or hides each reward widget in whichever layout was inflated. No FZEvent is consumed.
 */
package jp.talveren.rpgplus.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.area.LocalAreaMastery;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.button.StyleableButton;

public class AreaMasteryDialog extends RPGPlusDialogFragment {

    /**
     * Root of the inflated layout. loadReward's completion step finds every widget through it, so
     * it must be set before loadReward runs.
     */
    View view;
    /**
     * Snapshot of the area taken at creation. Its mId selects the reward row and its mName fills
     * the headers.
     */
    Area area;
    AreaMasteryDialog.Mode mode;

    /**
     * Mode and area live in plain fields, not in the arguments bundle. An instance re-created
     * through the empty constructor has both null and closes itself in onCreateView.
     */
    public static final AreaMasteryDialog newInstance(AreaMasteryDialog.Mode mode) {
        AreaMasteryDialog areaMasteryDialog = new AreaMasteryDialog();
        areaMasteryDialog.setMode(mode);
        return areaMasteryDialog;
    }

    private void setMode(AreaMasteryDialog.Mode mode) {
        this.mode = mode;
        // The area is read only once, here, so a later change of area in the map model does not
        // reach an open dialog.
        this.area = RPGPlusApplication.mapModel().getArea();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Without an area or a mode there is nothing to bind, so the dialog dismisses itself and
        // returns no view.
        if (area != null && mode != null) {
            if (mode == AreaMasteryDialog.Mode.PROGRESS) {
                view = inflater.inflate(R.layout.area_mastery_progress_view, container, false);
                bindProgressView();
            } else {
                view = inflater.inflate(R.layout.area_mastery_completed_view, container, false);
                bindCompleteView();
            }
            return view;
        } else {
            dismiss();
            return null;
        }
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        // Returning false leaves every event unhandled by this dialog.
        return false;
    }

    /**
     * The mastery state is read fresh from the map model on each call rather than cached, so every
     * getter sees the current values.
     */
    private LocalAreaMastery getAreaMastery() {
        return RPGPlusApplication.mapModel().mAreaMastery;
    }

    private void bindCompleteView() {
        LocalAreaMastery localAreaMastery = getAreaMastery();

        TextView text = (TextView) view.findViewById(R.id.area_mastery_completed_text_header);
        text.setText(getContext().getString(R.string.area_mastered_character_speach, area.mName));

        RPGPlusAsyncImageView wiseman = (RPGPlusAsyncImageView) view
                .findViewById(R.id.area_mastery_completed_character_image);
        // The speaking character is always the fixed "Wiseman" goal icon.
        wiseman.loadPath(AssetUtils.getGoalCharacterIconImagePath("Wiseman"));

        // The reward level is stepped back by one unless the quest count is full and the level
        // equals the number of mastery levels. For example, 5 of 5 quests at level 3 of 3 shows
        // the reward for level 3. With 0 of 5 quests at level 4, it also shows level 3.
        int mastery = localAreaMastery.getMasteryLevel();
        boolean isGreaterThanMax = localAreaMastery.getMasteryCompleteCount() != localAreaMastery
                .getMasteryTotalCount() || mastery != localAreaMastery.getLevelsOfMastery();
        if (isGreaterThanMax) {
            mastery--;
        }
        loadReward(mastery);

        StyleableButton button = (StyleableButton) view
                .findViewById(R.id.area_mastery_completed_button);
        // The button is the only control, and it just closes the dialog.
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AreaMasteryDialog.this.dismiss();
            }
        });
    }

    private void bindProgressView() {
        TextView title = (TextView) view.findViewById(R.id.area_mastery_progress_title);

        TextView areaName = (TextView) view.findViewById(R.id.area_mastery_progress_area_name);
        areaName.setText(area.mName);

        TextView masteryLevel = (TextView) view.findViewById(R.id.area_mastery_progress_level);
        // The shown number comes from getDisplayableMasteryLevel, while the checks below use the
        // raw getMasteryLevel.
        masteryLevel.setText(Integer.toString(getAreaMastery().getDisplayableMasteryLevel()));

        TextView masteryProgress = (TextView) view
                .findViewById(R.id.area_mastery_progress_status);
        TextView masteryStatus = (TextView) view.findViewById(R.id.area_mastery_progress_is_maxed);
        LinearLayout lowerView = (LinearLayout) view
                .findViewById(R.id.area_mastery_progress_mas_total_layout);

        // Checks whether the last mastery level is maxed or not
        boolean isBelowMax = getAreaMastery().getMasteryLevel() <= getAreaMastery()
                .getLevelsOfMastery();
        // A level equal to the number of mastery levels still counts as in progress. Only a level
        // above it takes the maxed branch.
        if (isBelowMax) {
            title.setText(R.string.area_mastery_progress_title_incomplete);
            int masteryCompleteCount = getAreaMastery().getMasteryCompleteCount();
            int masteryTotalCount = getAreaMastery().getMasteryTotalCount();
            masteryProgress.setText(getContext().getString(R.string.area_mastery_quest_progress,
                    masteryCompleteCount, masteryTotalCount));
            masteryStatus.setText(R.string.area_mastery_questline_is_maxed_false);
            ProgressBar progressBar = (ProgressBar) view
                    .findViewById(R.id.area_mastery_progress_status_progress_bar);
            // The percentage is computed in float and truncated: 3 of 8 quests gives 37.5, shown
            // as 37. With a total of 0, the division gives NaN or infinity, which the cast turns
            // into 0 or Integer.MAX_VALUE.
            progressBar.setProgress((int) ((float)masteryCompleteCount / (float)masteryTotalCount * 100));
            // The totals row shows only while in progress. INVISIBLE in the maxed branch keeps its
            // space in the layout.
            lowerView.setVisibility(View.VISIBLE);
        } else {
            ProgressBar progressBar = (ProgressBar) view
                    .findViewById(R.id.area_mastery_progress_status_progress_bar);
            // The maxed branch shows a full bar and fixed texts instead of counts.
            progressBar.setProgress(100);
            title.setText(R.string.area_mastery_progress_title_complete);
            masteryProgress.setText(R.string.area_mastery_progress_mas_total);
            masteryStatus.setText(R.string.area_mastery_questline_is_maxed_true);
            lowerView.setVisibility(View.INVISIBLE);
        }
        // The progress view asks for the reward at the raw current level, without the decrement
        // the completion view applies.
        loadReward(getAreaMastery().getMasteryLevel());

        // 60% opacity animation; it is built but not applied to any view
        AlphaAnimation translucentAlphaAnimation = new AlphaAnimation(0.6f, 0.6f);
        translucentAlphaAnimation.setDuration(0);
        translucentAlphaAnimation.setFillAfter(true);
    }

    /**
     * The task runs in two steps. doInBackground reads the reward and its detail row through the
     * database adapter, then onPostExecute binds widgets from the task's own fields. view must
     * already be inflated, since onPostExecute looks everything up in it. mastery is final because
     * the anonymous task reads it.
     */
    private void loadReward(final int mastery) {
        DatabaseAgent.DatabaseTask task = RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
            // Stays null until doInBackground assigns it. onPostExecute treats null as nothing
            // loaded and only logs.
            private AreaMasteryReward reward = null;

            // Filled based on area mastery reward type
            private Item item = new Item();
            private Consumable consumable = new Consumable();
            private Building building = new Building();
            private Prop prop = new Prop();
            // Empty placeholders let onPostExecute read mId on whichever type was not fetched,
            // with an mId of 0 standing for no row. The mystery group wraps an empty MysteryGroup,
            // empty lists and an empty map for the same reason.
            private LocalMysteryGroup mysteryGroup = new LocalMysteryGroup(new MysteryGroup(),
                    new ArrayList<>(), new ArrayList<>(),
                    new ArrayList<>(), new ArrayList<>(),
                    new HashMap<>());

            @Override
            protected void doInBackground(DatabaseAdapter adapter) {
                reward = RPGPlusApplication.database().getAreaMasteryReward(adapter, area.mId,
                        mastery);

                // handle special reward types
                if (reward.mId != 0) {
                    // A reward mId of 0 means no reward row, so no detail lookup is made.
                    // Otherwise the type string picks the table to read by mAreaMasteryRewardId.
                    // Unmatched types such as "mafia" leave every placeholder in place.
                    if ("item".equals(reward.mAreaMasteryRewardType)) {
                        item = RPGPlusApplication.database().getItem(adapter,
                                reward.mAreaMasteryRewardId);
                    } else if ("consumable"
                            .equals(reward.mAreaMasteryRewardType)) {
                        consumable = RPGPlusApplication.database().getConsumableById(adapter,
                                reward.mAreaMasteryRewardId);
                    } else if ("building"
                            .equals(reward.mAreaMasteryRewardType)) {
                        building = RPGPlusApplication.database()
                                .getBuilding(adapter, reward.mAreaMasteryRewardId);
                    } else if ("prop"
                            .equals(reward.mAreaMasteryRewardType)) {
                        prop = RPGPlusApplication.database().getProp(adapter,
                                reward.mAreaMasteryRewardId);
                    } else if ("mystery_group".equals(reward.mAreaMasteryRewardType)) {
                       mysteryGroup = RPGPlusApplication.database().getMysteryGroup(adapter,
                               reward.mAreaMasteryRewardId);
                    }
                }
            }

            @Override
            protected void onPostExecute() {
                // Ids from both layouts are looked up in the same view. completeRewardText is used
                // only under COMPLETE mode or after a null check.
                TextView mastExpText = (TextView) view
                        .findViewById(R.id.area_mastery_progress_exp_text);
                TextView mastMoneyText = (TextView) view
                        .findViewById(R.id.area_mastery_progress_mastery_mercenary_text);
                TextView mastPremText = (TextView) view
                        .findViewById(R.id.area_mastery_progress_mas_mafia_text);
                TextView mastPremNum = (TextView) view
                        .findViewById(R.id.area_mastery_progress_mastery_mafia_num);
                TextView mastRewardText = (TextView) view
                        .findViewById(R.id.area_mastery_progress_reward_text);
                RPGPlusAsyncImageView rewardImage = (RPGPlusAsyncImageView) view
                        .findViewById(R.id.area_mastery_progress_mas_reward_image);
                TextView completeRewardText = (TextView) view
                        .findViewById(R.id.area_mastery_completed_text_reward_detail);

                if (reward != null) {
                    // Each currency reward (experience, soft currency, fight currency) shows its
                    // number and icon only when positive. Zero or less hides both with GONE, so
                    // the row collapses.
                    if (reward.mAreaMasteryExperienceReward > 0) {
                        mastExpText.setVisibility(View.VISIBLE);
                        mastExpText.setText(Integer.toString(reward.mAreaMasteryExperienceReward));
                        ((ImageView) view.findViewById(R.id.area_mastery_progress_exp_image))
                                .setVisibility(View.VISIBLE);
                    } else {
                        mastExpText.setVisibility(View.GONE);
                        ((ImageView) view.findViewById(R.id.area_mastery_progress_exp_image))
                                .setVisibility(View.GONE);
                    }
                    if (reward.mAreaMasterySoftCurrencyReward > 0) {
                        mastMoneyText.setVisibility(View.VISIBLE);
                        mastMoneyText.setText(Integer.toString(reward.mAreaMasterySoftCurrencyReward));
                        ((ImageView) view
                                .findViewById(R.id.area_mastery_progress_mastery_mercenary_image))
                                .setVisibility(View.VISIBLE);
                    } else {
                        mastMoneyText.setVisibility(View.GONE);
                        ((ImageView) view
                                .findViewById(R.id.area_mastery_progress_mastery_mercenary_image))
                                .setVisibility(View.GONE);
                    }
                    if (reward.mAreaMasteryFightCurrencyReward > 0) {
                        mastPremText.setVisibility(View.VISIBLE);
                        mastPremText
                                .setText(Integer.toString(reward.mAreaMasteryFightCurrencyReward));
                        ((ImageView) view.findViewById(R.id.area_mastery_progress_mas_mafia_image))
                                .setVisibility(View.VISIBLE);
                    } else {
                        mastPremText.setVisibility(View.GONE);
                        ((ImageView) view.findViewById(R.id.area_mastery_progress_mas_mafia_image))
                                .setVisibility(View.GONE);
                    }
                    if (reward.mAreaMasterySkillPointReward > 0) {
                        mastRewardText.setVisibility(View.VISIBLE);
                        // Exactly one skill point uses the singular string. A value of 3 uses the
                        // plural string filled with "3". Both texts get two leading spaces.
                        if (reward.mAreaMasterySkillPointReward == 1) {
                            mastRewardText.setText("  "
                                    + getContext().getResources().getString(
                                            R.string.area_mastery_progress_reward_single));
                        } else {
                            mastRewardText.setText("  "
                                    + getContext().getResources().getString(
                                            R.string.area_mastery_progress_reward_plural,
                                            Integer.toString(reward.mAreaMasterySkillPointReward)));
                        }
                    } else {
                        mastRewardText.setVisibility(View.GONE);
                    }
                    // A "mafia" reward shows its quantity beside a plus icon. No branch below
                    // matches this type, so it reaches the final else, which hides the reward
                    // image.
                    if ("mafia".equals(reward.mAreaMasteryRewardType)) {
                        mastPremNum.setVisibility(View.VISIBLE);
                        mastPremNum.setText(Integer.toString(reward.mAreaMasteryRewardQuantity));
                        ((ImageView) view.findViewById(R.id.area_mastery_progress_mas_mafia_plus))
                                .setVisibility(View.VISIBLE);
                    } else {
                        mastPremNum.setVisibility(View.GONE);
                        ((ImageView) view.findViewById(R.id.area_mastery_progress_mas_mafia_plus))
                                .setVisibility(View.GONE);
                    }

                    // Reward image in both modes, reward name and picture only in complete mode
                    if ("item".equals(reward.mAreaMasteryRewardType)) {
                        rewardImage.setVisibility(View.VISIBLE);
                        // In progress mode the image view is made visible but no picture is
                        // loaded. Only COMPLETE mode loads the picture and sets the name.
                        if (mode == AreaMasteryDialog.Mode.COMPLETE) {
                            // An mId of 0 means the placeholder was never replaced. The name is
                            // then hidden and no picture is loaded.
                            if (item.mId != 0) {
                                completeRewardText.setVisibility(View.VISIBLE);
                                completeRewardText.setText(item.mDisplayName);
                                rewardImage
                                        .loadPath(AssetUtils.getItemImagePath(item,
                                                false));
                            } else {
                                completeRewardText.setVisibility(View.GONE);
                            }
                        }
                    } else if ("consumable"
                            .equals(reward.mAreaMasteryRewardType)) {
                        rewardImage.setVisibility(View.VISIBLE);
                        if (mode == AreaMasteryDialog.Mode.COMPLETE) {
                            if (consumable.mId != 0) {
                                completeRewardText.setVisibility(View.VISIBLE);
                                completeRewardText.setText(consumable.mDisplayName);
                                // Consumables and mystery groups use the store item image path
                                // keyed by mBaseCacheKey. Items use getItemImagePath with the
                                // whole Item.
                                rewardImage.loadPath(AssetUtils.getStoreItemImagePath(consumable.mBaseCacheKey));
                            } else {
                                completeRewardText.setVisibility(View.GONE);
                            }
                        }
                    } else if ("building"
                            .equals(reward.mAreaMasteryRewardType)) {
                        rewardImage.setVisibility(View.VISIBLE);
                        if (mode == AreaMasteryDialog.Mode.COMPLETE) {
                            if (building.mId != 0) {
                                completeRewardText.setVisibility(View.VISIBLE);
                                completeRewardText.setText(building.mDisplayName);
                                rewardImage.loadPath(AssetUtils
                                                .getStoreBuildingImagePath(building.mBaseCacheKey));
                            } else {
                                completeRewardText.setVisibility(View.GONE);
                            }
                        }
                    } else if ("prop"
                            .equals(reward.mAreaMasteryRewardType)) {
                        rewardImage.setVisibility(View.VISIBLE);
                        if (mode == AreaMasteryDialog.Mode.COMPLETE) {
                            if (prop.mId != 0) {
                                completeRewardText.setVisibility(View.VISIBLE);
                                completeRewardText.setText(prop.mDisplayName);
                                rewardImage.loadPath(
                                                AssetUtils.getStorePropImagePath(prop.mBaseCacheKey));
                            } else {
                                completeRewardText.setVisibility(View.GONE);
                            }
                        }
                    } else if ("mystery_group".equals(reward.mAreaMasteryRewardType)) {
                        rewardImage.setVisibility(View.VISIBLE);
                        if (mode == AreaMasteryDialog.Mode.COMPLETE) {
                            if (mysteryGroup.getMysteryGroup().mId != 0) {
                                completeRewardText.setVisibility(View.VISIBLE);
                                completeRewardText.setText(mysteryGroup.getMysteryGroup().mName);
                               rewardImage.loadPath(AssetUtils.getStoreItemImagePath(mysteryGroup.getMysteryGroup().mBaseCacheKey));
                            } else {
                                completeRewardText.setVisibility(View.GONE);
                            }
                        }
                    } else { // non existent reward or different mAreaMasteryRewardType
                        // A missing or unknown reward type hides the image and, when the completed
                        // layout supplied it, the reward name.
                        rewardImage.setVisibility(View.GONE);
                        if (completeRewardText != null) {
                            completeRewardText.setVisibility(View.GONE);
                        }
                    }
                } else if (area != null) {
                    ServerLog.info("",
                            "AreaMasteryDialog updateReward null reward " + area.mId);
                }
            }
        };
        // This only starts the task. Binding happens later, after onCreateView has already
        // returned the layout.
        task.execute();
    }

    /**
     * Chosen once in newInstance. PROGRESS selects the progress layout, and COMPLETE selects the
     * completion layout and the reward name and picture.
     */
    public enum Mode {
        PROGRESS, COMPLETE
    }
}
