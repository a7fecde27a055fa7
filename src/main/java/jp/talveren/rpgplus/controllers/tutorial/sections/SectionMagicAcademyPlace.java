package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.os.Handler;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.activities.map.controller.HoodLayoutController;
import jp.talveren.rpgplus.displays.PlayerMapObject;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;

/**
 * Walks you through placing the Magic Academy in the hood.
 */
public class SectionMagicAcademyPlace extends Section {
    
    private static final String logTag = SectionMagicAcademyPlace.class.getSimpleName();
    
    /**
     * Public name, also returned by getName.
     */
    public static final String  SERVER_NAME     = "building_place";
    
    private MascotBubblePopup    mascotPopup;
    
    /**
     * Taken from the current controller only while it is a HoodLayoutController. It stays null
     * until that controller has a target.
     */
    private PlayerMapObject      target         = null;
    
    // retries focusing on the target until it has loaded
    private Handler              handler        = new Handler();
    
    protected SectionMagicAcademyPlace( int index ) {
        super( index );
    }
    
    @Override
    public void activateSection( Object object ) {
        // academy placed already, simply complete section
        if ( RPGPlusApplication.gameModel().mActivePlayer.getMagicAcademy() != null ) {
            notifyComplete();
            return;
        }
        
        if ( object instanceof MapViewActivity ) {
            final MapViewActivity activity = (MapViewActivity) object;
            
            // show the mascot popup
            mascotPopup = new MascotBubblePopup( activity, 1, getMascotImageResource() );
            showMascot( mascotPopup, activity.getString( R.string.tutorial_text_magic_academy_4 ) );
            
            // focus on the place of the target
            focusTarget( activity );
        }
    }

    /**
     * If no target is available yet, this posts itself again after 100 ms on the handler and keeps
     * polling until one appears.
     */
    final void focusTarget( final MapViewActivity activity ) {
        if ( RPGPlusApplication.controller().mCurrentController instanceof HoodLayoutController ) {
            target = ((HoodLayoutController) RPGPlusApplication.controller().mCurrentController).getTarget();
        }
        
        // if we got the target, focus it, otherwise call ourself a little later to give it time to
        // load
        if ( target != null ) {
            // HACK! Set the grid location so that the renderer can easily adjust the camera
            target.setGridLocation( 57, 143 );
            // The green footprint marks the spot where the academy goes.
            target.mFootprint.showGreen();

            // location 57, 143
            activity.mMapView.mRenderer.centerCamera( target, 3, 3, 0.4f );
            
        }
        else {
            handler.postDelayed( new Runnable() {
                
                @Override
                public void run() {
                    focusTarget( activity );
                }
            }, 100 );
        }
    }
    
    @Override
    protected void cleanUp() {
        hideMascot( mascotPopup );
        mascotPopup = null;
        
        // Drops every pending retry so that no focusTarget runs after the section ends. The null
        // check makes a second cleanUp do nothing.
        if ( handler != null ) {
        	handler.removeCallbacksAndMessages( null );
        	handler = null;
        }
        
        target = null;
        
        super.cleanUp();
    }
    
    @Override
    public String getName() {
        return SERVER_NAME;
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
