/*
 * Base for tabbed fragments: onCreateView keeps the inflater, and addTab uses it to inflate an
 * indicator layout, set its title text view and register the tab with mTabHost. addTab needs
 * onCreateView to have run and mTabHost to be set, since it dereferences both. onDestroyView
 * clears mTabHost.
 */
package jp.talveren.rpgplus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.common.CustomFragmentTabHost;

public abstract class RPGPlusTabFragment extends RPGPlusFragment{
    public CustomFragmentTabHost mTabHost;
    protected LayoutInflater mInflater;
    protected List<TextView> tabButtons = new ArrayList<TextView>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTabHost = null;
    }

    protected void addTab(String title, int titleTextViewId, int indicatorLayoutId, Class<?> clazz) {
        addTab(title, titleTextViewId, indicatorLayoutId, clazz, null);
    }

    protected void addTab(String title, int titleTextViewId, int indicatorLayoutId, Class<?> clazz, Bundle arguments) {
        View indicator = mInflater.inflate(indicatorLayoutId, null);
        ((TextView)indicator.findViewById(titleTextViewId)).setText(title);

        // The title also serves as the tab spec tag, so two tabs with the same title share a tag.
        mTabHost.addTab(mTabHost.newTabSpec(title).setIndicator(indicator), clazz, arguments);
    }
}
