/*
 * Tutorial step on the goal status popup that points an upward arrow at its list view, plus the
 * shared lookup for the unfinished tutorial demon king goal. Activation makes the popup
 * non-cancelable and places the arrow using two dimension offsets, with the vertical one negated.
 * shouldSkipSection returns 11 when no such goal exists and -1 otherwise. The quest tap, list view
 * and attack sections use getDemonKingQuest with the same rule.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.content.Context;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.dialogs.goals.GoalStatusPopupDialog;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupUp;
import jp.talveren.rpgplus.models.goal.Goal;

public class SectionQuestDemonKing extends Section {

    private static final String logTag = SectionQuestDemonKing.class.getSimpleName();
    private ArrowPopupUp arrowPopup;

    public SectionQuestDemonKing(int index) {
        super(index);
    }

    @Override
    public void activateSection(Object target) {
        if (target instanceof GoalStatusPopupDialog) {
            GoalStatusPopupDialog goalDialog = (GoalStatusPopupDialog) target;
            // Only cancelability is locked here; the popup's views are left enabled so the list
            // stays usable.
            goalDialog.setCancelable(false);
            Context context = goalDialog.getContext();

            arrowPopup = new ArrowPopupUp(context);
            showArrow(arrowPopup, goalDialog.mListView, context.getResources().getDimensionPixelOffset(2131492974), -context.getResources().getDimensionPixelOffset(2131493022));
        }
    }

    @Override
    protected void cleanUp() {
        hideArrow(arrowPopup);
        arrowPopup = null;
        super.cleanUp();
    }

    @Override
    public int shouldSkipSection() {
        Goal demonKingQuest = getDemonKingQuest();
        return demonKingQuest == null ? 11 : -1;
    }

    @Override
    public String getName() {
        return "quest_view";
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }

    //=== Helpers
    public static Goal getDemonKingQuest() {
        // Scans every goal and returns the first one that is a tutorial demon king goal and not
        // yet complete. It returns null when there is none, which includes once that goal has been
        // marked complete.
        for (Goal goal : RPGPlusApplication.gameModel().getAllGoals()) {
            if (goal.isTutorialDemonKing() && !goal.mIsComplete) {
                return goal;
            }
        }
        return null;
    }


}
