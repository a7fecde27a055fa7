package jp.talveren.rpgplus.fragments;

import android.widget.TextView;

import jp.talveren.rpgplus.models.ISortable;

/**
 * sortOrder is 0 or 1. It starts at 0 whatever sorted_ascending is, and it decides both the sort
 * request and the icon.
 */
public class ToggleControl {
    private final TextView textView;
    private final ToggleListener toggleListener;
    private final int listId;
    private final int sortType;
    private final ISortable sortable;
    private int sortOrder;

    public int getSortType() {
        return sortType;
    }

    /**
     * Default constructor.
     * 
     * @param textView
     *            The {@link TextView} that is intended to get the sort toggle.
     * @param sortable
     *            The list that is sorted.
     * @param listId
     *            The id of the sorted list.
     * @param sorted_ascending
     *            The initial selected state of the sort toggle.
     * @param sortType
     *            The sort type applied by this toggle.
     * @param inlistener
     *            Notified after each toggle, may be null.
     */
    public ToggleControl(TextView textView, ISortable sortable, int listId, boolean sorted_ascending, int sortType,
            ToggleListener inlistener) {
        this.sortable = sortable;
        this.textView = textView;
        this.listId = listId;
        toggleListener = inlistener;
        this.sortType = sortType;
        this.sortOrder = 0;
        if (sorted_ascending) {
            // The initial icon and selected state come only from sorted_ascending.
            this.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130838012, 0);
        } else {
            this.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130838013, 0);
        }
        this.textView.setSelected(sorted_ascending);
    }

    /**
     * The function called to toggle and notify the controller that that a sort is changing from this view.
     */
    public void toggle() {

        textView.setSelected(true);

        // Selecting a different sort type reuses this control's last sortOrder. Repeating the
        // current type flips the order the sortable reports: 0 becomes 1, anything else becomes 0.
        if (sortable.getSortType(listId) != this.sortType) {
            // The sort type changed. Update the icon visually
            updateSortIcon(sortOrder);
        } else if (sortable.getSortOrder(listId) == 0) {
            // The sort type is the same, so the sort order is flipped.
            sortOrder = 1;
            updateSortIcon(sortOrder);
        } else {
            sortOrder = 0;
            updateSortIcon(sortOrder);
        }

        // The sort runs after the icon update, and the listener is notified after the sort.
        sortable.sort(listId, sortType, sortOrder);

        if (toggleListener != null) {
            toggleListener.onToggle();
        }
    }

    public TextView getTextView() {
        return textView;
    }

    private void updateSortIcon(int sortOrder) {
        if (sortOrder == 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130838012, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130838014, 0);
        }
    }

    public void unselect() {
        // The unselected icon reflects the last order this control applied.
        if (sortOrder == 1) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130838015, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130838013, 0);
        }
        textView.setSelected(false);
    }

    public interface ToggleListener {
        void onToggle();
    }
}
