/*
 * Shows the dialog for a finished goal: the goal's name and completion text, its character icon,
 * and its rewards, then plays the goal-complete sound. Currency, experience and consumable rewards
 * go into fixed rows, filtered by the active player's character class. Item, building, prop and
 * mystery-group rewards are gathered without that filter and passed to RewardsLayoutFiller. The
 * goal comes only from the constructor; the no-argument constructor passes null, which skips the
 * text, image and rewards and hides the reward area. Closing runs the overridden dismiss, which
 * deactivates the tutorial for this fragment and refreshes goal arrows first.
 */
package jp.talveren.rpgplus.dialogs.goals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.goal.ConsumableGoalReward;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.models.goal.LocalGoalReward;
import jp.talveren.rpgplus.models.goal.MysteryGroupGoalReward;
import jp.talveren.rpgplus.services.media.Sound;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

public class GoalCompleteDialogFragment extends RPGPlusDialogFragment {

    public static final String INTENT_EXTRA_GOAL = "jp.talveren.rpgplus.extras.goal";

    /**
     * Fixed at construction; null when the fragment is built through the no-argument constructor.
     */
    private final Goal goal;

    /**
     * Inflated in onCreateView; the reward-row helpers read it, so they only work after the view
     * exists.
     */
    private View rootView;

    public GoalCompleteDialogFragment(Goal completeGoal) {
        goal = completeGoal;
    }

    public GoalCompleteDialogFragment() {
        this(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the no-title window style and the NoInputDialog theme before the view is
        // created.
        setStyle(STYLE_NO_TITLE, R.style.NoInputDialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goal_complete, container, false);

        List<LocalGoalReward> itemRewards = new ArrayList<LocalGoalReward>();
        List<LocalMysteryGroup> mysteryGroups = new ArrayList<LocalMysteryGroup>();
        // This pass collects item, building, prop and mystery-group rewards without checking the
        // character class, unlike the row loop below.
        if (goal != null) {
            if (goal.mRewards != null) {
            for (LocalGoalReward reward : goal.mRewards) {
                if ("item".equals(reward.goalReward.mType) || "building".equals(reward.goalReward.mType) || "prop".equals(reward.goalReward.mType)) {
					itemRewards.add(reward);
				} else if ("mystery_group".equals(reward.goalReward.mType)) {
					MysteryGroupGoalReward mysteryReward = (MysteryGroupGoalReward) reward;
					if (mysteryReward.mysteryGroup != null) {
						mysteryGroups.add(mysteryReward.mysteryGroup);
					}
				}
            }
            }
            ((TextView)rootView.findViewById(R.id.titledialog_title)).setText(goal.mName);
            ((TextView)rootView.findViewById(R.id.titledialog_description)).setText(goal.mCompletionText);
        }

        // setup close button
        StyleableButton closeButton = (StyleableButton)rootView.findViewById(R.id.titledialog_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // display character image
        if (goal != null) {
            RPGPlusAsyncImageView image = (RPGPlusAsyncImageView)rootView.findViewById(R.id.image_view);
            image.loadPath(AssetUtils.getGoalCharacterIconImagePath(goal.mCharacterIcon));
        }

        // Setup rewards area
        View rewardArea = rootView.findViewById(R.id.reward_area);
        if (goal != null && goal.mRewards != null) {
            ((CustomTextView)rootView.findViewById(R.id.section_header)).setText(getContext().getString(R.string.shared_rewards));
            for (LocalGoalReward reward : goal.mRewards) {
                // A class id of 0 applies to every class. Otherwise the reward is skipped unless
                // it matches the active player, so class 2 is skipped for a class-3 player.
                if (reward.goalReward.mCharacterClassId != 0 && reward.goalReward.mCharacterClassId != RPGPlusApplication.gameModel().mActivePlayer.getCharacterClassId()) {
                    continue;
                }
                // "mafia" and "soft_currency" share the cash row, so if both are present, the
                // later reward's quantity is the one shown.
                if ("mafia".equals(reward.goalReward.mType)) {
                    setRewardRowVisibility(View.VISIBLE);
                    setRewardAmountText(Integer.toString(reward.goalReward.mQuantity));
                } else if ("soft_currency".equals(reward.goalReward.mType)) {
                    setRewardRowVisibility(View.VISIBLE);
                    setRewardAmountText(Integer.toString(reward.goalReward.mQuantity));
                } else if ("fight_currency".equals(reward.goalReward.mType)) {
                    ((LinearLayout)rootView.findViewById(R.id.reward_health_card_layout)).setVisibility(View.VISIBLE);
                    ((CustomTextView)rootView.findViewById(R.id.reward_health_card_text_view)).setText(Integer.toString(reward.goalReward.mQuantity));
                } else if ("experience".equals(reward.goalReward.mType)) {
                    ((LinearLayout)rootView.findViewById(R.id.reward_exp_layout)).setVisibility(View.VISIBLE);
                    ((CustomTextView)rootView.findViewById(R.id.reward_exp_text_view)).setText(Integer.toString(reward.goalReward.mQuantity));
                } else if ("consumable".equals(reward.goalReward.mType)) {
                    final ConsumableGoalReward consumableReward = (ConsumableGoalReward)reward;
                    // Unlike the chain popup, the consumable row appears only when the consumable
                    // is resolved.
                    if (consumableReward.consumable != null) {
                        ((LinearLayout)rootView.findViewById(R.id.reward_item_layout)).setVisibility(View.VISIBLE);
                        ((CustomTextView)rootView.findViewById(R.id.reward_item_text_view)).setText(Integer.toString(reward.goalReward.mQuantity));
                        RPGPlusAsyncImageView itemImage = (RPGPlusAsyncImageView)rootView.findViewById(R.id.reward_item_icon);
                        itemImage.loadPath(AssetUtils.getStoreItemImagePath(consumableReward.consumable.mBaseCacheKey));
                    }
                }
            }
			// The object area is made visible only when there is at least one item-type reward or
			// mystery group; otherwise its visibility stays as the layout sets it.
			if (!itemRewards.isEmpty() || !mysteryGroups.isEmpty()) {
				rewardArea.setVisibility(View.VISIBLE);
				final LinearLayout rewardLayout = (LinearLayout) rootView.findViewById(R.id.reward_object_layout);
				RewardsLayoutFiller.fillGoalRewards(getContext(), inflater, rewardLayout, itemRewards, mysteryGroups);
			}
        } else {
            // Reached when there is no goal or it has no reward list.
            rewardArea.setVisibility(View.GONE);
        }

        // The sound plays on every view creation, not only the first time the dialog is shown.
        RPGPlusApplication.sounds().play(Sound.GOAL_COMPLETE);

        return rootView;
    }

    /**
     * Writes into the single cash row that both "mafia" and "soft_currency" rewards share.
     */
    private void setRewardAmountText(String amount) {
        ((CustomTextView)rootView.findViewById(R.id.reward_cash_text_view)).setText(amount);
    }

    /**
     * Shows or hides that shared cash row.
     */
    private void setRewardRowVisibility(int visibility) {
        ((LinearLayout)rootView.findViewById(R.id.reward_cash_layout)).setVisibility(visibility);
    }

    @Override
    public void dismiss() {
        // Tutorial deactivation and the goal-arrow refresh run before the fragment is dismissed,
        // both for the close button and for any other caller of dismiss.
        RPGPlusApplication.controller().getTutorial().deactivate(9, this);
        Goal.updateGoalArrows();
        super.dismiss();
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        // Returns false for every event.
        return false;
	}
}
