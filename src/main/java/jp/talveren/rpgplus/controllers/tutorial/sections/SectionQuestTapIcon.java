/*
 * Tutorial step on the map screen that points the player at the goals button. If no unfinished
 * tutorial demon king goal exists, activation deactivates the section straight away. Otherwise it
 * refreshes the area and shows a mascot bubble. It also disables all views except the goal button
 * and its text view, and points a left-facing arrow at the button. cleanUp hides both popups.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.view.View;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupLeft;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;
import jp.talveren.rpgplus.utils.ViewUtil;

public class SectionQuestTapIcon extends Section {
    private static final String logTag = SectionQuestTapIcon.class.getSimpleName();
    private MascotBubblePopup mascotBubble;
    private ArrowPopupLeft arrowPopup;

    protected SectionQuestTapIcon(int index) {
        super(index);
    }

    @Override
    public void activateSection(Object target) {
        if (target instanceof MapViewActivity) {
            MapViewActivity activity = (MapViewActivity) target;
            // shouldSkipSection yields 11 or -1, so this branch is taken exactly when
            // getDemonKingQuest finds nothing. The section then ends without showing any popup.
            if (shouldSkipSection() > 0) {
                deactivateSection(target);
            } else {
                RPGPlusApplication.controller().updateArea();
                mascotBubble = new MascotBubblePopup(activity, 0, getMascotImageResource());
                showMascot(mascotBubble, activity.getString(2131231458));
                // Everything is disabled before the goal button and its label are re-enabled,
                // leaving those two as the only live views.
                activity.enableAllViews(false);
                View goalButton = activity.mGoalButton;
                ViewUtil.enableView(goalButton, true);
                ViewUtil.enableView(activity.mGoalTextView, true);
                arrowPopup = new ArrowPopupLeft(activity);
                showArrow(arrowPopup, goalButton, 0, 0);
            }
        }
    }

    @Override
    protected void cleanUp() {
        hideArrow(arrowPopup);
        hideMascot(mascotBubble);
        arrowPopup = null;
        mascotBubble = null;
        super.cleanUp();
    }

    @Override
    public int shouldSkipSection() {
        // Same rule as the other demon king quest sections: 11 when no unfinished tutorial demon
        // king goal exists, -1 otherwise.
        return SectionQuestDemonKing.getDemonKingQuest() == null ? 11 : -1;
    }

    @Override
    public String getName() {
        return "quest_tap";
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }

}
