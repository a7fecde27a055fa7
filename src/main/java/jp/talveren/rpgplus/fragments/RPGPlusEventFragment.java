/*
 * Events go up the fragment tree. Each fragment first tries its own handleEvent, then hands the
 * event to its parent fragment if that parent is a dispatcher.
 */
package jp.talveren.rpgplus.fragments;

import android.support.v4.app.Fragment;

import jp.talveren.rpgplus.fragments.units.event.FZEvent;

/**
 * Fragment that handles events itself and passes the ones it does not handle to its parent
 * fragment, as RPGPlusDialogFragment does.
 */
public abstract class RPGPlusEventFragment extends RPGPlusFragment implements EventDispatcher, EventHandler {

    @Override
    public boolean dispatchEvent(FZEvent event) {
        // The fragment's own handler always gets the first try.
        if (handleEvent(event)) {
            return true;
        }
        Fragment parent = getParentFragment();
        // If there is no parent or the parent is not a dispatcher, the chain ends here and reports
        // the event as unhandled.
        if (parent instanceof EventDispatcher) {
            return ((EventDispatcher) parent).dispatchEvent(event);
        }
        return false;
    }

    /**
     * Called when the data shown by this fragment changed.
     */
    public void onDataChanged() {
    }
}
