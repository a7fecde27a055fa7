package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupDown;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;
import jp.talveren.rpgplus.utils.ViewUtil;

/**
 * Prompts the user to click the main menu button
 */
public class SectionMenuTapIcon extends Section {
    
    private static final String logTag = SectionMenuTapIcon.class.getSimpleName();
    
    private ArrowPopupDown      arrowPopup;
    private MascotBubblePopup   mascotPopup;
    private View                menuButton;
    
    protected SectionMenuTapIcon( int index ) {
        super( index );
    }
    
    @Override
    public void activateSection( Object object ) {
        // Only run the first time through
        if ( object instanceof MapViewActivity && arrowPopup == null ) {
            MapViewActivity activity = (MapViewActivity) object;
            
            // academy bought already, simply complete section
            if ( RPGPlusApplication.gameModel().mActivePlayer.getMagicAcademy() != null ) {
                notifyComplete( activity );
                return;
            }
            
            // show the mascot popup
            mascotPopup = new MascotBubblePopup( activity, 1, getMascotImageResource() );
            showMascot( mascotPopup, activity.getString( R.string.tutorial_text_menu_5 ) );
            
            // disable all buttons except the main menu button
            activity.enableAllViews( false );
            menuButton = activity.mMainMenuButton;
            ViewUtil.enableView( menuButton, true );
            
            // add the arrow pointing at the main menu button
            arrowPopup = new ArrowPopupDown( activity );
            showArrow( arrowPopup, menuButton, 0, 0 );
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
        return "building_tap";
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
