package jp.talveren.rpgplus.fragments;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric, whose default shadow keeps tabs in a list of
 * its own and finds the tab widget only in an activity's window, not in a dialog's.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The tab specs that go with it. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
