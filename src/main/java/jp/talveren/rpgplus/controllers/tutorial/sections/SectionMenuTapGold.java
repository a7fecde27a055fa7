package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.widget.Button;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.store.StoreBuildingsFragment;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupUp;
import jp.talveren.uilib.common.AnimatedImageViewPopup;

/**
 * If a player has not purchased their first academy, then have them click on the Gold tab as a
 * reminder.
 * 
 */
public class SectionMenuTapGold extends Section {

    private static final String logTag     = SectionMenuTapGold.class.getSimpleName();

    private AnimatedImageViewPopup      arrowPopup;

    protected SectionMenuTapGold( final int index ) {
        super( index );
    }

    @Override
    public void activateSection( Object object ) {
        // academy bought already, simply complete section
        if ( RPGPlusApplication.gameModel().mActivePlayer.getMagicAcademy() != null ) {
            notifyComplete();
            return;
        }
     
        if ( object instanceof StoreBuildingsFragment ) {
            StoreBuildingsFragment ssf = (StoreBuildingsFragment) object;
            // The store cannot be cancelled, so the player cannot back out of it during this step.
            ssf.setCancelable( false );
            final Button tab = (Button) ssf.getView().findViewById( R.id.store_tabs_game_money_button );
            // offset the arrow from the tab
            arrowPopup = new ArrowPopupUp( ssf.getActivity() );
            // Offset in pixels from the master_unit dimension, passed to showArrow so the arrow
            // does not cover the gold tab.
            int padding = ssf.getResources().getDimensionPixelOffset( R.dimen.master_unit );
            showArrow( arrowPopup, tab, padding, 0 );

        }
    }

    @Override
    protected void cleanUp() {
        hideArrow( arrowPopup );

        arrowPopup = null;
        super.cleanUp();
    }

    @Override
    public String getName() {
        return "building_gold";
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }
    
    /**
     * Skipped once the player owns an academy. Returns -1 otherwise.
     */
    @Override
    public int shouldSkipSection() {
        // player already spent his money for an academy
        if ( RPGPlusApplication.gameModel().mActivePlayer.getMagicAcademy() != null ) {
            return 31;
        }
        
        return -1;
    }
}
