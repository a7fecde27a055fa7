/*
 * Turns a goal's requirement items into list rows, and separately builds a footer view that shows
 * the goal's rewards. Callers assign mGoalStatusPopupListItems and mGoal directly. getCount treats
 * a null list as empty, but getView and getItem expect both fields to be set. Each row shows the
 * requirement's icon and plain-text description, then either a completion check or a progress
 * count with an action button. The button's label depends on the requirement type and on whether
 * the goal has expired. All row buttons share one throttled click listener and carry their row
 * position as a view tag, so the listener can tell which row was tapped.
 */
package jp.talveren.rpgplus.dialogs.goals;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.goal.ConsumableGoalReward;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.models.goal.LocalGoalRequirement;
import jp.talveren.rpgplus.models.goal.LocalGoalReward;
import jp.talveren.rpgplus.models.goal.MysteryGroupGoalReward;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.button.ThrottleOnClickListener;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.GoalStatusViewHolder;

/**
 * Custom adapter that lists the requirements of a goal.
 * Holds a reference to the goal and builds up a view for the goal reward.  
 */
public class GoalStatusPopupAdapter extends BaseAdapter
{
	/** Context reference */
	private final Context								mContext;
	/** List of items that holds information about the specific goal requirements */
	public List<GoalStatusPopupListItem>	mGoalStatusPopupListItems;
	/** A reference to the {@link Goal} shown by this adapter */
	public Goal											mGoal;

	/** Click listener that only allows one click at a time on the button */
	public ThrottleOnClickListener						mFilteredOnClickListener;

	public GoalStatusPopupAdapter(Context context, ThrottleOnClickListener filteredOnClickListener)
	{
		mContext = context;
		// There are no rows until a caller assigns the list, so getCount returns 0 until then.
		mGoalStatusPopupListItems = null;
		mFilteredOnClickListener = filteredOnClickListener;
	}

	@Override
	public int getCount()
	{
		return (mGoalStatusPopupListItems == null) ? 0 : mGoalStatusPopupListItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mGoalStatusPopupListItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids follow positions rather than items when the list
		// changes.
		return position;
	}

	/**
	 * @return A {@link View} containing the rewards that will received upon completing the current goal,
	 * or null when no goal is set.
	 */
	public View getFooterReward()
	{
        // Stays null when no goal is set, and the method then returns null.
        View rewardsDisplay = null;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The item, building and prop rewards to be displayed in the rewards layout
		List<LocalGoalReward> goalRewards = new ArrayList<>();
		// The list of mystery groups to display the rewards of
		List<LocalMysteryGroup> mysteryGroups = new ArrayList<>();

        // Collect item, building and prop rewards, and the mystery groups of mystery group rewards,
		// to be displayed in the rewards layout
		if (mGoal != null)
		{
			for (LocalGoalReward reward : mGoal.mRewards)
			{
				// First pass. Item, building and prop rewards go straight into goalRewards. A
				// mystery_group reward adds its group only if it has one. All other types are left
				// for the second pass. For example, rewards of soft_currency 100, an item X and a
				// mystery_group G give goalRewards=[X] and mysteryGroups=[G].
				if (!"item".equals(reward.goalReward.mType) && !"building".equals(reward.goalReward.mType) && !"prop".equals(reward.goalReward.mType))
				{
					if ("mystery_group".equals(reward.goalReward.mType))
					{
						// The cast relies on every mystery_group reward being a
						// MysteryGroupGoalReward.
						final MysteryGroupGoalReward mgReward = (MysteryGroupGoalReward) reward;
						if (mgReward.mysteryGroup != null)
						{
							mysteryGroups.add(mgReward.mysteryGroup);
						}
					}
				}
				else
				{
					goalRewards.add(reward);
				}
			}
            // Inflated with no parent, so the caller must attach the returned view.
            rewardsDisplay = inflater.inflate(R.layout.dialog_goal_status_popup_footer, null, false);

            // Second pass. Currency, experience and consumable rewards reveal their icon and write
            // their quantity. If two rewards share a type, the later one overwrites the earlier
            // one. For example, experience 250 shows "250" beside the exp icon.
            for (LocalGoalReward reward : mGoal.mRewards)
            {
                if ("soft_currency".equals(reward.goalReward.mType))
                {
                    rewardsDisplay.findViewById(R.id.dialog_goal_status_popup_cash_image_view).setVisibility(View.VISIBLE);
                    final CustomTextView moneyText = (CustomTextView) rewardsDisplay.findViewById(R.id.dialog_goal_status_popup_cash_text);
                    moneyText.setText(Integer.toString(reward.goalReward.mQuantity));
                }
                else if ("fight_currency".equals(reward.goalReward.mType))
                {
                    rewardsDisplay.findViewById(R.id.dialog_goal_status_popup_respect_image_view).setVisibility(View.VISIBLE);
                    final CustomTextView respectText = (CustomTextView) rewardsDisplay.findViewById(R.id.dialog_goal_status_popup_respect_text);
                    respectText.setText(Integer.toString(reward.goalReward.mQuantity));
                }
                else if ("experience".equals(reward.goalReward.mType))
                {
                    rewardsDisplay.findViewById(R.id.dialog_goal_status_popup_exp_image_view).setVisibility(View.VISIBLE);
                    final CustomTextView expText = (CustomTextView) rewardsDisplay.findViewById(R.id.dialog_goal_status_popup_exp_text);
                    expText.setText(Integer.toString(reward.goalReward.mQuantity));
                }
                else if ("consumable".equals(reward.goalReward.mType))
                {
                    // As above, the cast relies on every consumable reward being a
                    // ConsumableGoalReward; a reward without a consumable shows nothing.
                    final ConsumableGoalReward cgReward = (ConsumableGoalReward) reward;
                    if (cgReward.consumable != null)
                    {
                        // There is a single item slot, so a second consumable reward replaces both
                        // the quantity and the image of the first.
                        rewardsDisplay.findViewById(R.id.dialog_goal_status_popup_item_image_container).setVisibility(View.VISIBLE);
                        final CustomTextView quantityText = (CustomTextView) rewardsDisplay.findViewById(R.id.dialog_goal_status_popup_item_amount_text);
                        quantityText.setText(Integer.toString(reward.goalReward.mQuantity));
                        final RPGPlusAsyncImageView itemImage = (RPGPlusAsyncImageView) rewardsDisplay.findViewById(R.id.dialog_goal_status_popup_item_image);
                        itemImage.loadPath(AssetUtils.getStoreItemImagePath(cgReward.consumable.mBaseCacheKey));
                    }
                }
            }

			// Fill in the rewards layout with mysteries and goal rewards
			if (!goalRewards.isEmpty() || !mysteryGroups.isEmpty())
			{
				final LinearLayout rewardsLayout = (LinearLayout) rewardsDisplay.findViewById(R.id.dialog_goal_status_popup_mystery_rewards);

                RewardsLayoutFiller.fillGoalRewards(mContext, inflater, rewardsLayout, goalRewards, mysteryGroups);
            }
		}
        return rewardsDisplay;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final GoalStatusPopupListItem goalStatusPopupListItem = mGoalStatusPopupListItems.get(position);

		final GoalStatusViewHolder holder;

		// A recycled view without a tag is treated like a missing one, and a fresh row is
		// inflated.
		if (convertView == null || convertView.getTag() == null)
		{
			holder = new GoalStatusViewHolder(this, null);

			final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.dialog_goal_popup_status_list_item, parent, false);
			
			holder.image = (RPGPlusAsyncImageView) convertView.findViewById(R.id.dialog_goal_status_popup_list_item_icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.dialog_goal_status_popup_requirement_text);
			holder.icon = (ImageView) convertView.findViewById(R.id.dialog_goal_status_popup_list_item_completed_check);
			holder.statusText = (TextView) convertView.findViewById(R.id.dialog_goal_status_popup_requirement_numbers_text);
            holder.button = (Button) convertView.findViewById(R.id.dialog_goal_status_popup_requirement_button);
            // The shared listener is attached once per inflated row, while the position tag is
            // refreshed on every bind.
            holder.button.setOnClickListener(mFilteredOnClickListener);
            holder.button.setTag(position);

			convertView.setTag(holder);
		}
		else
		{
			holder = (GoalStatusViewHolder) convertView.getTag();
            if (holder != null)
            {
                // A recycled row now shows a different position, so the tag must be updated or a
                // click would act on the old row.
                holder.button.setTag(position);
            }
		}

        // Handles updating of quest requirement information
        if (holder != null)
        {
            // Every bind resets the image, text and visibility, because a recycled row may still
            // show another requirement's state.
            holder.image.loadPath(AssetUtils.getGoalImagePath(goalStatusPopupListItem.mGoalRequirement.mGoalRequirement.mIcon));

            String fullDesc = goalStatusPopupListItem.mGoalRequirement.mGoalRequirement.mDescription;
            // The description may contain HTML markup; Html.fromHtml turns it into plain text for
            // the row.
            String shortDesc = Html.fromHtml(fullDesc).toString();
            holder.titleText.setText(shortDesc);

            // A completed or paid-for requirement shows only the check. The button is made
            // INVISIBLE, so it keeps its space in the row.
            if (goalStatusPopupListItem.mGoalRequirement.mGoalRequirement.mIsCompleted || goalStatusPopupListItem.mGoalRequirement.mGoalRequirement.mIsPaidFor)
            {
                holder.icon.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
                holder.button.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.icon.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.button.setVisibility(View.VISIBLE);
                // For an expired goal, every unfinished requirement shows the seek-goal label with
                // no count. The button is removed entirely when the goal cannot be restarted.
                if (mGoal.mIsExpired)
                {
                    holder.button.setText(parent.getContext().getResources().getString(R.string.goal_status_popup_dialog_button_seek_goal));
                    holder.statusText.setVisibility(View.GONE);
                    if (!mGoal.isRestartable())
                    {
                        holder.button.setVisibility(View.GONE);
                    }
                }
                else
                {
                	int required = goalStatusPopupListItem.mGoalRequirement.mGoalRequirement.mNumRequired;

                    // For example, 3 completed of 10 required shows "3/10"; a required count of
                    // zero or less hides the count.
                    if (required > 0)
                    {
                        holder.statusText.setText(goalStatusPopupListItem.mGoalRequirement.mGoalRequirement.mNumCompleted + "/" + required);
                    }
                    else
                    {
                        holder.statusText.setVisibility(View.GONE);
                    }

                    // Update the goal requirement button text
                    // The specific text associated with the goal type's requirements are specified here
                    String goalType = goalStatusPopupListItem.mGoalRequirement.mGoalRequirement.mType;
                    // The label is chosen by requirement type. buyitem and level hide the button,
                    // and any type not listed shows the literal text "unknown".
                    if ("pvpfight".equals(goalType) || "pvpwinlevel".equals(goalType) || "pvpwinmafia".equals(goalType) || "pvpwinstreak".equals(goalType)
                            || "pvpwinstreakmafia".equals(goalType) || "fight_currency".equals(goalType))
                    {
                        holder.button.setText(parent.getContext().getResources().getString(R.string.goal_status_popup_goal_button_fight_pvp));
                    }
                    else if ("pvprob".equals(goalType))
                    {
                        holder.button.setText(parent.getContext().getResources().getString(R.string.goal_status_popup_goal_button_fight_random));                    }
                    else if ("nummafia".equals(goalType))
                    {
                        holder.button.setText(parent.getContext().getResources().getString(R.string.goal_status_popup_goal_button_find_mafia));
                    }
                    else if ("decoration".equals(goalType) || "building".equals(goalType))
                    {
                        holder.button.setText(parent.getContext().getResources().getString(R.string.goal_status_popup_goal_button_buy_building));
                    }
                    else if ("buyitem".equals(goalType))
                    {
                        holder.button.setVisibility(View.GONE);
                    }
                    else if ("level".equals(goalType))
                    {
                        holder.button.setVisibility(View.GONE);
                    }
                    else if ("killenemy".equals(goalType) || "killbuilding".equals(goalType) || "areamastery".equals(goalType) || "attackstat".equals(goalType)
                            || "collect".equals(goalType) || "defensestat".equals(goalType) || "expansion".equals(goalType) || "upgrade".equals(goalType) || "killguildareaboss".equals(goalType))
                    {
                        holder.button.setText(parent.getContext().getResources().getString(R.string.goal_status_popup_goal_button_kill_more));                    }
                    else if ("referral".equals(goalType))
                    {
                        holder.button.setText(parent.getContext().getResources().getString(R.string.goal_status_popup_goal_button_refer_to_mafia));
                    }
                    else if ("chooseclass".equals(goalType))
                    {
                        holder.button.setText(parent.getContext().getResources().getString(R.string.goal_status_popup_goal_choose_class));
                    }
                    else if ("enhanceitem".equals(goalType))
                    {
                        holder.button.setText(parent.getContext().getResources().getString(R.string.goal_status_popup_goal_enhance_item));
                    }
                    else if ("breeding".equals(goalType))
                    {
                        holder.button.setText(parent.getContext().getResources().getString(R.string.goal_status_popup_goal_breeding));
                    }
                    else if ("breedingconsumeitem".equals(goalType))
                    {
                        holder.button.setText(parent.getContext().getResources().getString(R.string.goal_status_popup_goal_breeding_item));
                    }
                    else
                    {
                        holder.button.setText("unknown");
                    }
                }
            }
        }   
		return convertView;
	}

	/** 
	 *Container class to hold information about the quests requirements
	 */
	public static class GoalStatusPopupListItem {
		/** A reference to the status icon object for this requirement list item */
		public int mGoalStatusIcon;
		/** A reference to the goal icon object for this requirement list item */
		public int mGoalIcon;
		/** The {@link LocalGoalRequirement} associated with this list item */
		public LocalGoalRequirement mGoalRequirement;
	}
}
