/*
 * Tutorial step on the goal-complete dialog. Activation points a right-facing arrow at the reward
 * button, and deactivation opens a level-up dialog through the same fragment manager before the
 * base deactivation. Both steps act only when the target is a GoalCompleteDialogFragment, and
 * cleanUp hides the arrow.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.dialogs.LevelUpDialogFragment;
import jp.talveren.rpgplus.dialogs.goals.GoalCompleteDialogFragment;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupRight;

public class SectionQuestComplete extends Section {
    private static final String logTag = SectionQuestComplete.class.getSimpleName();
    private ArrowPopupRight arrowPopup;

    public SectionQuestComplete(int index) {
        super(index);
    }

    @Override
    public void activateSection(Object target) {
        if (target instanceof GoalCompleteDialogFragment) {
            GoalCompleteDialogFragment dialogFragment = (GoalCompleteDialogFragment) target;

            arrowPopup = new ArrowPopupRight(dialogFragment.getContext());
            // The reward button is looked up by id through the hosting activity rather than the
            // dialog's own view; findViewById returns null if the activity has no view with that
            // id.
            View rewardButton = dialogFragment.getActivity().findViewById(R.id.goal_complete_reward_button);
            showArrow(arrowPopup, rewardButton, 0, 0);
        }
    }

    @Override
    public void deactivateSection(Object target) {
        if (target instanceof GoalCompleteDialogFragment) {
            GoalCompleteDialogFragment dialogFragment = (GoalCompleteDialogFragment) target;

            // A new LevelUpDialogFragment is shown each time this section is deactivated with the
            // goal dialog, before the base deactivation runs.
            LevelUpDialogFragment levelUpDialog = new LevelUpDialogFragment();
            levelUpDialog.show(dialogFragment.getFragmentManager());
        }
        super.deactivateSection(target);
    }

    @Override
    protected void cleanUp() {
        hideArrow(arrowPopup);
        arrowPopup = null;
        super.cleanUp();
    }

    @Override
    public String getName() {
        return "quest_close";
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }
}
