/*
 * Tutorial step on the goal browser dialog that points an upward arrow at its list of goals.
 * Activation locks the dialog (non-cancelable, all views disabled) and positions the arrow from
 * two dimension-resource offsets, with the vertical one negated. cleanUp hides the arrow. The step
 * is skipped under the same rule as the other demon king quest sections.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.content.Context;
import android.widget.ListView;

import jp.talveren.rpgplus.dialogs.goals.GoalBrowserDialog;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupUp;

public class SectionQuestViewList extends Section {

    private static final String logTag = SectionQuestViewList.class.getSimpleName();
    private ArrowPopupUp arrowPopup;

    public SectionQuestViewList(int index) {
        super(index);
    }

    @Override
    public void activateSection(Object target) {
        if (target instanceof GoalBrowserDialog) {
            GoalBrowserDialog goalDialog = (GoalBrowserDialog) target;
            // The dialog's views are all disabled here, and nothing in this section re-enables
            // them.
            goalDialog.setCancelable(false);
            goalDialog.enableAllViews(false);
            Context context = goalDialog.getContext();
            ListView listView = goalDialog.getListView();
            arrowPopup = new ArrowPopupUp(context);
            showArrow(arrowPopup, listView, context.getResources().getDimensionPixelOffset(2131492896), -context.getResources().getDimensionPixelOffset(2131493082));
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
        // Returns 11 when getDemonKingQuest finds no unfinished tutorial demon king goal, and -1
        // when it finds one.
        return SectionQuestDemonKing.getDemonKingQuest() == null ? 11 : -1;
    }

    @Override
    public String getName() {
        return "quest_list";
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }

}
