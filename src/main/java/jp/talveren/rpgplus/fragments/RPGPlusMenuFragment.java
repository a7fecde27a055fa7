/*
 * Base for menu pages that reach the dialog holding them.
 */
package jp.talveren.rpgplus.fragments;

import jp.talveren.rpgplus.dialogs.RPGPlusMenuDialog;

/**
 * A page of RPGPlusMenuDialog. The dialog builds it with Fragment.instantiate, so subclasses need
 * a public no-argument constructor.
 */
public abstract class RPGPlusMenuFragment extends RPGPlusFragment {

    /**
     * @return the menu dialog that holds this page as its child
     */
    public RPGPlusMenuDialog getDialog() {
        // Throws ClassCastException if the parent is another type. Returns null when there is no
        // parent.
        return (RPGPlusMenuDialog) getParentFragment();
    }
}
