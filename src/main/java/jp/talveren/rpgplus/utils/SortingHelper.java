/*
 * Keeps an adapter's list sorted by the comparator last chosen. The constructor sorts at once with
 * the starting comparator. setClickSortListener ties each header to a comparator, and all of them
 * share currentComparator to tell a repeat tap from a new one. Every sort ends by notifying the
 * adapter.
 */
package jp.talveren.rpgplus.utils;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * Sorts a list shown by an adapter when a column header is tapped. Tapping the header of the
 * current order again inverts it.
 */
public class SortingHelper<T> {

    private final BaseAdapter adapter;
    private final List<T> items;
    /**
     * The comparator whose order the list is in now. Its identity is what repeat taps are checked
     * against.
     */
    private InvertableComparator<T> currentComparator;

    public SortingHelper(Context context, InvertableComparator<T> comparator, BaseAdapter adapter, List<T> items, TextView header) {
        this.adapter = adapter;
        this.items = items;
        currentComparator = comparator;
        sort();
    }

    /**
     * Compares names without regard to case; null sorts first.
     */
    public static int compareNames(String lhs, String rhs) {
        if (lhs == null || rhs == null) {
            // Two nulls are equal, and a lone null is smaller. So compareNames(null, "a") is -1
            // and compareNames("a", null) is 1.
            return lhs == null ? (rhs == null ? 0 : -1) : 1;
        }
        return lhs.compareToIgnoreCase(rhs);
    }

    /**
     * Compares amounts in ascending order.
     */
    public static int comparePoints(long lhs, long rhs) {
        // Compares without subtracting, so extremes such as Long.MIN_VALUE against 1 cannot
        // overflow into the wrong sign.
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Makes a tap on the header sort the list with the comparator, inverting it when it is the
     * order already shown.
     */
    public void setClickSortListener(final TextView header, final InvertableComparator<T> comparator) {
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This checks for the same instance, not an equal comparator. A header whose
                // comparator was inverted earlier keeps that direction when it is chosen again
                // after another header.
                if (comparator == currentComparator) {
                    comparator.invert();
                }
                currentComparator = comparator;
                sort();
            }
        });
    }

    private void sort() {
        if (items != null && currentComparator != null) {
            Collections.sort(items, currentComparator);
        }
        // The adapter is notified even when there was no list or comparator to sort by.
        adapter.notifyDataSetChanged();
    }
}
