/*
 * Lets subclasses inflate their layout through a helper that remembers the root view. getListView
 * can then find the list before the fragment has a view.
 */
package jp.talveren.rpgplus.fragments;

import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListFragment whose view comes from a layout; the layout holds the list as @android:id/list.
 * Subclasses reach the list while they build the view, before the fragment has its view.
 */
public abstract class RPGPlusListFragment extends ListFragment {
    private View mRootView;

    /**
     * An overload, not an override; a subclass calls it from its own onCreateView.
     */
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, int layoutResId) {
        mRootView = inflater.inflate(layoutResId, container, false);
        return mRootView;
    }

    @Override
    public ListView getListView() {
        // While onCreateView is still running, getView is null, so the list is looked up in the
        // saved root.
        if (getView() == null && mRootView != null) {
            return (ListView) mRootView.findViewById(android.R.id.list);
        }
        // Once the view exists, ListFragment's own lookup is used.
        return super.getListView();
    }
}
