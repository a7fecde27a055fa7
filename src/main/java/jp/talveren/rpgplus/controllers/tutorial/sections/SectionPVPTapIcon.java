/*
 * Tutorial step on the map screen that guides the player to the rivals button. Activation with a
 * MapViewActivity shows a mascot bubble, disables all activity views, re-enables only
 * mRivalsButton and points a downward arrow at it. The button reference is kept in a field so
 * deactivateSection can disable it again before the base deactivation, and cleanUp hides both
 * popups.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.view.View;

import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupDown;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.uilib.common.AnimatedImageViewPopup;

public class SectionPVPTapIcon extends Section {
    private static final String logTag = SectionPVPTapIcon.class.getSimpleName();
    private MascotBubblePopup mascotBubble;
    private AnimatedImageViewPopup arrowPopup;
    /**
     * Remembered from activation so that deactivation can turn the same button back off.
     */
    private View rivalsButton;

    protected SectionPVPTapIcon(int index) {
        super(index);
    }

    @Override
    public void activateSection(Object target) {
        if (target instanceof MapViewActivity) {
            MapViewActivity activity = (MapViewActivity) target;

            mascotBubble = new MascotBubblePopup(activity, 1, getMascotImageResource());
            showMascot(mascotBubble, activity.getString(2131231460));

            // All views are turned off first, and the rivals button is re-enabled afterwards;
            // reversing these two calls would leave the button disabled.
            activity.enableAllViews(false);
            rivalsButton = activity.mRivalsButton;

            ViewUtil.enableView(rivalsButton, true);

            arrowPopup = new ArrowPopupDown(activity);
            showArrow(arrowPopup, rivalsButton, 0, 0);
        }
    }

    @Override
    public void deactivateSection(Object target) {
        // The rivals button is turned off again before the base deactivation; the other activity
        // views are not re-enabled here.
        ViewUtil.enableView(rivalsButton, false);

        super.deactivateSection(target);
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
        return "pvp_tap";
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }
}
