/*
 * Tutorial step shown inside the heroes menu that points the player at its units button.
 * Activation disables the close button of the menu's dialog, locks the fragment and re-enables
 * only the units button. A mascot hint and an arrow are each built once. On deactivation it
 * dismisses the heroes menu dialog before handing over to the base class, and cleanUp hides the
 * popups.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.menu.HeroesMenuFragment;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupLeft;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;
import jp.talveren.rpgplus.utils.ViewUtil;

public class SectionSelectPartyTap extends Section {

    public static final String SERVER_NAME   = "unit_party_tap";

    private static final String logTag       = SectionSelectPartyTap.class.getSimpleName();

    private ArrowPopupLeft      unitsArrow;
    private MascotBubblePopup   mascotBubble;

    public SectionSelectPartyTap(int sectionNumber) {
        super(sectionNumber);
    }

    @Override
    public void activateSection(Object target) {
        if (target instanceof HeroesMenuFragment) {
            HeroesMenuFragment fragment = (HeroesMenuFragment) target;
            // The close button is looked up in the fragment's dialog view, not in the fragment's
            // own view.
            disableFragmentBCloseButton(fragment.getDialog().getView(), R.drawable.close_main);
            fragment.setCancelable(false);            
            fragment.enableAllViews(false);

            if(mascotBubble == null){
                mascotBubble = new MascotBubblePopup(fragment.getActivity(), 5, getMascotImageResource(), fragment.getView());
                showMascot(mascotBubble,	 fragment.getActivity().getString(R.string.tutorial_touch_heroes));
            }            
            
            View unitsButton = fragment.getUnitsButton();
            // Enabled after enableAllViews(false), so it is the single control left on.
            ViewUtil.enableView(unitsButton, true);
            if(unitsArrow == null){
	            unitsArrow = new ArrowPopupLeft(fragment.getActivity());
	            showArrow(unitsArrow, unitsButton, 0, 0);
		    }
        }
    }

    @Override
    public void deactivateSection(Object target) {
        if (target instanceof HeroesMenuFragment) {
            HeroesMenuFragment fragment = (HeroesMenuFragment) target;
            // Dismissing closes the heroes menu as the step ends; other targets go straight to the
            // base class.
            fragment.getDialog().dismiss();
        }

        super.deactivateSection(target);
    }

    @Override
    protected void cleanUp() {
        hideMascot(mascotBubble);
        mascotBubble = null;

        // Cleared after hiding so the guard in activateSection can build a fresh arrow.
        hideArrow(unitsArrow);
        unitsArrow = null;
        
        super.cleanUp();
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }

    @Override
    public String getName() {
        return SERVER_NAME;
    }
}
