package jp.talveren.rpgplus.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTaskWithResult;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.LeaderboardEntry;
import jp.talveren.rpgplus.data.json.LeaderboardResult;
import jp.talveren.rpgplus.data.json.LeaderboardReward;
import jp.talveren.rpgplus.data.json.LockboxEvent;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.Leaderboard;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.text.CustomTextView;

/**
 * This dialog shows the current lockbox event leaderboard. It displays the countdown timer,
 * as well as how far the user is from reaching the higher or lower reward rankings.
 */

public class LeaderboardDialog extends RPGPlusDialogFragment implements View.OnClickListener, CommandProtocol {
    private LeaderboardAdapter adapter;
    private ListView listView;
    private ProgressBar progressBar;
    private LockboxEvent lockboxEvent;

    /**
     * Package-private so LockboxItemLoadTask can find the icon and title views in it.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Leaderboard leaderboard = RPGPlusApplication.gameModel().mEventLeaderboard;
        lockboxEvent = RPGPlusApplication.gameModel().mActiveLockboxEvent;

        // With no cached leaderboard or no active event there is nothing to show, so the dialog
        // dismisses itself and returns no view.
        if ((leaderboard == null) || (lockboxEvent == null)) {
            this.dismiss();
            return null;
        }

        // set views of page
        rootView = inflater.inflate(R.layout.dialog_leaderboard, container, false);

        listView = (ListView) rootView.findViewById(R.id.dialog_leaderboard_leaderboard_list);
        progressBar = (ProgressBar) rootView.findViewById(R.id.dialog_leaderboard_spinner);

        // add list
        adapter = new LeaderboardAdapter(getContext(), leaderboard.getLeaderboard());
        listView.setAdapter(adapter);

        // Setup lockbox item icons
        new LockboxItemLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute();

        // add button listener to info icon
        ImageView infoButton = (ImageView) rootView.findViewById(R.id.dialog_leaderboard_instructions_button);
        infoButton.setOnClickListener(new InfoClickListener(this));

        // hide reward button
        Button rewardButton = (Button) rootView.findViewById(R.id.dialog_leaderboard_leaderboard_reward_button);
        rewardButton.setVisibility(View.INVISIBLE);

        // update countdown
        updateCountdown();
        // display rank and current tokens
        updateRankDisplay();

        // The cached leaderboard is shown at once, and a fresh copy is requested from the server
        // straight after.
        fetchLeaderboard();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the refresh button is handled. updateRankDisplay sets it up only while the board is
        // not frozen.
        switch (v.getId()) {
            case R.id.dialog_leaderboard_leaderboard_try_again_button:
                fetchLeaderboard();
                return;
        }
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title) {
        // On error the list comes back with the data it already held, so the spinner does not stay
        // up.
        showResults();
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // The return value is cast to LeaderboardResult. A null mLeaderboard keeps the old rows
        // and cached data.
        LeaderboardResult result = (LeaderboardResult) response.mReturnValue;
        if (result.mLeaderboard != null) {
            // add data to the Leaderboard array List
            adapter.setList(result.mLeaderboard);
            adapter.notifyDataSetChanged();
            // update the mEventLeaderboard data with the new leaderboard data
            RPGPlusApplication.gameModel().mEventLeaderboard.setLeaderboard(result.mLeaderboard);
            // update rank display
            updateRankDisplay();
        }
        showResults();
    }

    /**
     * Fetch the leaderboard from the server and refresh the ui afterwards
     */
    private void fetchLeaderboard() {
        // The list stays hidden behind the spinner until showResults runs from onCommandSuccess or
        // onCommandError.
        listView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Fetch the updated leaderboard
        new MapCommand("get_lockbox_event_leaderboard", "leaderboards.leaderboards", null, Command.SYNCHRONOUS, null, this);
        // update rank display
        updateRankDisplay();
    }

    private void showResults() {
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        updateRankDisplay();
    }

    /**
     * Shows the time left as days, hours and minutes, held at zero once the event has ended. E.g.
     * 93784 seconds left gives "1d:02h:03m"; the leftover 4 seconds are not shown.
     */
    void updateCountdown() {
        CustomTextView text = (CustomTextView) rootView.findViewById(R.id.dialog_leaderboard_event_countdown);
        // only when the event and the countdown view exist
        if (lockboxEvent != null && text != null) {
            long diff = RPGPlusApplication.time().inSeconds();
            // The end date in milliseconds is brought to seconds to match the clock, and the cast
            // to int assumes the time left fits.
            int rem = (int) Math.max((lockboxEvent.mEndDate.getTime() / 1000L) - diff, 0);
            int days = 0;
            int hours = 0;
            int minutes = 0;
            int seconds = 0;
            if (rem != 0) {
                days = rem / (24 * 3600);
                rem = rem - (days * 3600 * 24);
                hours = rem / 3600;
                rem = rem - hours * 3600;
                minutes = rem / 60;
                rem = rem - minutes * 60;
                seconds = rem;
            }
            String timeString = String.format("%01dd:%02dh:%02dm", days, hours, minutes);
            text.setText(timeString);
        }
    }

    /**
     * Updates the user's token count, the refresh button or frozen notice, and either the tokens
     * needed for the next tier or the "in the Top" text. It needs mActiveLockboxEvent and
     * mEventLeaderboard; the rest also needs at least two entries in mLeaderboardRewards.
     */
    private void updateRankDisplay() {

        // first get and show the users lockbox token count
        boolean consoleActive = false;
        boolean unfreeze = false;
        int tokenCount = RPGPlusApplication.gameModel().mActiveLockboxEvent.getLockboxCurrencyCount();
        CustomTextView myTickets = (CustomTextView) rootView.findViewById(R.id.dialog_leaderboard_user_lockbox_count);
        myTickets.setText("" + tokenCount);

        // Without a leaderboard list or two rewards only the token count is updated.
        ArrayList<LeaderboardEntry> leaderboardList = RPGPlusApplication.gameModel().mEventLeaderboard.getLeaderboard();

        ArrayList<LeaderboardReward> rewardList = RPGPlusApplication.gameModel().mLeaderboardRewards;
        if (leaderboardList != null && rewardList != null && rewardList.size() >= 2) {
            // Only the first two rewards are read. After the swap, lowerReward holds the smaller
            // mMaxRank.
            LeaderboardReward lowerReward = rewardList.get(0);
            LeaderboardReward upperReward = rewardList.get(1);
            // sort the Leaderboard Reward List
            if (upperReward.mMaxRank < lowerReward.mMaxRank) {
                LeaderboardReward temp = upperReward;
                upperReward = lowerReward;
                lowerReward = temp;
            }

            // the refresh button is only offered while more minutes remain than the freeze period
            long now = RPGPlusApplication.time().inSeconds();
            // Minutes left are rounded down before the comparison. E.g. with mMinutesToFreeze 30,
            // 31 minutes left still allows a refresh, while 30 counts as frozen.
            if ((int) Math.max(lockboxEvent.mEndDate.getTime() / 1000L - now, 0L) / 60 > lockboxEvent.mMinutesToFreeze) {
                // the leaderboard is not frozen yet
                // add listener to refresh button
                Button tryAgain = ((Button) (rootView.findViewById(R.id.dialog_leaderboard_leaderboard_try_again_button)));
                tryAgain.setOnClickListener(this);

                ((CustomTextView) (rootView.findViewById(R.id.dialog_leaderboard_status_text))).setVisibility(View.GONE);
                ((CustomTextView) (rootView.findViewById(R.id.dialog_leaderboard_status_text2))).setVisibility(View.GONE);
                ((Button) rootView.findViewById(R.id.dialog_leaderboard_leaderboard_try_again_button)).setVisibility(View.VISIBLE);
            } else {
                // the leaderboard is frozen
                ((Button) rootView.findViewById(R.id.dialog_leaderboard_leaderboard_try_again_button)).setVisibility(View.GONE);

                ((CustomTextView) (rootView.findViewById(R.id.dialog_leaderboard_status_text))).setVisibility(View.VISIBLE);
                ((CustomTextView) (rootView.findViewById(R.id.dialog_leaderboard_status_text2))).setVisibility(View.VISIBLE);
            }

            // token counts at the upper and lower tier cut-offs
            int lowerCurrencyCount = 0;
            int upperCurrencyCount = 0;
            // A list of exactly lowerReward.mMaxRank + 1 entries is read as the lower tier plus
            // the first entry after it. E.g. mMaxRank 10 with 11 entries: index 10 gives the upper
            // cut-off and index 9 the lower one.
            if (leaderboardList.size() == lowerReward.mMaxRank + 1) {
                upperCurrencyCount = leaderboardList.get(lowerReward.mMaxRank).mLockboxTokens;

                // rank of the entry past the lower tier is still within the upper tier
                if (leaderboardList.get(lowerReward.mMaxRank).mRank < upperReward.mMaxRank) {
                    // When set, the upper-tier target below is skipped and the lower-tier target
                    // is shown instead.
                    unfreeze = true;
                }

                // rank of the last entry of the lower tier is within the lower tier
                if (leaderboardList.get(lowerReward.mMaxRank - 1).mRank < lowerReward.mMaxRank) {
                    // When set, the "You are in the Top" text is shown instead of any token
                    // target.
                    consoleActive = true;
                }
                // required token count from the entries on either side of the lower tier border
                lowerCurrencyCount = leaderboardList.get(lowerReward.mMaxRank - 1).mLockboxTokens;
            } else {
                // use the last two entries of the list as the cut-offs
                if (leaderboardList.size() < 2) {
                    // do nothing since the list does not have at least 2 elements
                    return;
                }
                // In this branch consoleActive is always true, so the rank text is shown and the
                // two counts are not displayed. With fewer than two entries the return above
                // leaves all those views as they were.
                consoleActive = true;
                lowerCurrencyCount = leaderboardList.get(leaderboardList.size() - 1).mLockboxTokens;
                upperCurrencyCount = leaderboardList.get(leaderboardList.size() - 2).mLockboxTokens;
            }

            // user is below the lower cut-off
            if (tokenCount < lowerCurrencyCount && !consoleActive) {
                // user is below the upper cut-off
                if (tokenCount < upperCurrencyCount && !unfreeze) {
                    // Tokens still needed for the upper cut-off. E.g. a cut-off of 500 with 320
                    // held gives 180.
                    int delta = upperCurrencyCount - tokenCount;
                    TextView deltaView = (TextView) rootView.findViewById(R.id.dialog_leaderboard_tokens_needed_text);
                    deltaView.setText("" + delta);

                    TextView tierView = (TextView) rootView.findViewById(R.id.dialog_leaderboard_tier_text);
                    tierView.setText("to Reach the Top " + upperReward.mMaxRank + "!");

                    // This view is shown and hidden together with the tier texts in all three
                    // branches.
                    TextView toView = (TextView) rootView.findViewById(2131428130);
                    toView.setVisibility(View.VISIBLE);
                    RPGPlusAsyncImageView iconView = (RPGPlusAsyncImageView) rootView.findViewById(R.id.dialog_leaderboard_rank_icon);
                    iconView.setVisibility(View.VISIBLE);
                    deltaView.setVisibility(View.VISIBLE);
                    tierView.setVisibility(View.VISIBLE);

                    TextView topView = (TextView) rootView.findViewById(R.id.dialog_leaderboard_rank_text);
                    topView.setVisibility(View.GONE);
                } else {
                    // Target for the lower cut-off, used when the user already holds the upper
                    // cut-off or unfreeze is set.
                    int delta = lowerCurrencyCount - tokenCount;
                    TextView deltaView = (TextView) rootView.findViewById(R.id.dialog_leaderboard_tokens_needed_text);
                    deltaView.setText("" + delta);
                    TextView tierView = (TextView) rootView.findViewById(R.id.dialog_leaderboard_tier_text);
                    tierView.setText("to Reach the Top " + lowerReward.mMaxRank + "!");

                    TextView toView = (TextView) rootView.findViewById(2131428130);
                    toView.setVisibility(View.VISIBLE);
                    RPGPlusAsyncImageView iconView = (RPGPlusAsyncImageView) rootView.findViewById(R.id.dialog_leaderboard_rank_icon);
                    iconView.setVisibility(View.VISIBLE);
                    deltaView.setVisibility(View.VISIBLE);
                    tierView.setVisibility(View.VISIBLE);

                    TextView topView = (TextView) rootView.findViewById(R.id.dialog_leaderboard_rank_text);
                    topView.setVisibility(View.GONE);
                }
            } else {
                // hide tokens-to-rank display and show user's position in the leaderboard

                TextView toView = (TextView) rootView.findViewById(2131428130);
                toView.setVisibility(View.GONE);
                ImageView iconView = (ImageView) rootView.findViewById(R.id.dialog_leaderboard_rank_icon);
                iconView.setVisibility(View.GONE);
                TextView deltaView = (TextView) rootView.findViewById(R.id.dialog_leaderboard_tokens_needed_text);
                deltaView.setVisibility(View.GONE);
                TextView tierView = (TextView) rootView.findViewById(R.id.dialog_leaderboard_tier_text);
                tierView.setVisibility(View.GONE);

                TextView topView = (TextView) rootView.findViewById(R.id.dialog_leaderboard_rank_text);
                topView.setVisibility(View.VISIBLE);
                // Reached when the user holds at least the lower cut-off, or consoleActive is set.
                topView.setText("You are in the Top " + lowerReward.mMaxRank + "!");
            }
        }
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        // This dialog consumes no game events.
        return false;
    }

	/**
	 * Loads the active event's token item, then puts its icon and name into the dialog.
	 */
	static class LockboxItemLoadTask extends DatabaseTaskWithResult
	{
		final LeaderboardDialog dialog;
		
		LockboxItemLoadTask(LeaderboardDialog aLeaderboardDialog, DatabaseAgent agent)
		{
			agent.super();
			dialog = aLeaderboardDialog;
		}

		@Override
		protected Object doInBackground(DatabaseAdapter adapter)
		{
			 // The item is returned as the result and reaches onPostExecute as an Object, where it is
			 // cast back.
			 return loadLockboxItem(adapter);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			Item lockboxItem = (Item) result;
			displayLockboxItem(lockboxItem);
		}
	    
	    protected Item loadLockboxItem(DatabaseAdapter adapter) {
	        // Reads the active event's token id, so the event must still be set when the task runs.
	        return RPGPlusApplication.database().getItem(adapter, RPGPlusApplication.gameModel().mActiveLockboxEvent.mTokenId);
	    }
	    
	    protected void displayLockboxItem(Item lockboxItem) {
	    	// One path feeds both icons. The title is set only when the item and its display name are
	    	// non-null; otherwise the layout's text stays.
	    	String iconPath = AssetUtils.getItemImagePath(lockboxItem);
	        // icon beside the tokens-needed text
	        RPGPlusAsyncImageView myImage = (RPGPlusAsyncImageView) dialog.rootView.findViewById(R.id.dialog_leaderboard_rank_icon);
	        myImage.loadPath(iconPath);
	        // second token icon
	        myImage = (RPGPlusAsyncImageView) dialog.rootView.findViewById(R.id.dialog_leaderboard_status_text_image);
	        myImage.loadPath(iconPath);

	        // get name of token/event
	        if (lockboxItem != null && lockboxItem.mDisplayName != null) {
	            CustomTextView nameText = (CustomTextView) dialog.rootView.findViewById(R.id.dialog_leaderboard_event_title);
	            nameText.setText(lockboxItem.mDisplayName);
	        }
	    }
	}

	/**
	 * Opens the lockbox info dialog as a child of the leaderboard dialog when the info icon is tapped.
	 */
	static class InfoClickListener implements View.OnClickListener
	{
		final LeaderboardDialog dialog;
		
		InfoClickListener(LeaderboardDialog aLeaderboardDialog)
		{
			super();
			dialog = aLeaderboardDialog;
		}

		@Override
		public void onClick(View arg0)
		{
			// The local name hides the field, so the parent dialog is reached through this.dialog.
			LockBoxInfoDialog dialog = new LockBoxInfoDialog();
			dialog.show(this.dialog.getChildFragmentManager());
		}
	}
}
