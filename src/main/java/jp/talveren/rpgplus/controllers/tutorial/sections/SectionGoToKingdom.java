/*
 * Guides the player on the map screen to the kingdom travel button. On a MapViewActivity it shows
 * the mascot, disables all views, re-enables only the travel button and its label, and points a
 * downward arrow at the button. cleanUp hides and clears both popups.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.widget.ImageView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupDown;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;
import jp.talveren.rpgplus.utils.ViewUtil;

public class SectionGoToKingdom extends Section {
    private static final String logTag = SectionGoToKingdom.class.getSimpleName();

    private ArrowPopupDown arrowPopup;
    private MascotBubblePopup mascotBubble;

    protected SectionGoToKingdom(int id) {
        super(id);
    }

    @Override
    public void activateSection(Object displayedPage) {
        if (displayedPage instanceof MapViewActivity) {
            MapViewActivity activity = (MapViewActivity) displayedPage;
            //Show mascot
            mascotBubble = new MascotBubblePopup(activity, 1, getMascotImageResource());
            showMascot(mascotBubble, activity.getString(R.string.tutorial_start_dialog_5));
            // Disabling everything first means the two re-enable calls below leave just the travel
            // button and its label active.
            activity.enableAllViews(false);
            ImageView button = activity.mHoodAreaTravelButton;
            ViewUtil.enableView(button, true);
            ViewUtil.enableView(activity.mHoodAreaTextView, true);
            //Show arrow
            arrowPopup = new ArrowPopupDown(activity);
            showArrow(arrowPopup, button, 0, 0);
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
    public String getName() {
        return "go_to_kingdom";
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }
}
