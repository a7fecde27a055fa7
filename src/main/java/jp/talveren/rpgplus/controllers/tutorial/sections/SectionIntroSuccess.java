/*
 * Tutorial step that runs while the loot dialog is up: it hides the dialog's loot icon and points
 * a right-hand arrow at the dialog's close control. cleanUp removes the arrow.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.dialogs.LootDialogFragment;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupRight;

/**
 * Lets the player know where to close the loot window
 * 
 */
public class SectionIntroSuccess extends Section {

    private static final String logTag     = SectionIntroSuccess.class.getSimpleName();

    private ArrowPopupRight     arrowPopup;

    public SectionIntroSuccess( int index ) {
        super( index );
    }

    @Override
    public void activateSection( Object object ) {
        if ( object instanceof LootDialogFragment ) {
            LootDialogFragment dialogFragment = (LootDialogFragment) object;

            // Both lookups go through the dialog's own view, so that view must already exist when
            // the section activates. Other object types do nothing here.
            View parent = dialogFragment.mView;
            parent.findViewById( R.id.dialog_loot_icon ).setVisibility( View.GONE );

            arrowPopup = new ArrowPopupRight( dialogFragment.getActivity() );
            showArrow( arrowPopup, parent.findViewById( R.id.dialog_loot_close_nav ), 0, 0 );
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
        return "dragon_close";
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }
}
