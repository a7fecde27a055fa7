/*
 * Shows the gacha tutorial step on the map screen, where the player is guided to tap the main menu
 * button. On a MapViewActivity it shows the mascot, disables every view except the menu button,
 * and points an arrow at that button. It also removes the tutorial demon-king NPC if one is on the
 * map. Deactivation turns the menu button off again, and cleanUp hides both popups.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupDown;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;
import jp.talveren.rpgplus.utils.ViewUtil;

public class SectionGachaPartyTapMenuIcon extends Section {
    private static final String logTag = SectionGachaPartyTapMenuIcon.class.getSimpleName();

    private ArrowPopupDown arrowPopup;
    private MascotBubblePopup mascotBubble;
    /**
     * Kept so deactivateSection can disable the same button that activation enabled.
     */
    private View menuButton;

    protected SectionGachaPartyTapMenuIcon(int id) {
        super(id);
    }

    @Override
    public void activateSection(Object displayedPage) {
        if (displayedPage instanceof MapViewActivity) {
            MapViewActivity activity = (MapViewActivity) displayedPage;
            //Show mascot
            mascotBubble = new MascotBubblePopup(activity, 1, getMascotImageResource());
            showMascot(mascotBubble, activity.getString(R.string.tutorial_gacha_party_dialog_taplootbucket));
            // All views are disabled before the menu button is re-enabled, so the order leaves the
            // button as the only active control.
            activity.enableAllViews(false);
            menuButton = activity.mMainMenuButton;
            ViewUtil.enableView(menuButton, true);
            //Show arrow
            arrowPopup = new ArrowPopupDown(activity);
            showArrow(arrowPopup, menuButton, 0, 0);
            EnemyDisplay demon = RPGPlusApplication.mapModel().findTutorialDemonKing();
            // The lookup can find nothing, so removal only happens for an existing display.
            if (demon != null) {
                RPGPlusApplication.controller().removeNPC(demon);
            }
        }
    }

    @Override
    public void deactivateSection(Object displayedPage) {
        // Activation left this button enabled on its own, so it is switched off before the base
        // deactivation runs.
        ViewUtil.enableView(menuButton, false);
        super.deactivateSection(displayedPage);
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
        // Shares the crate check with SectionGachaOpenCrate: with no crate the return value is 19,
        // otherwise -1.
        return !SectionGachaOpenCrate.hasTutorialCrate() ? 19 : -1;
    }

    @Override
    public String getName() {
        return "gacha_tap";
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }


}
