package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.dialogs.LevelUpDialogFragment;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupRight;

/**
 * Make the player aware of leveling up. There are two points referred to in the dialog. So we're
 * anchoring the arrow to the upper right instead of having it point to the object.
 * 
 */
public class SectionLevelUp extends Section {

    private static final String logTag = SectionLevelUp.class.getSimpleName();

    private ArrowPopupRight     arrowPopup;

    public SectionLevelUp( int index ) {
        super( index );
    }

    @Override
    public void activateSection( Object object ) {

        // Only a level-up dialog shows the arrow. Other objects are ignored.
        if ( object instanceof LevelUpDialogFragment ) {
            // anchor the arrow to the upper right as this points to 2 items such as experience and
            // buildings
            LevelUpDialogFragment dialogFragment = (LevelUpDialogFragment) object;

            arrowPopup = new ArrowPopupRight( dialogFragment.getContext() );
            // This view is looked up in the activity's hierarchy, not in the dialog's own view.
            View cancelButton = dialogFragment.getActivity().findViewById( R.id.action_sequence_text );
            showArrow( arrowPopup, cancelButton, 0, 0 );
        }
    }

    @Override
    protected void cleanUp() {
        hideArrow( arrowPopup );
        arrowPopup = null;
        super.cleanUp();
    }

    /**
     * Skips only when there is neither a demon king quest nor a tutorial crate to open. Otherwise
     * it returns -1 and the section runs.
     */
    @Override
    public int shouldSkipSection() {
        // if the quest for who is the demon king hasn't been created and there is no tutorial crate
        // to open then skip this section.
        if ( SectionQuestDemonKing.getDemonKingQuest() == null && !SectionGachaOpenCrate.hasTutorialCrate() ) {
            return 11;
        }

        return -1;
    }

    @Override
    public String getName() {
        return "level_up";
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }
}
