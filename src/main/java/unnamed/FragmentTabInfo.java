package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Information about each tab.
 */
public final class FragmentTabInfo {
    /**
     * Name of tab.
     */
    private final String tag;
    /**
     * Fragment class to instantiate for the tab.
     */
    private final Class<?> clazz;
    /**
     * Bundle of arguments to instantiate the <code>Fragment</code> with.
     */
    private final Bundle args;
    /**
     * Fragment instance.
     */
    private Fragment fragment;

    /**
     * Returns null until setFragment has been called.
     */
    public static Fragment getFragment(FragmentTabInfo info) {
        return info.fragment;
    }

    /**
     * Returns the fragment it stores, so a caller can assign and use it in one expression.
     */
    public static Fragment setFragment(FragmentTabInfo info, Fragment fragment) {
        info.fragment = fragment;
        return fragment;
    }

    public static String getTag(FragmentTabInfo info) {
        return info.tag;
    }

    public static Class<?> getClazz(FragmentTabInfo info) {
        return info.clazz;
    }

    public static Bundle getArgs(FragmentTabInfo info) {
        return info.args;
    }

    /**
     * Tab-instantiating constructor.
     *
     * @param tag   TabHost name-tag
     * @param clazz Fragment-instantiating class
     * @param args  Fragment arguments
     */
    public FragmentTabInfo(String tag, Class<?> clazz, Bundle args) {
        // Tag, class and arguments are fixed here; only the fragment can change later.
        this.tag = tag;
        this.clazz = clazz;
        this.args = args;
    }
}
