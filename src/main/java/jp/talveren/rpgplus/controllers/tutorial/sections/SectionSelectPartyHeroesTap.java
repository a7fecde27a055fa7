/*
 * Tutorial step that steers the player from the main menu to its heroes button. Given the main
 * menu fragment, it calls disableFragmentBCloseButton on the fragment view and locks the fragment.
 * It then re-enables only the heroes button and shows a mascot hint and an arrow pointing at it.
 * cleanUp hides both popups.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.menu.MainMenuFragment;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupLeft;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;
import jp.talveren.rpgplus.utils.ViewUtil;

public class SectionSelectPartyHeroesTap extends Section {

    public static final String SERVER_NAME = "unit_heroes_menu";

    private static final String logTag     = SectionSelectPartyHeroesTap.class.getSimpleName();

    private ArrowPopupLeft     heroesArrow;
    private MascotBubblePopup   mascotBubble;
    
    public SectionSelectPartyHeroesTap(int sectionNumber) {
        super(sectionNumber);
    }

    @Override
    public void activateSection(Object target) {
        if (target instanceof MainMenuFragment) {
            MainMenuFragment fragment = (MainMenuFragment) target;
            disableFragmentBCloseButton(fragment.getView(), R.drawable.close_main);
            fragment.setCancelable(false);
            fragment.enableAllViews(false);
            
            if(mascotBubble == null){
                mascotBubble = new MascotBubblePopup(fragment.getActivity(), 5, getMascotImageResource(), fragment.getView());
                showMascot(mascotBubble,	 fragment.getActivity().getString(R.string.tutorial_touch_heroes));
            }            
            
            View heroesButton = fragment.getHeroesButton();            
            // Enabled after enableAllViews(false), so the heroes button is the one view left
            // usable.
            ViewUtil.enableView(heroesButton, true);
            // Both popups are built only when missing, so activating again keeps the existing
            // mascot and arrow.
            if(heroesArrow == null){
	            heroesArrow = new ArrowPopupLeft(fragment.getActivity());
	            showArrow(heroesArrow, heroesButton, 0, 0);
		    }
        }
    }
    
    @Override
    protected void cleanUp() {
        hideMascot(mascotBubble);
        mascotBubble = null;
        
        // Nulling the fields lets the guards in activateSection create new popups if the step is
        // activated again.
        hideArrow(heroesArrow);
        heroesArrow = null;       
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
