/*
 * Builds a popup for the goal chain that the goal given to setGoal belongs to, and shows the
 * chain's name, text and rewards plus that goal's status. onCreateView resolves the chain from the
 * game model and makes two passes over its rewards: one gathers item, building, prop and
 * mystery-group rewards for RewardsLayoutFiller, and one fills the fixed currency, experience and
 * consumable rows. An expired chain shows only a restart button; otherwise showGoalStatus fills
 * the status section. showGoalStatus runs again from timer callbacks and child-dialog dismissals
 * to redraw the same view, so setGoal must come before the view is created.
 */
package jp.talveren.rpgplus.dialogs.goals;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.goal.ConsumableGoalReward;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.models.goal.LocalGoalChain;
import jp.talveren.rpgplus.models.goal.LocalGoalReward;
import jp.talveren.rpgplus.models.goal.MysteryGroupGoalReward;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.GoalHelper;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.views.RPGPlusTimerTextView;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.uilib.text.TimerTextView;

public class GoalChainPopupDialog extends RPGPlusDialogFragment implements Observer {
	public static final String INTENT_EXTRA_CURRENT_GOAL_ID = "jp.talveren.rpgplus.extras.currentGoalId";

	private static final String className = GoalChainPopupDialog.class.getCanonicalName();

	/**
	 * Set through setGoal before onCreateView. With null, no chain is resolved and no view is
	 * built; expiry timer callbacks set its mIsExpired flag.
	 */
	Goal goal;
	/**
	 * Looked up by goal.mGoalChainId in onCreateView and left null when the game model has no such
	 * chain, which makes onCreateView return null.
	 */
	LocalGoalChain goalChain;
	/**
	 * Assigned each time showGoalStatus runs; counts down to chain start plus chain duration.
	 */
	RPGPlusTimerTextView durationTimer;
	/**
	 * Assigned each time showGoalStatus runs; counts down to the goal's own expiry from
	 * GoalHelper.
	 */
	RPGPlusTimerTextView expiryTimer;
	/**
	 * Assigned in onCreateView before any showGoalStatus call. showGoalStatus hides it
	 * unconditionally, so it must not run before the view is built.
	 */
	private CustomTextView restartButton;

	public void setGoal(Goal goal) {
		this.goal = goal;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (goal != null) {
			goalChain = RPGPlusApplication.gameModel().mGoalChains.get(goal.mGoalChainId);
		}

		if (goalChain != null) {
			List<LocalGoalReward> itemRewards = new ArrayList<LocalGoalReward>();
			List<LocalMysteryGroup> mysteryGroups = new ArrayList<LocalMysteryGroup>();

			// First pass: only item, building and prop rewards and non-null mystery groups are
			// kept. The cast assumes every "mystery_group" reward is a MysteryGroupGoalReward. All
			// other types are left for the second pass.
			for (LocalGoalReward reward : goalChain.mRewards) {
				if ("item".equals(reward.goalReward.mType) || "building".equals(reward.goalReward.mType) || "prop".equals(reward.goalReward.mType)) {
					itemRewards.add(reward);
				} else if ("mystery_group".equals(reward.goalReward.mType)) {
					MysteryGroupGoalReward mysteryReward = (MysteryGroupGoalReward) reward;
					if (mysteryReward.mysteryGroup != null) {
						mysteryGroups.add(mysteryReward.mysteryGroup);
					}
				}
			}

			final View promoView = inflater.inflate(R.layout.fragment_goal_chain_popup,
					container, false);

			((RPGPlusAsyncImageView) promoView.findViewById(R.id.icon_image_view)).loadPath(AssetUtils.getGoalCharacterIconImagePath(goal.mCharacterIcon));

			((AutoResizeTextView) promoView.findViewById(R.id.goal_chain_name_text_view)).setText(goalChain.mName);

			((CustomTextView) promoView.findViewById(R.id.description)).setText(goalChain.mFlavorText);

			// Second pass: every matching reward writes into the same fixed row, so with two
			// "soft_currency" rewards of 100 and 50 the row ends up showing 50.
			for (LocalGoalReward reward : goalChain.mRewards) {
				if ("soft_currency".equals(reward.goalReward.mType)) {
					promoView.findViewById(R.id.reward_cash_layout).setVisibility(View.VISIBLE);
					((CustomTextView) promoView.findViewById(R.id.reward_cash_text_view)).setText(Integer.toString(reward.goalReward.mQuantity));
				} else if ("fight_currency".equals(reward.goalReward.mType)) {
					promoView.findViewById(R.id.reward_health_card_layout).setVisibility(View.VISIBLE);
					((CustomTextView) promoView.findViewById(R.id.reward_health_card_text_view)).setText(Integer.toString(reward.goalReward.mQuantity));
				} else if ("experience".equals(reward.goalReward.mType)) {
					promoView.findViewById(R.id.reward_exp_layout).setVisibility(View.VISIBLE);
					((CustomTextView) promoView.findViewById(R.id.reward_exp_text_view)).setText(Integer.toString(reward.goalReward.mQuantity));
				} else if ("consumable".equals(reward.goalReward.mType)) {
					final ConsumableGoalReward consumableReward = (ConsumableGoalReward) reward;
					promoView.findViewById(R.id.reward_item_layout).setVisibility(View.VISIBLE);
					((CustomTextView) promoView.findViewById(R.id.reward_item_text_view)).setText(Integer.toString(reward.goalReward.mQuantity));
					// The quantity is shown even when the consumable is unresolved; only the icon
					// load depends on it.
					if (consumableReward.consumable != null) {
						((RPGPlusAsyncImageView) promoView.findViewById(R.id.reward_item_icon)).loadPath(AssetUtils.getStoreItemImagePath(consumableReward.consumable.mBaseCacheKey));
					}
				}
			}

			final LinearLayout rewardLayout = (LinearLayout) promoView.findViewById(R.id.reward_object_layout);
			RewardsLayoutFiller.fillGoalRewards(getContext(), inflater, rewardLayout, itemRewards, mysteryGroups);

			restartButton = (CustomTextView) promoView.findViewById(R.id.accept_button);
			// An expired chain hides the reward buttons and the status section and shows only the
			// restart button. The status appears only after a restart dialog reports that it
			// restarted.
			if (GoalHelper.hasGoalChainExpired(goal)) {
				promoView.findViewById(R.id.button_layout_with_rewards).setVisibility(View.GONE);
				promoView.findViewById(R.id.goal_status).setVisibility(View.GONE);
				restartButton.setVisibility(View.VISIBLE);
				restartButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						final GoalRestartDialog dialog = new GoalRestartDialog();
						dialog.setGoal(goal);
						dialog.setGoalChain(goalChain);
						dialog.setOnDismissListener(new OnDialogDismissListener() {
							@Override
							public void onDismiss(Intent intent) {
								// If the dialog closes without a restart, the view stays in its
								// restart-only state.
								if (dialog.mDidRestart) {
									showGoalStatus(promoView);
								}
							}
						});
						dialog.show(getFragmentManager());
					}
				});
			} else {
				showGoalStatus(promoView);
			}

			return promoView;
		}
		return null;
	}

	/**
	 * Fills the status section from goal and goalChain. Each call sets fresh click and time-up
	 * listeners and restarts both timers, so calling it again fully redraws the section on the
	 * same view.
	 */
	final void showGoalStatus(final View promoView) {
		promoView.findViewById(R.id.goal_status).setVisibility(View.VISIBLE);
		restartButton.setVisibility(View.GONE);
		((CustomTextView) promoView.findViewById(R.id.goal_status_name_text_view)).setText(goal.mName);
		((CustomTextView) promoView.findViewById(R.id.goal_status_body_text_view)).setText(goal.mBodyText);
		((RPGPlusAsyncImageView) promoView.findViewById(R.id.goal_status_icon)).loadPath(AssetUtils.getGoalImagePath(goal.mIcon));

		((CustomTextView) promoView.findViewById(R.id.goal_status_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Open the goal status dialog
				final GoalStatusPopupDialog dialog = new GoalStatusPopupDialog();
				dialog.setGoal(goal);
				dialog.setOnDismissListener(new OnDialogDismissListener() {
					@Override
					public void onDismiss(Intent intent) {
						// A non-null result intent is handed on as this popup's return intent
						// before closing. Without one, the popup still closes if the goal is now
						// complete, and a restart redraws the status in either case.
						if(intent != null) {
							mReturnIntent = intent;
							GoalChainPopupDialog.this.dismiss();
						} else if(goal.mIsComplete) {
							GoalChainPopupDialog.this.dismiss();
						}
						if (dialog.mDidRestart) {
							showGoalStatus(promoView);
						}
					}
				});
				dialog.show(getFragmentManager());
			}
		});
		((RPGPlusAsyncImageView) promoView.findViewById(R.id.goal_status_icon)).loadPath(AssetUtils.getGoalImagePath(goal.mIcon));
		// Takes the text inside the first parentheses of the goal name. "Slay Boss (Gold Medal)"
		// splits into "Slay Boss " and "Gold Medal)", then the second split gives "Gold Medal". A
		// name with no "(" gives an empty string.
		String[] splitName = goal.mName.split("\\(");
		String awardName = (splitName.length > 1) ? splitName[1].split("\\)", -1)[0] : "";
		((CustomTextView) promoView.findViewById(R.id.goal_status_arrow_text_view)).setText(awardName);

		durationTimer = (RPGPlusTimerTextView) promoView.findViewById(R.id.goal_status_time_text_view);
		// A chain duration of zero hides both the duration timer and the reward button row.
		if(goalChain.mDurationHours != 0) {
			durationTimer.setVisibility(View.VISIBLE);
			promoView.findViewById(R.id.button_layout_with_rewards).setVisibility(View.VISIBLE);
			durationTimer.setFixedFieldsNum(2);
			durationTimer.setTextColor(Color.WHITE);
			// Convert hours to milliseconds, and add our start time in ms to get the end time
			long goalChainDurationMs = goalChain.mDurationHours * 60L * 60L * 1000L;
			long startTime = RPGPlusApplication.time().parseDate(goalChain.mStartDate).getTime();
			// Example: start at time T with 48 hours gives 48 × 3,600,000 = 172,800,000 ms, so the
			// end is T + 172,800,000.
			durationTimer.setEndTime(startTime + goalChainDurationMs);
			durationTimer.start(1000);
			// The listener stops the timer and clears itself so it fires once, then redraws
			// through showGoalStatus.
			durationTimer.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
				@Override
				public void onTimeUp() {
					durationTimer.stop();
					durationTimer.setOnTimeUpListener(null);
					showGoalStatus(promoView);
				}
			});
		} else {
			durationTimer.setVisibility(View.GONE);
			promoView.findViewById(R.id.button_layout_with_rewards).setVisibility(View.GONE);
		}

		expiryTimer = (RPGPlusTimerTextView) promoView.findViewById(R.id.goal_status_expire_time_text_view);
		// An expired goal shows red "expired" text, and no timer is started or given a listener.
		if (goal.mIsExpired) {
			expiryTimer.setTextColor(Color.RED);
			expiryTimer.setText(getResources().getString(R.string.goal_tab_expired));
		} else {
			if(goal.mDurationHours != 0) {
				expiryTimer.setFixedFieldsNum(2);
				expiryTimer.setTextColor(Color.WHITE);
				// The end time is set only when the goal has a non-empty start date; otherwise the
				// timer starts with whatever end time it already held.
				if(goal.mStartDate != null && goal.mStartDate.length() != 0) {
					expiryTimer.setEndTime(GoalHelper.getGoalExpireMs(goal));
				}
				expiryTimer.start(1000);
				expiryTimer.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
					@Override
					public void onTimeUp() {
						expiryTimer.stop();
						expiryTimer.setOnTimeUpListener(null);
						// Marking the goal expired before redrawing sends the next showGoalStatus
						// pass into the red "expired" branch.
						goal.mIsExpired = true;
						showGoalStatus(promoView);
					}
				});
			} else {
				((TextView) promoView.findViewById(R.id.goal_status_expires_text_view)).setVisibility(View.GONE);
				// A goal duration of zero hides the expiry label, timer and icon.
				expiryTimer.setVisibility(View.GONE);
				promoView.findViewById(R.id.flash_card_exp_icon).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
	}

	@Override
	public boolean handleEvent(FZEvent event) {
		// Returns false for every event.
		return false;
	}
}
