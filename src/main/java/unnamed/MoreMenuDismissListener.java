/*
 * Dismisses the dialog it is attached to when one of that dialog's buttons is clicked.
 */
package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.fragments.menu.MoreMenuFragment;

public class MoreMenuDismissListener implements DialogInterface.OnClickListener {

    /***** Fields *****/

    final MoreMenuFragment fragment;

    /***** Constructors *****/

    /**
     * Private constructor, reached through the public one below.
     */
    private MoreMenuDismissListener(MoreMenuFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The second argument is ignored and may be null.
     */
    public MoreMenuDismissListener(MoreMenuFragment fragment, Object ignored) {
        this(fragment);
    }

    /***** Interface methods *****/

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which value is not checked, so every button this listener is set on closes the
        // dialog in the same way.
        dialog.dismiss();
    }
}
