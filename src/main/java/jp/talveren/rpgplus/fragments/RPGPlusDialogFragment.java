package jp.talveren.rpgplus.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.utils.ViewUtil;

/**
 * While attached, the dialog is registered as an open dialog of MapViewActivity and the map is
 * paused. onDismiss removes it and unpauses the map.
 */
public abstract class RPGPlusDialogFragment extends DialogFragment implements EventDispatcher, EventHandler {

    @SuppressWarnings("unused")
    private static final String TAG = RPGPlusDialogFragment.class.getSimpleName();

    public View mCloseButton;
    protected FragmentManager mChildFragmentManager;
    /**
     * Passed to the dismiss listeners when this dialog is dismissed
     */
    public Intent mReturnIntent;
    protected MapViewActivity mMapViewActivity;
    // Dialog style resource, switched by setFullscreen()
    private int styleResId = 2131296281;
    private final List<OnDialogDismissListener> dismissListeners = new ArrayList<OnDialogDismissListener>();
    protected boolean mCancelable = true;
    private boolean showing = false;
    private boolean dismissWhenShown = false;

    /**
     * Dismisses all open dialog fragments and sends the intent that acts as a return value back to the MapViewActivity.
     *
     * @param returnIntent
     */
    public void dismissAllOpenDialogsAndSendIntentToMap(Intent returnIntent) {
        // Close all open dialogs
        dismissAllOpenDialogs();

        // Then pass the intent back to the MapViewActivity
        sendIntentToParentActivity(returnIntent);
    }

    @Override
    public void dismiss() {
        // Does nothing unless the dialog is showing, meaning between onResume and
        // onSaveInstanceState, and has a fragment manager. Asked while its view is being built, as
        // a dialog that the system recreated without its data is, it goes once it shows.
        if (isShowing() && getFragmentManager()!=null) {
            try{
                super.dismiss();
            }catch (IllegalStateException e){
                // The dismissal is skipped if the fragment manager rejects it.
            }
        } else if (isAdded() && getView() == null) {
            dismissWhenShown = true;
        }
    }

    /**
     * Dismisses all of the open dialog fragments
     */
    protected void dismissAllOpenDialogs() {
        mMapViewActivity.dismissAllOpenDialogs();
    }

    @Override
    public boolean dispatchEvent(FZEvent event) {
        if (handleEvent(event)) {
            // This handled the event.
            return true;
        }
        // Events this dialog does not handle bubble to the parent fragment. With no parent, or a
        // parent that is not an EventDispatcher, the result is false.
        try {
            EventDispatcher parentFragment = (EventDispatcher) getParentFragment();
            if (parentFragment != null) {
                return parentFragment.dispatchEvent(event);
            }
        } catch (ClassCastException e) {
            // The parent isn't an EventDispatcher, so the event wasn't handled.
        }
        return false;
    }

    public View getCloseButton() {
        return mCloseButton;
    }

    /**
     * This returns the activity stored in onAttach, so it is null before the first attach.
     */
    public Context getContext() {
        return mMapViewActivity;
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }

    /**
     * This only takes effect if called before onCreate, because the style is applied there.
     */
    public void setFullscreen() {
        styleResId = 2131296283;
    }

    /**
     * Every id must resolve to a view inside the given view.
     */
    protected void hide(View view, int... ids) {
        for (int id : ids) {
            view.findViewById(id).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isCancelable() {
        return mCancelable;
    }

    /**
     * @return true between onResume and onSaveInstanceState, false otherwise.
     */
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host activity must be a MapViewActivity. Registration and pausing happen before
        // super.onAttach.
        mMapViewActivity = (MapViewActivity) activity;

        if (mMapViewActivity.mUpdateProfilerTask != null) {
            mMapViewActivity.mUpdateProfilerTask.writeToSdcard(this.getClass().getName() + ".onAttach");
        }

        // Add this dialog as an open dialog
        mMapViewActivity.addOpenDialog(this);

        // Pause the MapViewActivity while this dialog is open
        mMapViewActivity.pause();

        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        if (mMapViewActivity != null && mMapViewActivity.mUpdateProfilerTask != null) {
            mMapViewActivity.mUpdateProfilerTask.writeToSdcard(this.getClass().getName() + ".onDetach");
        }

        super.onDetach();
    }

    // This is called when the back button is pressed
    public void onBackPressed() {
        // While the tutorial is running and not in an intermission, the tutorial gets the back
        // press and the dialog is never dismissed, even when cancelable.
        if (!RPGPlusApplication.controller().getTutorial().isFinished() && !RPGPlusApplication.controller().getTutorial().isIntermission()) {
            RPGPlusApplication.controller().getTutorial().onBackPressed(this);
        } else if (mCancelable) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style comes from styleResId as it stands at creation time; later changes do not
        // restyle this dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, styleResId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog rval = super.onCreateDialog(savedInstanceState);
        // Routes back-key releases to onBackPressed, so the back key follows mCancelable and the
        // tutorial rules.
        rval.setOnKeyListener(new BackKeyListener(this));
        return rval;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Every listener receives the same mReturnIntent, which may be null. Listeners run before
        // super.onDismiss while the list lock is held.
        synchronized (dismissListeners) {
            for (OnDialogDismissListener listener : new ArrayList<OnDialogDismissListener>(dismissListeners)) {
                // Pass the intent that is held in this fragment to the listener
                listener.onDismiss(mReturnIntent);
            }
        }
        super.onDismiss(dialogInterface);

        RPGPlusApplication.controller().getTutorial().onDismiss(this);

        // This undoes the registration and pause done in onAttach.
        mMapViewActivity.removeOpenDialog(this);

        mMapViewActivity.unPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        showing = true;
        if (dismissWhenShown) {
            dismissWhenShown = false;
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState (Bundle outState){
        super.onSaveInstanceState(outState);
        // After state is saved, dismiss() is skipped until the next onResume sets showing again.
        showing = false;
    }

    @Override
    public void onStart() {
        // The tutorial is activated before super.onStart unless a subclass overrides
        // activateOnStart.
        if (activateOnStart()) {
            RPGPlusApplication.controller().getTutorial().activate(this);
        }

        super.onStart();
    }

    /**
     * @return true if the tutorial should be activated in onStart, unless overridden.
     */
    protected boolean activateOnStart(){
        return true;
    }

    @TargetApi(11)
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The close button is optional. When present, its enabled state follows mCancelable.
        mCloseButton = view.findViewById(R.id.close_button);
        if (mCloseButton != null) {
            mCloseButton.setOnClickListener(new CloseButtonListener(this));
            ViewUtil.enableView(mCloseButton, mCancelable);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    protected void popTopFragment() {
        popTopFragment(true);
    }

    protected void popTopFragment(boolean syncronous) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (syncronous) {
                // This pops the activity's fragment back stack, not a child stack. Nothing happens
                // when the fragment is detached.
                activity.getSupportFragmentManager().popBackStackImmediate();
            } else {
                activity.getSupportFragmentManager().popBackStack();
            }
        }
    }

    public void refresh() {
    }

    protected void registerOnClick(View view, int... ids) {
        for (int id : ids) {
            // The subclass must implement View.OnClickListener for this cast to succeed, and every
            // id must exist in the view.
            view.findViewById(id).setOnClickListener((View.OnClickListener) this);
        }
    }

    public void removeOnDismissListener(OnDialogDismissListener listener) {
        synchronized (dismissListeners) {
            dismissListeners.remove(listener);
        }
    }

    /**
     * When detached, the action is posted to the main looper instead, so it still runs on the UI
     * thread.
     */
    public void runOnUiThread(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        } else {
            // No activity attached; post to the main thread instead.
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    /**
     * Passes the intent that acts as a return value back to the MapViewActivity
     * @param returnIntent
     */
    protected void sendIntentToParentActivity(Intent returnIntent) {
        mMapViewActivity.onNewIntent(returnIntent);
    }

    /**
     * Only this class's flag changes. Both the back key and the close button read mCancelable, and
     * the button is disabled to match.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mCloseButton != null) {
            ViewUtil.enableView(mCloseButton, cancelable);
        }
    }

    public void setOnDismissListener(OnDialogDismissListener listener) {
        synchronized (dismissListeners) {
            dismissListeners.add(listener);
        }
    }

    protected void setText(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    public void show(FragmentManager manager) {
        // The default tag is the concrete class's simple name.
        this.show(manager, "" + this.getClass().getSimpleName());
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        if (manager != null) {
            try {
                super.show(manager, tag);
            } catch (IllegalStateException e) {
                // The dialog is not shown if the fragment manager rejects it.
            }
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Stays -1 when the transaction is rejected; otherwise it holds the value returned by
        // super.show.
        int count = -1;

        try {
            count = super.show(transaction, tag);
        } catch (IllegalStateException e) {
            // The dialog is not shown if the fragment manager rejects it.
        }

        return count;
    }

    protected void superDismiss() {
        // Skips the showing and fragment-manager checks and the exception handling in dismiss().
        super.dismiss();
    }

    protected void show(View view, int... ids) {
        for (int id : ids) {
            view.findViewById(id).setVisibility(View.VISIBLE);
        }
    }

    static class BackKeyListener implements DialogInterface.OnKeyListener {
        BackKeyListener(RPGPlusDialogFragment dialogfragment) {
            super();
            dialogFragment = dialogfragment;
        }

        public boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent keyevent) {
            // Acting only on key release means one press gives one onBackPressed. Returning true
            // consumes the back key so default dialog handling does not run.
            if (keyevent.getAction() == KeyEvent.ACTION_UP) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogFragment.onBackPressed();
                    return true;
                }
            }
            return false;
        }

        final RPGPlusDialogFragment dialogFragment;
    }

    static class CloseButtonListener implements View.OnClickListener {
        /**
         * Goes through the overridden dismiss, so nothing happens unless the dialog is showing.
         */
        public void onClick(View view) {
            dialogFragment.dismiss();
        }

        CloseButtonListener(RPGPlusDialogFragment dialogfragment) {
            super();
            dialogFragment = dialogfragment;
        }

        final RPGPlusDialogFragment dialogFragment;
    }
}
