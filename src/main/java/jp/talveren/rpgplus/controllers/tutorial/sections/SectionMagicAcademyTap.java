/*
 * Tutorial step on the map that asks the player to tap their academy building. Activation shows
 * the mascot, disables all activity views and starts highlightAcademy, which polls the map model
 * every 100 ms until the academy display is found. A building still under construction gets a
 * tutorial icon and a delayed camera centering, while a finished one completes the section. While
 * the section runs, only the map model's academy accepts interaction. cleanUp cancels pending
 * callbacks and restores the building's icons according to its construction state.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.os.Handler;

import com.funzio.pure2D.containers.DisplayGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;
import jp.talveren.rpgplus.models.LocalPlayerBuilding;

/**
 * tap on your new building
 */
public class SectionMagicAcademyTap extends Section {
    
    private static final String logTag = SectionMagicAcademyTap.class.getSimpleName();
    
    private MascotBubblePopup    mascotPopup;

    /**
     * Set by each highlightAcademy attempt, so it stays null until the map model returns the
     * academy. cleanUp uses it to restore icons.
     */
    MapPlayerBuilding           academyBuilding;
    
    // retries finding and focusing on the academy
    private Handler              handler        = new Handler();
    
    protected SectionMagicAcademyTap( int index ) {
        super( index );
    }
    
    @Override
    public void activateSection( Object object ) {
        if ( object instanceof MapViewActivity ) {
            final MapViewActivity activity = (MapViewActivity) object;
            
            mascotPopup = new MascotBubblePopup( activity, 1, getMascotImageResource() );
            showMascot( mascotPopup, activity.getString( R.string.tutorial_text_magic_academy_5 ) );
            
            // disable all views
            activity.enableAllViews( false );
            
            highlightAcademy( activity );
        }
    }
    
    @Override
    protected void cleanUp() {
        hideMascot( mascotPopup );
        mascotPopup = null;
        
        // stop any pending retries
        if ( handler != null ) {
        	// Passing null removes every pending runnable and message on this handler, stopping
        	// both the retry loop and the delayed camera move.
        	handler.removeCallbacksAndMessages( null );
        	handler = null;
        }
        
        if ( academyBuilding != null ) {
            // if the academy is still under construction, keep that indicator active
            if ( academyBuilding.mPlayerBuilding.isConstructing() ) {
                academyBuilding.hideTutorialIcon();
                academyBuilding.showConstructionIcon();
            }
            else {
                academyBuilding.removeIconImages();
            }
        }
        
        super.cleanUp();
    }
    
    @Override
    public boolean userCanInteractWith( DisplayGroup group ) {
        // Compares against a fresh lookup on each call. Any group not equal to the map model's
        // current academy is blocked.
        return group.equals( RPGPlusApplication.mapModel().findMagicAcademy() );
    }

    @Override
    public String getName() {
        return "building_tap";
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }
    
    final void highlightAcademy( final MapViewActivity activity ) {
        academyBuilding = RPGPlusApplication.mapModel().findMagicAcademy();
        
        if ( academyBuilding != null ) {
            if ( academyBuilding.mPlayerBuilding.isConstructing() ) {
                academyBuilding.showTutorialIcon();
                
                // have the map centered on the construction spot, not the dialog
                // after a short delay
                handler.postDelayed( new Runnable() {
                    
				    @Override
				    public void run() {
				        activity.mMapView.mRenderer.centerCamera( academyBuilding, 5, 5, 0.4f );
				    }
				}, 100 );
            }
            // already built, this section isn't needed
            else {
                notifyComplete( activity );
            }
        }
        // we need the map model to load before finding the player's academy
        else {
            // Retries every 100 ms with no limit until the academy is found or cleanUp removes the
            // callbacks. For example, if the first two attempts find nothing, the third runs about
            // 200 ms after the first.
            handler.postDelayed( new Runnable() {
                
                @Override
                public void run() {
                    highlightAcademy( activity );
                }
            }, 100 );
        }
    }
    
    @Override
    public int shouldSkipSection() {

        LocalPlayerBuilding academy = RPGPlusApplication.gameModel().mActivePlayer.getMagicAcademy();
        
        if ( academy != null && !academy.isConstructing() ) {
            // Returns 31 only for an academy that is no longer constructing. An academy still
            // under construction gives -1, and so does having none.
            return 31;
        }
        
        return -1;
    }
}
