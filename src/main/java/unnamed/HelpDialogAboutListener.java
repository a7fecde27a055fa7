package unnamed;

import android.view.View;

import jp.talveren.rpgplus.fragments.more.AboutDialog;
import jp.talveren.rpgplus.fragments.more.HelpDialog;
import jp.talveren.rpgplus.fragments.more.HelpDialog.AccessMarker;

/**
 * Shows an AboutDialog when clicked.
 */
public class HelpDialogAboutListener implements View.OnClickListener {

    /***** Fields *****/

    final HelpDialog dialog;

    /***** Constructors *****/

    /**
     * Private constructor, reached through the public one below.
     */
    private HelpDialogAboutListener(HelpDialog dialog) {
        // Stores the help dialog so its fragment manager can host the about dialog.
        this.dialog = dialog;
    }

    public HelpDialogAboutListener(HelpDialog dialog, AccessMarker ignored) {
        this(dialog);
    }

    /***** Interface methods *****/

    @Override
    public void onClick(View v) {
        // The help dialog must still be attached, or getFragmentManager returns null.
        new AboutDialog().show(this.dialog.getFragmentManager());

    }
}
