/*
 * Groups sort toggles so that clicking the text view of one toggle toggles it and unselects every
 * other toggle in the group. Each added ToggleControl's text view gets this object as its click
 * listener. Controls built through the convenience add share this group's sortable and list id.
 */
package jp.talveren.rpgplus.fragments;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.models.ISortable;

public class MultiToggleControl implements View.OnClickListener {
    private final List<ToggleControl> toggleControls = new ArrayList<ToggleControl>();
    private final int listId;
    private final ISortable sortable;

    public MultiToggleControl(ISortable sortable, int listId) {
        this.sortable = sortable;
        this.listId = listId;
    }

    public void add(TextView view, boolean default_ascending, int default_type, ToggleControl.ToggleListener inlistener) {
        add(new ToggleControl(view, sortable, listId, default_ascending, default_type, inlistener));
    }

    /**
     * This replaces any click listener already set on the control's text view, and adding the same
     * control twice puts it in the list twice.
     */
    public void add(ToggleControl toggleControl) {
        toggleControl.getTextView().setOnClickListener(this);
        toggleControls.add(toggleControl);
    }

    public void unselectAll() {
        for (ToggleControl toggleControl : toggleControls) {
            toggleControl.unselect();
        }
    }

    @Override
    public void onClick(View clickedView) {
        for (ToggleControl toggleControl : toggleControls) {
            // The match is by reference, so a clicked view that belongs to no control unselects
            // all of them.
            if (toggleControl.getTextView() == clickedView) {
                // The clicked view is the item changed
                toggleControl.toggle();
            } else {
                toggleControl.unselect();
            }
        }
    }

    /**
     * Enables or disables all TextViews controlled by this MultiToggleControl
     */
    public void enableAllViews(boolean enabled) {
        for (ToggleControl toggleControl : toggleControls) {
            toggleControl.getTextView().setEnabled(enabled);
        }
    }
}
