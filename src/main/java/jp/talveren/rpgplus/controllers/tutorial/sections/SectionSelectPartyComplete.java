/*
 * Tutorial step that ends party selection by leading the player to close the main deck dialog.
 * Given the deck fragment, it locks the dialog, enables only its close button, points an arrow at
 * it and shows a mascot hint. Given the map activity, it completes the step at once. cleanUp hides
 * both popups.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupRight;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;
import jp.talveren.rpgplus.fragments.units.dialog.UnitMainDeckFragment;
import jp.talveren.rpgplus.utils.ViewUtil;

public class SectionSelectPartyComplete extends Section {

    public static final String SERVER_NAME = "unit_party_close";

    private static final String logTag     = SectionSelectPartyComplete.class.getSimpleName();

    private ArrowPopupRight     closeArrow;
    private MascotBubblePopup   mascotBubble;

    public SectionSelectPartyComplete(int sectionNumber) {
        super(sectionNumber);
    }

    @Override
    public void activateSection(Object target) {
        if (target instanceof UnitMainDeckFragment) {
            UnitMainDeckFragment fragment = (UnitMainDeckFragment) target;
            
            // The fragment is made non-cancelable and all its views are disabled before the close
            // button is re-enabled, so that button stays the one active control.
            fragment.setCancelable(false);            
            fragment.enableAllViews(false);

            // enable the close button and point at it
            View closeButton = fragment.getParentDialog().getCloseButton();
            ViewUtil.enableView(closeButton, true);
            closeArrow = new ArrowPopupRight(fragment.getActivity());
            showArrow(closeArrow, closeButton, 0, 0);
            
            // The null guard keeps a repeated activation from showing a second mascot bubble.
            if(mascotBubble == null){
                mascotBubble = new MascotBubblePopup(fragment.getActivity(), 5, getMascotImageResource(), fragment.getView());
                showMascot(mascotBubble,	 fragment.getActivity().getString(R.string.tutorial_party_selected));
            }            
        } else if (target instanceof MapViewActivity) {
            // Resumed on the map once the party was chosen and closed: go on at once.
            notifyComplete((MapViewActivity) target);
        }
    }

    @Override
    protected void cleanUp() {
        // Nulling the fields after hiding lets the mascot guard in activateSection build a new
        // bubble on a later activation.
        hideArrow(closeArrow);
        closeArrow = null;
        
        hideMascot(mascotBubble);
        mascotBubble = null;
        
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
