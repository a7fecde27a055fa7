package jp.talveren.rpgplus.fragments.welcome;

import android.view.View;

import jp.talveren.rpgplus.dialogs.goals.GoalChainPopupDialog;
import jp.talveren.rpgplus.dialogs.goals.GoalStatusPopupDialog;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Goals in a chain (non-zero chain id) open GoalChainPopupDialog, others GoalStatusPopupDialog;
 * their dismiss handlers differ only in how much of the back stack they pop.
 */
class WelcomeLEQuestFragment$2 extends ThrottleOnClickListener {
    final WelcomeLEQuestFragment fragment;

    WelcomeLEQuestFragment$2(WelcomeLEQuestFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doOnClick(View v) {
        if (fragment.goal.mGoalChainId != 0) {
            GoalChainPopupDialog popup = new GoalChainPopupDialog();
            popup.setGoal(fragment.goal);
            popup.setOnDismissListener(new WelcomeLEQuestFragment$2$1(this));
            popup.show(fragment.getFragmentManager());
        } else {
            GoalStatusPopupDialog popup = new GoalStatusPopupDialog();
            popup.setGoal(fragment.goal);
            popup.setOnDismissListener(new WelcomeLEQuestFragment$2$2(this));
            popup.show(fragment.getFragmentManager());
        }
    }
}
