/*
 * Shows the cost of restarting either a goal chain or a single goal, and sends the matching
 * restart command to the goal service when the continue button is pressed. setGoalChain or setGoal
 * must be called before the view is created. A non-null chain takes precedence everywhere;
 * otherwise mGoal is required. On success the returned goal is written to the database on a
 * background thread, the held goal is refreshed, observers are notified and the dialog closes. On
 * error a message is shown and the dialog stays open.
 */
package jp.talveren.rpgplus.dialogs.goals;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.models.goal.LocalGoal;
import jp.talveren.rpgplus.models.goal.LocalGoalChain;
import jp.talveren.rpgplus.utils.GoalUtils;
import jp.talveren.uilib.button.StyleableButton;

public class GoalRestartDialog extends RPGPlusDialogFragment implements CommandProtocol {
    /**
     * Becomes true only once a success response has been processed in onPostExecute.
     */
    public boolean mDidRestart = false;
    Goal mGoal;
    LocalGoalChain mGoalChain;


    public void setGoal (Goal goal) {
        mGoal = goal;
    }

    public void setGoalChain (LocalGoalChain goalChain) {
        mGoalChain = goalChain;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.dialog_goal_restart, container, false);
        // Each cost stays zero unless the chosen source sets it. A zero cost leaves its icon and
        // amount untouched, so they keep whatever visibility the layout gives them.
        int goldRequired = 0, cashRequired = 0, respectRequired = 0;

        jp.talveren.uilib.text.CustomTextView titleTextview = (jp.talveren.uilib.text.CustomTextView)content.findViewById(R.id.dialog_goal_screen_topic_textview);

        if (mGoalChain != null) {
            //gets cost and info of goals for restarting.
            titleTextview.setText("Restart Uber Quest!");
            cashRequired = mGoalChain.mRestartMoneyCost;
            goldRequired = mGoalChain.mRestartGoldCost;
            respectRequired = mGoalChain.mRestartRespectCost;
        } else {
            // Without a chain, mGoal must already be set, since its costs are read directly.
            titleTextview.setText("Restart Regular Quest!");
            cashRequired = mGoal.mRestartMoneyCost;
            goldRequired = mGoal.mRestartGoldCost;
            respectRequired = mGoal.mRestartRespectCost;
        }

        // Example: a chain costing 500 money and 0 gold makes only the cash icon and the text
        // "500" visible.
        if (cashRequired != 0) {
            View cashIcon = content.findViewById(R.id.dialog_goal_cash_image_view);
            cashIcon.setVisibility(View.VISIBLE);

            View cashAmount = content.findViewById(R.id.dialog_goal_cash_amount);
            cashAmount.setVisibility(View.VISIBLE);

            // This is the same view as cashAmount, cast so its text can be set.
            jp.talveren.uilib.text.CustomTextView cashText = (jp.talveren.uilib.text.CustomTextView) content.findViewById(R.id.dialog_goal_cash_amount);
            cashText.setText(Integer.toString(cashRequired));
        }

        if (goldRequired != 0) {
            View goldIcon = content.findViewById(R.id.dialog_goal_gold_image_view);
            goldIcon.setVisibility(View.VISIBLE);

            View goldAmountText = content.findViewById(R.id.dialog_goal_gold_amount);
            goldAmountText.setVisibility(View.VISIBLE);

            jp.talveren.uilib.text.CustomTextView goldText = (jp.talveren.uilib.text.CustomTextView) content.findViewById(R.id.dialog_goal_gold_amount);
            goldText.setText(Integer.toString(goldRequired));
        }

        if (respectRequired != 0) {
            View respectIcon = content.findViewById(R.id.dialog_goal_respect_image_view);
            respectIcon.setVisibility(View.VISIBLE);

            View respectAmount = content.findViewById(R.id.dialog_goal_respect_amount);
            respectAmount.setVisibility(View.VISIBLE);

            jp.talveren.uilib.text.CustomTextView respectText = (jp.talveren.uilib.text.CustomTextView) content.findViewById(R.id.dialog_goal_respect_amount);
            respectText.setText(Integer.toString(respectRequired));
        }

        StyleableButton continueButton = (StyleableButton) content.findViewById(R.id.dialog_goal_continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The wait dialog is closed later by onCommandError or by the task's
                // onPostExecute.
                WaitDialog.show(getContext());

                // A chain restart sends the chain id under "chain"; a single goal sends its goal
                // id under "goal".
                if (mGoalChain != null) {
                    ParamsMap paramsMap = new ParamsMap();
                    paramsMap.put("chain", mGoalChain.mId);
                    new MapCommand(GOAL_RESTART_CHAIN, GOAL_SERVICE, paramsMap, Command.SYNCHRONOUS, null, GoalRestartDialog.this);
                } else {
                    // Connect with the server and restart the quest
                    final ParamsMap paramsMap = new ParamsMap();
                    paramsMap.put("goal", mGoal.mGoalId);
                    new MapCommand(GOAL_RESTART, GOAL_SERVICE, paramsMap, Command.SYNCHRONOUS, null, GoalRestartDialog.this);
                }
            }
        });

        return content;
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String error) {
        WaitDialog.close();
        // On error the dialog is not dismissed, so the restart can be tried again.
        if (this.getContext() != null) {
            new ErrorDialogFragment(errorMessage).show(this.getFragmentManager());
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // The task runs as soon as it is constructed. requireNonNull throws immediately if no
        // database agent is available.
        new RestartGoalAsyncTask(Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), response);
    }

    /**
     * Database writes run in doInBackground off the main thread; the goal refresh, the flag, the
     * notification and the dismissal run afterwards in onPostExecute on the main thread.
     */
    private class RestartGoalAsyncTask extends AsyncTask<Void, Void, Void> {
        private final DatabaseAgent mDatabase;
        private final LocalGoal mResponseGoal;

        /**
         * Starts itself once constructed.
         */
        RestartGoalAsyncTask(DatabaseAgent database, CommandResponse response) {
            mDatabase = database;
            // The business container is taken to be the restarted LocalGoal; if it is null, all
            // database work is skipped.
            mResponseGoal = (LocalGoal) response.mBusinessContainer;
            // AsyncTask requires execute to be called on the main thread, so this constructor must
            // be called there too.
            execute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mResponseGoal != null) {
                // Update goal to unlock any new goals
                Goal.updateGoal(mDatabase, mResponseGoal);

                // Update models associated with the primary goal's request folder
                GoalUtils.updateFolder(mResponseGoal.mFolderId, mDatabase);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // mGoal, when set, is updated here whenever the response carries a goal, including
            // chain restarts.
            if (mResponseGoal != null && mGoal != null) {
                mGoal.update(mDatabase, mResponseGoal);
            }

            // Set even when the response carried no goal.
            mDidRestart = true;

            // Observers are notified even when the response held no goal, and before the dialog is
            // dismissed. A container with the goal would announce it as complete.
            RPGPlusApplication.controller().notifyObservers(null);
            WaitDialog.close();
            dismiss();
        }
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        // Returns false for every event, reporting that none were handled.
        return false;
    }
}
