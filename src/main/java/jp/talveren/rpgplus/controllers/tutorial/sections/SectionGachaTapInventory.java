/*
 * Guides the player from the main menu to the inventory button during the gacha tutorial. On a
 * MainMenuFragment it disables the panel's close button and every other view, re-enables only the
 * inventory button, and shows an arrow and mascot. The null checks let the section be activated
 * again without stacking duplicate popups. cleanUp hides both popups and nulls them, so the next
 * activation creates fresh ones.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.app.Activity;
import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.menu.MainMenuFragment;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupLeft;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;
import jp.talveren.rpgplus.utils.ViewUtil;

public class SectionGachaTapInventory extends Section {
    private static final String logTag = SectionGachaTapInventory.class.getSimpleName();

    private ArrowPopupLeft arrowPopup;
    private MascotBubblePopup mascotBubble;

    protected SectionGachaTapInventory(int id) {
        super(id);
    }

    @Override
    public void activateSection(Object displayedPage) {
        if (displayedPage instanceof MainMenuFragment) {
            MainMenuFragment menu = (MainMenuFragment) displayedPage;
            Activity activity = menu.getActivity();

            //Disable other views
            this.disableFragmentBCloseButton(menu.getView(), R.drawable.bg_panel_header_close);
            menu.setCancelable(false);
            menu.enableAllViews(false);
            View button = menu.getInventoryButton();
            // Re-enabled after enableAllViews(false), making it the only live control.
            ViewUtil.enableView(button, true);

            //Show arrow
            if (arrowPopup == null) {
                arrowPopup = new ArrowPopupLeft(menu.getActivity());
                showArrow(arrowPopup, button, 0, 0);
            }
            //Show mascot
            if (mascotBubble == null) {
                mascotBubble = new MascotBubblePopup(activity, 1, getMascotImageResource(), menu.getView());
                showMascot(mascotBubble, activity.getString(R.string.tutorial_gacha_start_dialog_2));
            }
        }
    }

    @Override
    protected void cleanUp() {
        hideArrow(arrowPopup);
        arrowPopup = null;
        hideMascot(mascotBubble);
        mascotBubble = null;
        super.cleanUp();
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }

    @Override
    public int shouldSkipSection() {
        // Returns 19 when the player has no crate, otherwise -1, matching the other gacha
        // sections.
        return !SectionGachaOpenCrate.hasTutorialCrate() ? 19 : -1;
    }

    @Override
    public String getName() {
        return "gacha_inventory";
    }
}
