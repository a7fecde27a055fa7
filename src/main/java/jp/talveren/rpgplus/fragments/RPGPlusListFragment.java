package jp.talveren.rpgplus.fragments;

import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ListFragment whose view comes from a layout; the layout holds the list as @android:id/list.
 */
public abstract class RPGPlusListFragment extends ListFragment {

    protected View onCreateView(LayoutInflater inflater, ViewGroup container, int layoutResId) {
        return inflater.inflate(layoutResId, container, false);
    }
}
