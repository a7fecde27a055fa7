package unnamed;

import android.content.DialogInterface;

import com.google.basegameutils.BaseGameActivity;

import jp.talveren.rpgplus.fragments.menu.MoreMenuFragment;

/**
 * Dialog button handler that starts a user-initiated sign-in on the given activity.
 */
public class MoreMenuSignInListener implements DialogInterface.OnClickListener {

    /***** Fields *****/

    final MoreMenuFragment fragment;

    private final BaseGameActivity activity;

    /***** Constructors *****/

    /**
     * Populates {@link #activity} and {@link #fragment}.
     * 
     * @param activity The activity that begins the sign-in.
     */
    public MoreMenuSignInListener(MoreMenuFragment fragment, BaseGameActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    /***** Interface methods *****/

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored. The dialog is not dismissed here.
        this.activity.beginUserInitiatedSignIn();
    }
}
