/*
 * Shows goals in a dialog with two tabs, individual and guild, through GoalBrowserAdapter.
 * onCreateView builds the tabs, attaches the adapter, registers as an observer with the
 * controller, fills the goals list from the game model and starts a once-a-second timer refresh;
 * dismiss undoes the registration and stops the timer. The goals list is the same object the
 * adapter holds, so loadGoals clears and refills it in place rather than replacing it. Model
 * notifications rebuild the list for the selected tab on the handler's thread. Clicking a cell
 * marks the goal clicked, opens a chain or status popup and sends a clicked command to the server.
 */
package jp.talveren.rpgplus.dialogs.goals;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildJoinGuildDialog;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.uilib.button.ThrottleOnClickListener;
import jp.talveren.uilib.text.TimerTextView.ListViewTimerUpdater;

public class GoalBrowserDialog extends RPGPlusDialogFragment implements Observer {

	public static final String			TAG					= GoalBrowserDialog.class.getCanonicalName();

	GoalBrowserAdapter					adapter;
	ListView							goalList;
	/**
	 * Shared with the adapter by reference from onCreateView on; it is only cleared and refilled,
	 * never reassigned, so the adapter keeps seeing the current contents.
	 */
	List<Goal>							goals;
	View								individualTab;
	View								guildTab;

	/**
	 * Created in onCreateView with the no-argument constructor, so it runs posted work on that
	 * thread's looper; update and loadGoals both post to it.
	 */
	private Handler						handler;
	private ListViewTimerUpdater		timerUpdater;
	public static final int				CLOSE_AND_FINISH	= 10100;

	/**
	 * The individual tab always loads mode 0. The guild tab opens the join-guild dialog when the
	 * player has no guild, leaving the current tab and list unchanged; otherwise it loads mode 1
	 * and selects the guild tab.
	 */
	public View.OnClickListener			mGoalTypeClickListener	= new View.OnClickListener() {
																	@Override
																	public void onClick(View v) {
																		switch (v.getId()) {
																		case R.id.goal_browser_inidividual_tab:
																			loadGoals(0);
																			selectTab(individualTab, guildTab);
																			break;
																		case R.id.goal_browser_guild_tab:
																			if (RPGPlusApplication.gameModel().mGuild == null) {
																				new GuildJoinGuildDialog()
																					.show(GoalBrowserDialog.this.getFragmentManager());
																			} else {
																				loadGoals(1);
																				selectTab(guildTab, individualTab);
																			}
																			break;
																		}
																	}
																};

	/**
	 * Throttled so that rapid repeated taps are limited. It reads the row's ViewHolder from the
	 * clicked view's tag, so it depends on the adapter having stored the holder there.
	 */
	public ThrottleOnClickListener	onGoalCellClickListener	= new ThrottleOnClickListener() {

																@Override
																public void doOnClick(View view) {
						
																	final GoalBrowserAdapter.ViewHolder viewHolder = (GoalBrowserAdapter.ViewHolder) view.getTag();
						
																	Goal selectedGoalDuplicate = viewHolder.goal;
						
																	// The row's goal is marked clicked and its badges
																	// redrawn at once, before the model lookup, so even
																	// a goal that turns out to be gone loses its new
																	// badge.
																	selectedGoalDuplicate.setIsClicked(true);
						
																	View new_icon = view.findViewById(R.id.goal_browser_new_icon);
																	View progress_icon = view.findViewById(R.id.goal_browser_inprogress_icon);
																	GoalBrowserAdapter.updateGoalProgress(new_icon, progress_icon, selectedGoalDuplicate);
						
																	Goal.updateGoalArrows();
						
																	// Looks the goal up again in the game model by id
																	// and kind. A null result means the model no longer
																	// has it, and the else branch drops the row.
																	final Goal selectedGoal = RPGPlusApplication.gameModel().getGoal(
																				selectedGoalDuplicate.mGoalId, 
																				selectedGoalDuplicate.mGoalKind);
																	if (selectedGoal != null) {
																		// Open new dialog
																		if (selectedGoalDuplicate.mGoalChainId != 0) {
																			final GoalChainPopupDialog dialog = new GoalChainPopupDialog();
																			dialog.setGoal(selectedGoalDuplicate);
																			dialog.setOnDismissListener(new OnDialogDismissListener() {

																				@Override
																				public void onDismiss(Intent intent) {
																					// A non-null result intent from the popup becomes
																					// this dialog's return intent and closes the
																					// browser; a null intent leaves the browser open.
																					if (intent != null) {
																						GoalBrowserDialog.this.mReturnIntent = intent;
																						GoalBrowserDialog.this.dismiss();
																					}
																				}
																			});
																			dialog.show(GoalBrowserDialog.this.getFragmentManager());
																		} else {
																			RPGPlusApplication.controller().getTutorial()
																			.deactivate(6, GoalBrowserDialog.this);
																			final GoalStatusPopupDialog dialog = new GoalStatusPopupDialog();
																			dialog.setGoal(selectedGoal);
																			dialog.setOnDismissListener(new OnDialogDismissListener() {

																				@Override
																				public void onDismiss(Intent intent) {
																					if (intent != null) {
																						GoalBrowserDialog.this.mReturnIntent = intent;
																						RPGPlusApplication.controller()
																						.getTutorial()
																						.deactivate(7, dialog.getActivity());
																						GoalBrowserDialog.this.dismiss();
																					}
																				}
																			});
																			dialog.show(GoalBrowserDialog.this.getFragmentManager());
																		}
																		// The command name and the id key depend on the
																		// goal's kind: guild goals use guild_goal_id, all
																		// others use goal_id. Both are asynchronous and pass
																		// null for the remaining arguments.
																		if ("guild".equals(selectedGoalDuplicate.mGoalKind)) {
																			ParamsMap guildGoalParams = new ParamsMap();
																			guildGoalParams.put("guild_goal_id", Integer.valueOf(selectedGoalDuplicate.mGoalId));
																			// Send command to server to mark it as clicked.
																			new MapCommand(
																				"mark_guild_goal_as_clicked",
																					"profile.profile",
																					guildGoalParams,
																					Command.ASYNCHRONOUS,
																					null,
																					null);
																		} else {

																			ParamsMap goalParams = new ParamsMap();
																			goalParams.put("goal_id", Integer.valueOf(selectedGoalDuplicate.mGoalId));
																			// Send command to server to mark it as clicked.
																			new MapCommand(
																				"mark_goal_as_clicked",
																				"profile.profile",
																				goalParams,
																				Command.ASYNCHRONOUS,
																				null,
																				null);
																		}
																	} else {
																		GoalBrowserDialog.this.goals.remove(selectedGoalDuplicate);
																		// Invalidated rather than changed, so the list
																		// treats the old data as no longer valid.
																		GoalBrowserDialog.this.adapter.notifyDataSetInvalidated();
																	}
																}

															};

	@Override
	public boolean handleEvent(FZEvent event) {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.goal_browser_dialog, container, false);
		// The order in this method matters: refreshGoals reads guildTab's selection and loadGoals
		// posts to handler, so both must be set before the first load.
		this.adapter = new GoalBrowserAdapter(this);
		handler = new Handler();

		// Tabs
		this.individualTab = view.findViewById(R.id.goal_browser_inidividual_tab);
		this.individualTab.setOnClickListener(mGoalTypeClickListener);
		this.guildTab = view.findViewById(R.id.goal_browser_guild_tab);
		this.guildTab.setOnClickListener(mGoalTypeClickListener);
		// Starting with the individual tab selected makes the first refreshGoals load mode 0.
		selectTab(individualTab, guildTab);

		// Goals
		this.goalList = (ListView) view.findViewById(R.id.goal_browser_goal_list);
		this.goalList.setAdapter(this.adapter);

		// Handle observation
		RPGPlusApplication.controller().registerObserver(this);

		// Allocated before refreshGoals because loadGoals clears this list, and handed to the
		// adapter so both share the same object.
		this.goals = new ArrayList<Goal>();
		refreshGoals();
		this.adapter.setList(goals);
		this.adapter.notifyDataSetChanged();

		// Refresh the time-remaining views every second.
		this.timerUpdater = new ListViewTimerUpdater(this.goalList, 1000, R.id.goal_browser_time_remaining);
		this.timerUpdater.start();

		return view;
	}

	/**
	 * Enables or disables only the two tabs; the goal list stays as it is.
	 */
	public void enableAllViews(boolean enable) {
		ViewUtil.enableView(this.guildTab, enable);
		ViewUtil.enableView(this.individualTab, enable);
	}

	final void selectTab(View selectedTab, View nonselectedTab) {
		selectedTab.setSelected(true);
		nonselectedTab.setSelected(false);
	}

	/**
	 * Getter for the ListView
	 */
	public ListView getListView() {
		return this.goalList;
	}

	@Override
	public void dismiss() {
		// Undoes the registration made in onCreateView and stops the timer updater before the
		// fragment is dismissed.
		RPGPlusApplication.controller().unregisterObserver(this);
		timerUpdater.stop();
		super.dismiss();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Observer callbacks may arrive on any thread; posting moves the rebuild onto the
		// handler's thread. The list is hidden while it is cleared and refilled, then shown again.
		this.handler.post(new Runnable() {
			@SuppressWarnings ("synthetic-access")
			@Override
			public void run() {
				GoalBrowserDialog.this.goalList.setVisibility(View.GONE);
				GoalBrowserDialog.this.goals.clear();
				refreshGoals();
				GoalBrowserDialog.this.adapter.notifyDataSetChanged();
				GoalBrowserDialog.this.goalList.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Loads the mode of the selected tab (guild goals or individual goals) and leaves the tab
	 * selection as it is.
	 */
	final void refreshGoals() {
		loadGoals(this.guildTab.isSelected() ? 1 : 0);
	}

	/**
	 * Mode 1 loads guild goals; any other value loads individual goals. It skips goals that are
	 * complete, already shown as complete, or expired and not restartable (&& binds tighter than
	 * ||). It keeps plain goals, and chain goals only when their chain exists in the model's chain
	 * map.
	 */
	final void loadGoals(int mode) {
		this.goals.clear();
		Collection<Goal> goalList = null;
		if (mode == 1) {
			goalList = RPGPlusApplication.gameModel().getGuildGoals().values();
		} else {
			goalList = RPGPlusApplication.gameModel().getIndividualGoals().values();
		}
		for (Goal goal : goalList) {
			// only draw goal which is not completed or completed-shown
			if (goal.mIsComplete || goal.mIsCompleteShown || goal.mIsExpired && !goal.isRestartable()) {
				continue;
			}
			if ((goal.mGoalChainId == 0) ||
				(RPGPlusApplication.gameModel().mGoalChains != null && RPGPlusApplication.gameModel().mGoalChains.get(goal.mGoalChainId) != null)) {
				this.goals.add(goal);
			}
		}
		// Collections.sort is stable, so the second sort puts chain goals first while keeping this
		// sort's timed-before-untimed order inside each group. For example, untimed plain A, timed
		// plain B and untimed chain C become B, A, C and then C, B, A.
		Collections.sort(this.goals, new Comparator<Goal>() {
			@Override
			public int compare(Goal lhs, Goal rhs) {
				boolean lhsTimeGoal = (lhs.mDurationHours != 0) || lhs.mIsExpired;
				boolean rhsTimeGoal = (rhs.mDurationHours != 0) || rhs.mIsExpired;
				return (lhsTimeGoal && !rhsTimeGoal) ? -1 : ((!lhsTimeGoal && rhsTimeGoal) ? 1 : 0);
			}
		});
		Collections.sort(this.goals, new Comparator<Goal>() {
			@Override
			public int compare(Goal lhs, Goal rhs) {
				boolean lhsGoalChain = (lhs.mGoalChainId != 0);
				boolean rhsGoalChain = (rhs.mGoalChainId != 0);
				return (lhsGoalChain && !rhsGoalChain) ? -1 : ((!lhsGoalChain && rhsGoalChain) ? 1 : 0);
			}
		});
		// The adapter is notified on a later pass of the handler's queue, in addition to any
		// direct notify the caller makes.
		this.handler.post(new Runnable() {
			@SuppressWarnings ("synthetic-access")
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}
}
