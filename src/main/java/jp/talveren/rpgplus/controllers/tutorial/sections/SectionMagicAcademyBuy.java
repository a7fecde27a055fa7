/*
 * Tutorial step in the store's building list that narrows the screen down to the first money
 * building. On activation it disables every view, stops list scrolling, and disables the dialog's
 * close button and all money-building rows except index 0. It then shows the mascot hint and
 * registers an adapter listener. The arrow is created only when the adapter reports that row 0's
 * view is built, so it can appear after activation. shouldSkipSection returns 31 once the player
 * owns an academy and -1 otherwise.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.app.Activity;
import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.store.MoneyBuildingAdapter;
import jp.talveren.rpgplus.fragments.store.StoreBuildingsFragment;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupLeft;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.uilib.common.AnimatedImageViewPopup;

/**
 * This will focus on the Magic Academy in the building view
 */
public class SectionMagicAcademyBuy extends Section {
    
    private static final String  logTag      = SectionMagicAcademyBuy.class.getSimpleName();
    
    /**
     * Typed as the base popup class and set later from the adapter callback, so it may still be
     * null when cleanUp runs.
     */
    AnimatedImageViewPopup      arrowPopup;
    
    private MascotBubblePopup    mascotPopup;

    protected SectionMagicAcademyBuy( int index ) {
        super( index );
    }
    
    @Override
    public void activateSection( Object object ) {
        if ( object instanceof StoreBuildingsFragment ) {
            // disable all the views except for the BuildingItem
            StoreBuildingsFragment buildingsFragment = (StoreBuildingsFragment) object;
            buildingsFragment.getView();
            buildingsFragment.enableAllViews( false );
            buildingsFragment.setItemListViewScrollable( false );
            buildingsFragment.disableMoneyBuildingItemsExcept( 0 );
            // The close button is disabled too, so that button can't dismiss the store during this
            // step.
            ViewUtil.enableView( buildingsFragment.getParentDialog().getCloseButton(), false );
            
            final Activity activity = buildingsFragment.getActivity();
            mascotPopup = new MascotBubblePopup( activity, 0, getMascotImageResource(),
                    buildingsFragment.getView() );
            showMascot( mascotPopup, activity.getString( R.string.tutorial_text_magic_academy_1 ) );
            
            // our buy button will focus on the first in the list which will be the Magic Academy
            MoneyBuildingAdapter adapter = buildingsFragment.getMoneyBuildingAdapter();
            adapter.setMoneyBuildingAdapterListener( new MoneyBuildingAdapter.MoneyBuildingAdapterListener() {
                
                @Override
                public void onViewInitialized( int position, View rowView ) {
                    // Rows other than 0 are ignored. If row 0 is initialized again, a new arrow is
                    // built and the earlier reference is overwritten.
                    if ( position == 0 ) {
                        // get the building's button & highlight it
                        arrowPopup = new ArrowPopupLeft( activity );
                        showArrow( arrowPopup, rowView, 0, 0 );
                    }
                }
            } );
        }
    }
    
    @Override
    protected void cleanUp() {
        hideArrow( arrowPopup );
        hideMascot( mascotPopup );

        arrowPopup = null;
        mascotPopup = null;

        super.cleanUp();
    }

    @Override
    public String getName() {
        return "building_buy";
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }
    
    @Override
    public int shouldSkipSection() {
        // player already spent his money for an academy
        if ( RPGPlusApplication.gameModel().mActivePlayer.getMagicAcademy() != null ) {
            return 31;
        }
        
        return -1;
    }
}
