/*
 * Shows one time-limited quest card inside WelcomeDialog. The goal id, kind, start date, duration
 * and expiry time arrive as arguments filled by WelcomeDialog.addGoalEntries. onCreateView looks
 * the goal up in the game model, starts a countdown to the expiry time, and shows the chain's name
 * for chained goals or the goal's own name otherwise. When the countdown ends, the goal is flagged
 * as expired and the card asks its parent dialog to remove it. The view button opens a chain popup
 * or a status popup, and a dismissal that carries an intent hands it to the host MapViewActivity
 * and pops the back stack.
 */
package jp.talveren.rpgplus.fragments.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.dialogs.goals.GoalChainPopupDialog;
import jp.talveren.rpgplus.dialogs.goals.GoalStatusPopupDialog;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.models.goal.LocalGoalChain;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.views.RPGPlusTimerTextView;
import jp.talveren.uilib.button.ThrottleOnClickListener;
import jp.talveren.uilib.text.TimerTextView.OnTimeUpListener;

public class WelcomeLEQuestFragment extends Fragment {

    /**
     * WelcomeDialog writes these keys into the arguments bundle and onCreateView reads them back.
     */
    public static final String ARGUMENT_GOAL_ID = "goal_id";
    public static final String ARGUMENT_START_DATE = "start_date";
    public static final String ARGUMENT_DURATION_HOURS = "duration_hours";
    public static final String ARGUMENT_EXPIRES_AT = "expires_at";
    public static final String ARGUMENT_GOAL_KIND = "goal_kind";
    /**
     * Set once in onCreateView and shared with the timer and button listeners, which mark or pass
     * along this same model object.
     */
    Goal goal;
    RPGPlusTimerTextView timerView;
    private int goalId;
    private String startDate;
    private int durationHours;
    private long expiresAt;
    private String goalKind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle b = getArguments();
        goalId = b.getInt(ARGUMENT_GOAL_ID);
        startDate = b.getString(ARGUMENT_START_DATE);
        durationHours = b.getInt(ARGUMENT_DURATION_HOURS);
        expiresAt = b.getLong(ARGUMENT_EXPIRES_AT);
        goalKind = b.getString(ARGUMENT_GOAL_KIND);

        // A goal is found by its id together with its kind.
        goal = RPGPlusApplication.gameModel().getGoal(goalId, goalKind);

        // When no goal matches, the fragment has no view, and no timer or listeners are set up.
        if (goal == null) {
            return null;
        }

        View v = inflater.inflate(R.layout.welcome_dialog_le_quest, container, false);
        timerView = (RPGPlusTimerTextView) v.findViewById(R.id.le_end_timer);
        timerView.setFixedFieldsNum(2);
        // The countdown ends at the timestamp that WelcomeDialog computed with
        // GoalHelper.getGoalExpireMs.
        timerView.setEndTime(expiresAt);
        timerView.start(1000);
        timerView.setOnTimeUpListener(new QuestTimeUpListener(this));

        RPGPlusAsyncImageView iconView = (RPGPlusAsyncImageView) v.findViewById(R.id.le_quest_icon);
        iconView.loadPath(AssetUtils.getGoalCharacterIconImagePath(goal.mCharacterIcon));

        // For a chained goal whose chain is missing from the model, the name view keeps its layout
        // text.
        if (goal.mGoalChainId != 0) {
            LocalGoalChain chain = RPGPlusApplication.gameModel().mGoalChains.get(goal.mGoalChainId);
            if (chain != null) {
                ((TextView) v.findViewById(R.id.le_quest_name)).setText(chain.mName);
            }
        } else {
            ((TextView) v.findViewById(R.id.le_quest_name)).setText(goal.mName);
        }

        v.findViewById(R.id.quest_view_button).setOnClickListener(new QuestButtonClickListener(this));

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    static class QuestTimeUpListener implements OnTimeUpListener {
        final WelcomeLEQuestFragment fragment;

        QuestTimeUpListener(WelcomeLEQuestFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTimeUp() {
            // Stopping the timer and clearing the listener keep this listener from being called a
            // second time for the same card.
            fragment.timerView.stop();
            fragment.timerView.setOnTimeUpListener(null);
            // Flagging the shared goal means a later WelcomeDialog load lists it only if its chain
            // is still running; the parent cast assumes the card sits inside a WelcomeDialog,
            // whose removal does nothing once the dialog is detached.
            fragment.goal.mIsExpired = true;
            ((WelcomeDialog) fragment.getParentFragment()).removeChildFragment(fragment);
        }
    }

    static class QuestButtonClickListener extends ThrottleOnClickListener {
        final WelcomeLEQuestFragment fragment;

        QuestButtonClickListener(WelcomeLEQuestFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void doOnClick(View v) {
            // Chained goals open the chain popup and standalone goals open the status popup; each
            // is shown with this fragment's own fragment manager.
            if (fragment.goal.mGoalChainId != 0) {
                GoalChainPopupDialog popup = new GoalChainPopupDialog();
                popup.setGoal(fragment.goal);
                popup.setOnDismissListener(new ChainPopupDismissListener(this));
                popup.show(fragment.getFragmentManager());
            } else {
                GoalStatusPopupDialog popup = new GoalStatusPopupDialog();
                popup.setGoal(fragment.goal);
                popup.setOnDismissListener(new StatusPopupDismissListener(this));
                popup.show(fragment.getFragmentManager());
            }
        }
    }

    static class ChainPopupDismissListener implements OnDialogDismissListener {
        final QuestButtonClickListener outer;

        ChainPopupDismissListener(QuestButtonClickListener outer) {
            this.outer = outer;
        }

        @Override
        public void onDismiss(Intent intent) {
            // A null intent means there is nowhere to navigate, and the activity check skips the
            // work once the fragment is detached; otherwise the host is cast to MapViewActivity
            // and given the intent.
            if (intent != null &&
                    outer.fragment.getActivity() != null) {
                ((MapViewActivity) outer.fragment.getActivity()).onNewIntent(intent);
                // Pops only the top back stack entry.
                outer.fragment.getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    static class StatusPopupDismissListener implements OnDialogDismissListener {
        final QuestButtonClickListener outer;

        StatusPopupDismissListener(QuestButtonClickListener outer) {
            this.outer = outer;
        }

        @Override
        public void onDismiss(Intent intent) {
            if (intent != null &&
                    outer.fragment.getActivity() != null) {
                ((MapViewActivity) outer.fragment.getActivity()).onNewIntent(intent);
                // Unlike the chain popup's single pop, a null name with the inclusive flag pops
                // every entry on the back stack.
                outer.fragment.getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }
}
