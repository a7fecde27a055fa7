package jp.talveren.rpgplus.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;

/**
 * The host activity must be a MapViewActivity.
 */
public class RPGPlusFragment extends Fragment {
    protected MapViewActivity mMapViewActivity;
    protected FragmentManager mChildFragmentManager;

    private int requestCode = 0;

    // keep track of whether or not this fragment is allowed to be popped
    private boolean cancelable = true;

    private static final String TAG = RPGPlusFragment.class.getSimpleName();

    private boolean stateSaved = false;

    public Context getContext() {
        return mMapViewActivity;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public void onAttach(Activity activity) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        // When no arguments or no "request" entry exist, requestCode is 0.
        requestCode = args.getInt("request");

        super.onAttach(activity);

        // This only checks for FragmentActivity. The cast below also requires a MapViewActivity.
        if (!(activity instanceof FragmentActivity)) {
            throw (new ClassCastException("Attached Activity needs to be a FragmentActivity"));
        }

        mMapViewActivity = (MapViewActivity) activity;

    }

    public void onBackPressed() {
        if (cancelable) {
            popTopFragment();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // hide keyboard if a view has focus
        View focusedView = getActivity().getCurrentFocus();
        if(focusedView != null){
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    @Override
    public void onSaveInstanceState (Bundle outState){
        // Set before super so isSaveToManipulateUi turns false from this point on; onResume clears
        // it.
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        stateSaved = false;
        super.onResume();
        if (activateOnResume()) {
            RPGPlusApplication.controller().getTutorial().activate(this);
        }
    }

	/**
	 * Returns true if it is safe to perform operations that manipulate the UI of this fragment.
	 */
	public boolean isSaveToManipulateUi(){
		// False after onSaveInstanceState until the next onResume, and also while no activity is
		// attached.
		return !stateSaved && getActivity()!=null;
	}

    /**
     * @return true if the tutorial should be activated in onResume, unless overridden.
     */
    protected boolean activateOnResume(){
        return true;
    }

    @Override
    public void onStart() {

        // If the view has a close button, clicking it pops the top fragment.
        View backbutton = getView().findViewById(R.id.close_button);
        if (backbutton != null) {
            backbutton.setOnClickListener(new CloseButtonListener(this));
        }

        super.onStart();
    }

    public void popTopFragment() {
        popTopFragment(true);
    }

    protected void popTopFragment(boolean syncronous) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (syncronous) {
                activity.getSupportFragmentManager().popBackStackImmediate();
            } else {
                activity.getSupportFragmentManager().popBackStack();
            }
        }
    }

    public void setCancelable(boolean b) {
        cancelable = b;

        // Propagate this cancelability to any ancestral dialog fragments that should
        // alter their cancelability to match.
        Fragment ancestral = this;
        while(ancestral != null){
            if(ancestral instanceof RPGPlusDialogFragment){
                ((RPGPlusDialogFragment)ancestral).setCancelable(b);
            }
            ancestral = ancestral.getParentFragment();
        }
    }

    public void dismissAllOpenDialogsAndSendIntentToMap(Intent returnIntent) {
        // Close all open dialogs
        dismissAllOpenDialogs();

        // Then pass the intent back to the MapViewActivity
        sendIntentToParentActivity(returnIntent);
    }

    public void dismissAllOpenDialogs() {
        mMapViewActivity.dismissAllOpenDialogs();
    }

    protected void sendIntentToParentActivity(Intent returnIntent) {
        mMapViewActivity.onNewIntent(returnIntent);
    }

    /**
     * Returns the closest dialog if present in the fragment stack.
     *
     * @return the first parent RPGPlusDialogFragment, or null if not present within the fragment stack.
     */
    public RPGPlusDialogFragment getParentDialog() {
        Fragment inspectedFragment = this;
        // The search starts at this fragment and follows getParentFragment until a dialog is found
        // or the chain ends.
        while (inspectedFragment != null) {
            if (inspectedFragment instanceof RPGPlusDialogFragment) {
                return (RPGPlusDialogFragment) inspectedFragment;
            }
            inspectedFragment = inspectedFragment.getParentFragment();
        }

        // no dialog was found in the stack.
        return null;
    }

	static class CloseButtonListener implements View.OnClickListener {
		final RPGPlusFragment fragment;

		CloseButtonListener(RPGPlusFragment rpgplusfragment) {
			fragment = rpgplusfragment;
		}

		/**
		 * Pops synchronously without checking isCancelable.
		 */
		public void onClick(View view) {
			fragment.popTopFragment();
		}
	}
}
