/*
 * Fills the rows of the goal browser list from a list of Goal objects that the owning dialog
 * passes to setList. getView reuses recycled rows through a ViewHolder kept in the row's tag, then
 * draws either a goal-chain row or a plain goal row. Each binding sets the cell's click listener
 * to the dialog's and stores the shown goal in the holder. For timed plain goals a time-up
 * callback changes the shared list (marks the goal expired and may remove it) and asks the list to
 * redraw.
 */
package jp.talveren.rpgplus.dialogs.goals;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.Date;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.models.goal.LocalGoalChain;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.GoalHelper;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.views.RPGPlusTimerTextView;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.uilib.text.TimerTextView;

public class GoalBrowserAdapter extends BaseAdapter {

	private final Context		context;
	private final LayoutInflater	inflater;
	private final GoalBrowserDialog	dialog;
	/**
	 * Stays null until setList is called; getCount reports 0 while it is null, so the list asks
	 * for no rows before then.
	 */
	List<Goal>					goals;

	/**
	 * Holds the child views looked up once when a row is inflated; goal is overwritten on every
	 * binding so it always names the goal the row currently shows.
	 */
	class ViewHolder {
		RPGPlusAsyncImageView	icon;
		CustomTextView			title;
		ImageView				newIcon;
		ImageView				progressIcon;
		CustomTextView			tasks;
		RPGPlusTimerTextView	timeRemaining;
		View					expiredImage;
		View					cell;
		Goal					goal;
	}

	public GoalBrowserAdapter(GoalBrowserDialog dialog) {
		this.context = dialog.getContext();
		this.dialog = dialog;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.goals = null;
	}

	@Override
	public int getCount() {
		return (this.goals == null) ? 0 : this.goals.size();
	}

	@Override
	public Object getItem(int position) {
		return this.goals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so after a removal the same id can refer to a different
		// goal.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GoalBrowserAdapter.ViewHolder viewHolder;

		// A recycled row keeps whatever visibility, colours and listener its previous goal left,
		// which is why the branches below set these values again on each binding.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.goal_browser_cell, parent, false);
			viewHolder.icon = (RPGPlusAsyncImageView) convertView.findViewById(R.id.goal_browser_goal_icon);
			viewHolder.title = (CustomTextView) convertView.findViewById(R.id.goal_browser_title);
			viewHolder.newIcon = (ImageView) convertView.findViewById(R.id.goal_browser_new_icon);
			viewHolder.progressIcon = (ImageView) convertView.findViewById(R.id.goal_browser_inprogress_icon);
			viewHolder.tasks = (CustomTextView) convertView.findViewById(R.id.goal_browser_tasks);
			viewHolder.timeRemaining = (RPGPlusTimerTextView) convertView.findViewById(R.id.goal_browser_time_remaining);
			viewHolder.expiredImage = convertView.findViewById(R.id.goal_browser_expired_image);
			viewHolder.cell = convertView.findViewById(R.id.goal_border_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Goal goal = this.goals.get(position);

		viewHolder.cell.setOnClickListener(this.dialog.onGoalCellClickListener);
		viewHolder.goal = goal;

		// A nonzero chain id means the row shows the chain's icon, name and timer, looked up in
		// the game model, and not the goal's own.
		if (goal.mGoalChainId != 0) {
			// Goal Chain
			LocalGoalChain goalChain = RPGPlusApplication
				.gameModel().mGoalChains.get(goal.mGoalChainId);
			if (goalChain != null) {
				viewHolder.icon.loadPath(AssetUtils.getGoalImagePath(goalChain.mIcon), position, false);
				viewHolder.title.setText(goalChain.mName);
				viewHolder.cell.setBackgroundResource(R.drawable.goal_open_book_640x116);
				convertView.findViewById(R.id.goal_lock_status).setVisibility(View.INVISIBLE);
				if (goalChain.mDurationHours != 0) {
					viewHolder.timeRemaining.setVisibility(View.VISIBLE);
					viewHolder.timeRemaining.setFixedFieldsNum(2);
					viewHolder.timeRemaining.setTextColor(Color.WHITE);
					viewHolder.timeRemaining.setOnTimeUpListener(null);

					Date startDate = RPGPlusApplication.time().parseDate(goalChain.mStartDate);
					// End time is start in ms plus hours times 3,600,000; for example, 48 hours
					// adds 172,800,000 ms. The long literals keep the multiplication in long
					// arithmetic.
					long totalTimeMega = startDate.getTime() + goalChain.mDurationHours * 3600L * 1000L;

					// ending date
					viewHolder.timeRemaining.setEndTime(totalTimeMega);
					viewHolder.title.setTextColor(Color.WHITE);
				} else {
					viewHolder.timeRemaining.setVisibility(View.INVISIBLE);
					viewHolder.title.setTextColor(this.context.getResources().getColor(R.color.bright_blue));
				}

				// Takes the text between the first "(" and the next ")" of the goal name: "Raid
				// (Guild)" splits into "Raid " and "Guild)", then into "Guild" and "", so the
				// suffix is "Guild". A name with no "(" leaves the suffix empty.
				String[] str = goal.mName.split("\\(");
				String guildSuffix = "";
				if (str.length > 1) {
					str = str[1].split("\\)", -1);
					guildSuffix = str[0];
				}
				viewHolder.tasks.setTextColor(this.context.getResources().getColor(R.color.bright_yellow));
				viewHolder.tasks.setText(guildSuffix);
			} else {
				// With no chain found in the model, the row falls back to the goal's own icon and
				// name, with a marker appended.
				viewHolder.icon.loadPath(AssetUtils.getGoalImagePath(goal.mIcon), position, false);
				viewHolder.title.setText(goal.mName + "(No goal chain)");
			}
			// An expired chain shows only the expired image, hiding the task text, both badges and
			// the timer.
			if (GoalHelper.hasGoalChainExpired(goal)) {
				viewHolder.expiredImage.setVisibility(View.VISIBLE);
				viewHolder.tasks.setVisibility(View.GONE);
				viewHolder.newIcon.setVisibility(View.GONE);
				viewHolder.progressIcon.setVisibility(View.GONE);
				viewHolder.timeRemaining.setVisibility(View.GONE);
			} else {
				viewHolder.expiredImage.setVisibility(View.GONE);
				viewHolder.tasks.setVisibility(View.VISIBLE);
			}
			updateGoalProgress(viewHolder.newIcon, viewHolder.progressIcon, goal);
		} else {
			viewHolder.icon.loadPath(AssetUtils.getGoalImagePath(goal.mIcon), position, false);
			viewHolder.title.setText(goal.mName);
			int goalCompleteCount = 0;

			// Counts completed requirements to show progress; for example, 2 done out of 5 gives
			// "2/5".
			for (int i = 0; i < goal.mRequirements.size(); ++i) {
				if (goal.mRequirements.get(i).mGoalRequirement.mIsCompleted) {
					++goalCompleteCount;
				}
			}
			viewHolder.tasks.setText(goalCompleteCount + "/" + goal.mRequirements.size());
			updateGoalProgress(viewHolder.newIcon, viewHolder.progressIcon, goal);

			// Goals without a time limit that have not expired get the greyed background
			if (goal.mDurationHours == 0 && !goal.mIsExpired) {
				viewHolder.cell.setBackgroundResource(R.drawable.goal_book_greyed_640x116);
				convertView.findViewById(R.id.goal_lock_status).setVisibility(View.INVISIBLE);
				viewHolder.tasks.setVisibility(View.VISIBLE);
			} else {
				viewHolder.cell.setBackgroundResource(R.drawable.goal_open_book_640x116);
				convertView.findViewById(R.id.goal_lock_status).setVisibility(View.VISIBLE);
				viewHolder.tasks.setVisibility(View.GONE);
			}

			// Check for expired goals and start the counter if not.
			if (goal.mDurationHours != 0 && !goal.mIsExpired) {
				viewHolder.timeRemaining.setVisibility(View.VISIBLE);
				viewHolder.timeRemaining.setFixedFieldsNum(2);

				// With no start date the timer is still shown, with no end time (-1) as in a new row,
				// so that a recycled row doesn't keep its earlier goal's. The goal has then run out,
				// as GoalHelper.hasGoalExpired also reads a missing start date as the epoch.
				if (goal.mStartDate != null && goal.mStartDate.length() > 0) {
					viewHolder.timeRemaining.setTextColor(Color.RED);
					viewHolder.timeRemaining.setEndTime(GoalHelper.getGoalExpireMs(goal));
				} else {
					viewHolder.timeRemaining.setEndTime(-1);
				}

				// The id and the restartable flag are captured now so the callback can check that
				// the same goal still sits at this position when the timer fires.
				final int goalId = goal.mGoalId;
				final boolean restartable = goal.isRestartable();

				viewHolder.timeRemaining.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
					@Override
					public void onTimeUp() {
						// Ignore if goal list has changed
						if (position < GoalBrowserAdapter.this.goals.size()
							&& GoalBrowserAdapter.this.goals.get(position).mGoalId == goalId) {
							// Mark expired, remove unless restartable
							GoalBrowserAdapter.this.goals.get(position).mIsExpired = true;
							// A goal that is not restartable leaves the list. A restartable one
							// stays, and on the redraw that notifyDataSetChanged triggers it takes
							// the expired branches: hidden timer, shown expired image.
							if (!restartable) {
								GoalBrowserAdapter.this.goals.remove(position);
							}
							notifyDataSetChanged();
						}
					}
				});
			} else {
				viewHolder.timeRemaining.setVisibility(View.GONE);
			}

			// Show the expired marker for expired goals.
			if (goal.mIsExpired) {
				viewHolder.expiredImage.setVisibility(View.VISIBLE);
				viewHolder.newIcon.setVisibility(View.GONE);
				viewHolder.progressIcon.setVisibility(View.GONE);
			} else {
				viewHolder.expiredImage.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Static so the dialog's click listener can redraw a clicked row's badges directly. Not yet
	 * clicked shows the new badge; clicked with progress shows the progress badge; clicked without
	 * progress shows neither.
	 */
	public static void updateGoalProgress(View new_icon, View progress_icon, Goal goal) {
		if (!goal.getIsClicked()) {
			// Show the new icon
			new_icon.setVisibility(View.VISIBLE);
			progress_icon.setVisibility(View.GONE);
		} else if (goal.mHasMadeProgress) {
			// Show the progress icon
			new_icon.setVisibility(View.GONE);
			progress_icon.setVisibility(View.VISIBLE);
		} else {
			new_icon.setVisibility(View.GONE);
			progress_icon.setVisibility(View.GONE);
		}
	}

	/**
	 * Keeps the caller's list by reference and does not notify; the caller must call
	 * notifyDataSetChanged. Later changes the caller makes to that list show up here.
	 */
	public void setList(List<Goal> goals) {
		this.goals = goals;
	}

}
