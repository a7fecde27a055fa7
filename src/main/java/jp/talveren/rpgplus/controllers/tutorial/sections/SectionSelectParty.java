/*
 * Tutorial step that walks the player through filling party slots in the main deck dialog. Given
 * the deck items fragment, it locks the surrounding dialog, shows a mascot hint and a party count
 * label, and registers an adapter listener that points arrows at the first and third slots' add
 * buttons as their views are built. Each tap on an add button hides one arrow, raises the count
 * and refreshes the label. Once the count passes the selectable limit the step completes, and
 * cleanUp removes the popups.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupLeft;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;
import jp.talveren.rpgplus.fragments.units.MainDeckItemsFragment;
import jp.talveren.rpgplus.fragments.units.adapter.MainDeckAdapter;
import jp.talveren.rpgplus.fragments.units.dialog.UnitMainDeckFragment;
import jp.talveren.rpgplus.utils.ViewUtil;

public class SectionSelectParty extends Section {

    public static final String SERVER_NAME    = "unit_party_select";

    private static final String logTag        = SectionSelectParty.class.getSimpleName();
    /**
     * Static, so every instance shares it and it holds whatever the most recently constructed
     * section computed.
     */
    private static int          selectableUnitCount;

    /**
     * Starting at 1 means the first tap already shows 2 in the label and counts toward the limit.
     */
    private int                 selectedPartyCount = 1;
    private TextView            partyCountText;
    /**
     * Kept from the adapter callback so onViewSelected can tell a tap on the third slot from a tap
     * on any other add button.
     */
    Button                      thirdSlotButton;

    ArrowPopupLeft				thirdSlotArrow;
    ArrowPopupLeft				firstSlotArrow;
    
    private MascotBubblePopup   mascotBubble;

    public SectionSelectParty(int sectionNumber) {
        super(sectionNumber);

        int unitCount = RPGPlusApplication.gameModel().mActivePlayer.getUnselectedUnitsCount(true);
        // Capped at 2: with five unselected units this is 2, with one it is 1, and with none it is
        // 0.
        selectableUnitCount = Math.min(2, unitCount);
    }

    @Override
    public void activateSection(Object target) {
        if (target instanceof MainDeckItemsFragment) {
            final MainDeckItemsFragment fragment = (MainDeckItemsFragment) target;
            // The cast assumes the items fragment sits inside a UnitMainDeckFragment; any other
            // parent throws ClassCastException.
            final UnitMainDeckFragment parentFragment = (UnitMainDeckFragment) fragment.getParentFragment();
            parentFragment.setCancelable(false);
            parentFragment.enableAllViews(false);
            final MainDeckAdapter deckAdapter = fragment.getDeckAdapter();

            // The close button is disabled as well, so the dialog cannot be left by cancelling or
            // closing while this step runs.
            ViewUtil.enableView(parentFragment.getParentDialog().getCloseButton(), false);

            partyCountText = (TextView) parentFragment.getView().findViewById(R.id.arsenal_label);
            updatePartyCountText();

            mascotBubble = new MascotBubblePopup(fragment.getActivity(), 5, getMascotImageResource(), fragment.getView());
            showMascot(mascotBubble, parentFragment.getActivity().getString(R.string.tutorial_select_units));

			thirdSlotArrow = new ArrowPopupLeft(parentFragment.getActivity());
			firstSlotArrow = new ArrowPopupLeft(parentFragment.getActivity());
						
            // When the adapter's slot views are initialized, point arrows at the first and third slots' add buttons.
            deckAdapter.setMainDeckAdapterListener(new MainDeckAdapter.MainDeckAdapterItemListener() {
                @Override
                public void onViewInitialized(int index, View view) {
                    if (index >= 0){
                        Button button = (Button) view.findViewById(R.id.addToMainDeck);
                        if (index == 0) {
                            showArrow(firstSlotArrow, button, 0, 0);
                        }
                        if (index == 2) {
                            thirdSlotButton = button;
                            showArrow(thirdSlotArrow, button, 0, 0);
                        }
                    }
                    // Runs for every initialized view, including a negative index, so no slot can
                    // be cleared during the step.
                    ViewUtil.enableView(view.findViewById(R.id.clear_slot_button), false);
                }
            });
        }
    }

    @Override
    public boolean onViewSelected(View view) {
        // View.findViewById also returns the view itself when its id matches, so a tap on the add
        // button passes the null check below; other views just return true.
        Button button = (Button) view.findViewById(R.id.addToMainDeck);
        if (button != null) {
            if (thirdSlotButton != null && thirdSlotButton.equals(view)) {
                hideThirdSlotArrow();
            } 
            else {
                // Any add button other than the remembered third one is treated as the first slot
                // and hides its arrow.
                hideFirstSlotArrow();
            }
            selectedPartyCount++;
            updatePartyCountText();
            // With a limit of 2, the first tap moves the count from 1 to 2 and the second from 2
            // to 3, which completes the step; with a limit of 1 the first tap completes it.
            if (selectedPartyCount > selectableUnitCount) {
                notifyComplete();
            }
        }
        return true;
    }

    private void updatePartyCountText() {
        if (partyCountText != null) {
            String partyString = partyCountText.getContext().getString(R.string.arsenal_select_party);
            int maxPartySize = RPGPlusApplication.gameModel().mActivePlayer.getMaxPartySize();
            StringBuilder builder = new StringBuilder();
            // Shows the count against the player's maximum party size; a count of 2 and a maximum
            // of 4 gives the label string followed by (2/4).
            builder.append(partyString).append("(").append(selectedPartyCount).append('/').append(maxPartySize).append(')');
            partyCountText.setText(builder.toString());
        }
    }    
    
    @Override
    protected void cleanUp() {
        // The popups are hidden and the button reference dropped before the base cleanup runs.
        hideMascot(mascotBubble);
        mascotBubble = null;

        hideThirdSlotArrow();
        hideFirstSlotArrow();
                
        thirdSlotButton = null;
        super.cleanUp();
    }
    
    private void hideThirdSlotArrow() {
        hideArrow(thirdSlotArrow);      
        thirdSlotArrow = null;
    }  
    
    private void hideFirstSlotArrow() {
        hideArrow(firstSlotArrow);
        firstSlotArrow = null;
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
