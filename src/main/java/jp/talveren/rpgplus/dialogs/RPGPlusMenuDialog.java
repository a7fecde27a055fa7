/*
 * Hosts a stack of menu fragments in a dialog, swapping them inside R.id.content through the child
 * fragment manager. newInstance stores a layout id and a first content fragment, and onCreateView
 * inflates that layout and pushes the fragment. contentFragment tracks the fragment meant to be on
 * top, and refresh hands it to the tutorial. Back presses and the close button pop one level, or
 * dismiss when one entry is left, unless an unfinished tutorial outside an intermission takes the
 * back press.
 */
package jp.talveren.rpgplus.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.RPGPlusMenuFragment;
import jp.talveren.rpgplus.utils.ViewUtil;

/**
 * Generic controller for menu dialogs.
 */
public class RPGPlusMenuDialog extends RPGPlusDialogFragment {

    /**
     * Zero together with a null contentFragment marks an instance not set up through newInstance,
     * such as one the framework recreates with the no-argument constructor.
     */
    private int layoutResId = 0;
    private RPGPlusMenuFragment contentFragment;

    /**
     * Create a RPGPlusMenuDialog controlling a RPGPlusMenuFragment.
     * @param context Any Context object.
     * @param dialogBackgroundResource A layout resource id.
     * @param fragmentType A class extending RPGPlusMenuFragment.
     * @return RPGPlusMenuDialog
     */
    public static RPGPlusMenuDialog newInstance(Context context, int dialogBackgroundResource, Class<? extends RPGPlusMenuFragment> fragmentType) {
        // Fragment.instantiate looks up the class by name and creates it through its public
        // no-argument constructor.
        RPGPlusMenuFragment fragment = (RPGPlusMenuFragment) Fragment.instantiate(context, fragmentType.getName());
        RPGPlusMenuDialog dialog = new RPGPlusMenuDialog();
        dialog.setup(context, dialogBackgroundResource, fragment);
        return dialog;
    }

    private void setup(Context context, int dialogBackgroundResource, RPGPlusMenuFragment fragment) {
        layoutResId = dialogBackgroundResource;
        contentFragment = fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without setup data, a plain generic_dialog layout is shown and no fragment is pushed.
        if (layoutResId == 0 && contentFragment == null) {
            return inflater.inflate(R.layout.generic_dialog, container, false);
        } else {
            View view = inflater.inflate(layoutResId, container, false);
            // The first push also adds a back-stack entry, so popBackStackOrDismiss dismisses at
            // one entry instead of emptying the container.
            replace(contentFragment);
            return view;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCloseButton = view.findViewById(R.id.x_close_dialog);
        if (mCloseButton != null) {
            mCloseButton.setOnClickListener(new CloseClickListener(this));
            // The close button is enabled only when the dialog is cancelable.
            ViewUtil.enableView(mCloseButton, mCancelable);
        }
    }

    @Override
    public void onBackPressed() {
        if (!RPGPlusApplication.controller().getTutorial().isFinished() && !RPGPlusApplication.controller().getTutorial().isIntermission()) {
            RPGPlusApplication.controller().getTutorial().onBackPressed(this);
        } else {
            popBackStackOrDismiss();
        }
    }

    public void popBackStackOrDismiss() {
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            // Entry count-2 becomes the top entry after the pop, and because replace uses the
            // class name as both tag and entry name, that name finds its fragment. Example: stack
            // [A, B] gives count 2, so index 0 is read and contentFragment becomes A before B is
            // popped.
            String tag = getChildFragmentManager().getBackStackEntryAt(getChildFragmentManager().getBackStackEntryCount() - 2).getName();
            contentFragment = (RPGPlusMenuFragment) getChildFragmentManager().findFragmentByTag(tag);
            getChildFragmentManager().popBackStackImmediate();
        } else {
            dismiss();
        }
    }

    /**
     * Replace current fragment, adding it to the back stack.
     * @param newFragment The incoming fragment.
     */
    public void replace(RPGPlusMenuFragment newFragment) {
        contentFragment = newFragment;
        // The class name serves as both fragment tag and back-stack entry name, and
        // popBackStackOrDismiss relies on this to map an entry back to its fragment.
        String tag = contentFragment.getClass().getName();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.content, newFragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    public RPGPlusMenuFragment getContentFragment() {
        return contentFragment;
    }

    @Override
    public void refresh() {
        // The tutorial is pointed at the current top fragment before the base refresh runs.
        RPGPlusApplication.controller().getTutorial().activate(contentFragment);
        super.refresh();
    }

    @Override
    protected boolean activateOnStart() {
        return false;
    }

    static class CloseClickListener implements View.OnClickListener {
        final RPGPlusMenuDialog dialog;

        CloseClickListener(RPGPlusMenuDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(final View v) {
            dialog.popBackStackOrDismiss();
        }
    }
}
