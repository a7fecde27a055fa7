/*
 * Shows the remaining time, progress and gold price of the running hood expansion. It refreshes
 * them every second by scheduling itself as a Runnable on the UI thread, and each tick recomputes
 * everything from the start time and the expansion's duration. When the expansion is no longer
 * running it dismisses itself, and dismiss always cancels the schedule.
 */
package jp.talveren.rpgplus.dialogs.expansion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.PlayerMap;
import jp.talveren.rpgplus.dialogs.NeedMoreCurrencyDialog;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.models.communication.ExpandTileImmediatelyCommand;

/**
 * The timer of a running hood expansion, which can be finished at once with gold.
 */
public class ExpansionInProgressDialog extends RPGPlusDialogFragment implements View.OnClickListener, Runnable {

    private TextView    mTimeText;
    private TextView    mGoldText;
    private ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hood_expansion_in_progress, container, false);
        mTimeText = (TextView) view.findViewById(R.id.expansion_dialog_complete_time_textview);
        mGoldText = (TextView) view.findViewById(R.id.expansion_gold_cost_textview);
        mProgressBar = (ProgressBar) view.findViewById(R.id.expansion_progress_bar);
        // The maximum is the whole duration in seconds. It is set before the first run, so the
        // progress value stays in range.
        mProgressBar.setMax(totalSeconds());
        mCloseButton = view.findViewById(R.id.close_button);
        registerOnClick(view, R.id.hood_expand_instantly_button, R.id.close_button);
        // Fills the texts at once instead of waiting a second for the first tick.
        run();
        RPGPlusApplication.scheduler().repeatInUI(this, 1, TimeUnit.SECONDS);
        return view;
    }

    @Override
    public void dismiss() {
        RPGPlusApplication.scheduler().cancel(this);
        super.dismiss();
    }

    private static int totalSeconds() {
        return RPGPlusApplication.gameModel().mPlayerMap.mNextHometownExpansion.mMinutesToComplete * 60;
    }

    private static int secondsLeft() {
        PlayerMap map = RPGPlusApplication.gameModel().mPlayerMap;
        long end = map.mTimeExpansionStarted.getTime() / 1000 + totalSeconds();
        // Start time in seconds plus duration, minus now, never below zero: a 90-minute expansion
        // (5400 s) started 1000 s ago leaves 4400 s.
        return (int) Math.max(0L, end - RPGPlusApplication.time().inSeconds());
    }

    /**
     * Gold to finish at once: the construction rate for each hour left, at least one.
     */
    private static int goldCost() {
        float perHour = RPGPlusApplication.gameModel().mSharedGameProperties.mBuildingConstructionHardCurrencyCostPerHour;
        // A rate of 10 per hour with 4400 s left costs ceil(12.22) = 13. With no time left the
        // product is 0, which is raised to 1.
        return Math.max(1, (int) Math.ceil(perHour * secondsLeft() / 3600f));
    }

    @Override
    public void run() {
        if (!ExpansionDialogManager.isExpansionInProgress()) {
            dismiss();
            return;
        }
        int left = secondsLeft();
        // Formats hours, then minutes and seconds padded to two digits: 4400 s shows as 1:13:20.
        mTimeText.setText(String.format("%d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
        mProgressBar.setProgress(totalSeconds() - left);
        mGoldText.setText(String.valueOf(goldCost()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hood_expand_instantly_button) {
            int cost = goldCost();
            int gold = RPGPlusApplication.gameModel().mActivePlayer.getGold();
            // Too little gold opens the currency dialog and returns without dismissing, so this
            // timer stays open.
            if (gold < cost) {
                NeedMoreCurrencyDialog.newInstance(NeedMoreCurrencyDialog.GEMS, cost, gold).show(getFragmentManager());
                return;
            }
            // The cost sent is the same one just checked against the player's gold.
            new ExpandTileImmediatelyCommand(getActivity(), cost);
        }
        dismiss();
    }
}
