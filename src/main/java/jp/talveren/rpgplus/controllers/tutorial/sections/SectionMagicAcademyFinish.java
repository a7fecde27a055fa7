/*
 * Tutorial step on a building dialog that has the player finish the academy's construction.
 * activateSection completes at once if the player's academy exists and is no longer constructing,
 * or if the dialog shows no construction. Otherwise it makes the dialog non-cancelable, disables
 * its buttons except finish, and points an arrow at finish. shouldSkipSection uses the same
 * completed-academy test as isMagicAcademyComplete, returning 31 in that case and -1 otherwise.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.dialogs.hood.BuildingDialog;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupLeft;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;
import jp.talveren.rpgplus.models.LocalPlayerBuilding;
import jp.talveren.rpgplus.utils.ViewUtil;

/**
 * Has the player finish the Magic Academy construction
 * 
 */
public class SectionMagicAcademyFinish extends Section {
    
    private static final String logTag = SectionMagicAcademyFinish.class.getSimpleName();
    
    private ArrowPopupLeft     arrowPopup;
    
    private MascotBubblePopup   mascotPopup;

    protected SectionMagicAcademyFinish( int index ) {
        super( index );
    }
    
    @Override
    public void activateSection( Object object ) {
        // complete this section if the academy is already complete
        if ( isMagicAcademyComplete() ) {
            // Checked before the object type, so any activating object completes the section once
            // construction is done.
            notifyComplete();
        }
        else if ( object instanceof BuildingDialog ) {
            BuildingDialog dialog = (BuildingDialog) object;
            
            mascotPopup = new MascotBubblePopup( dialog.getActivity(), 0, getMascotImageResource() );
            showMascot( mascotPopup, dialog.getString( R.string.tutorial_text_magic_academy_3 ) );
            
            // The mascot is already shown at this point, so completing here leaves it visible
            // until cleanUp hides it.
            if ( !dialog.isConstructing() ) {
                // nothing left to finish, skip this section
                notifyComplete();
            }
            else {
                dialog.setCancelable( false );
                // All buttons are disabled first and finish is re-enabled after. Reversing these
                // steps would leave finish disabled.
                dialog.enableButtons( false );
                
                // only the finish button stays enabled
                View finish = dialog.getFinishButton();
                ViewUtil.enableView( finish, true );
                
                arrowPopup = new ArrowPopupLeft( dialog.getActivity() );
                showArrow( arrowPopup, finish, 0, 0 );
            }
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
        return "building_finish";
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }
    
    /**
     * Returns false when no academy exists, so a missing academy never counts as complete.
     */
    private boolean isMagicAcademyComplete() {
        LocalPlayerBuilding academy = RPGPlusApplication.gameModel().mActivePlayer.getMagicAcademy();
        
        return academy != null && !academy.isConstructing();
    }
    
    @Override
    public int shouldSkipSection() {

        LocalPlayerBuilding academy = RPGPlusApplication.gameModel().mActivePlayer.getMagicAcademy();
        
        if ( academy != null && !academy.isConstructing() ) {
            return 31;
        }
        
        return -1;
    }
}
