/*
 * Extends the support FragmentTabHost in two ways. It tolerates attachment before any tab exists.
 * It lets a registered ToggleEventListener take over a tap on the tab that is already current.
 */
package jp.talveren.uilib.common;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * A fragment tab host that lets its parent handle a tap on the tab that is already open.
 */
public class CustomFragmentTabHost extends FragmentTabHost {

    /**
     * Optional. With none set, a repeat tap behaves as in the base class.
     */
    private ToggleEventListener parentListener;

    public CustomFragmentTabHost(Context context) {
        super(context);
    }

    public CustomFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentListener(ToggleEventListener listener) {
        parentListener = listener;
    }

    /**
     * Screens that add their tabs once their data has loaded (the guild screen) are attached
     * before that; the host then has no current tab to show, and the first tab added shows its
     * fragment.
     */
    @Override
    protected void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
        } catch (IllegalStateException e) {
            // The exception is swallowed only when no tabs exist yet. With tabs present it is
            // rethrown, so real failures still surface.
            if (getTabWidget() != null && getTabWidget().getTabCount() > 0) {
                throw e;
            }
        }
    }

    @Override
    public void setCurrentTab(int index) {
        // The listener is asked only on a repeat of the current index. Returning true skips the
        // base call, while false or no listener falls through to it.
        if (index == getCurrentTab() && parentListener != null && parentListener.onTabToggled()) {
            return;
        }
        super.setCurrentTab(index);
    }

    /**
     * Told when the open tab is chosen again.
     */
    public interface ToggleEventListener {
        /**
         * @return true if the tap was handled
         */
        boolean onTabToggled();
    }
}
