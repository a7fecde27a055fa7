package jp.talveren.rpgplus;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code. Robolectric's own TabHost shadow keeps the tabs in a list of its
 * own and looks for the TabWidget in the activity's window, so the tabs of a dialog (the store,
 * the inventory) would show no indicators and have no TabWidget.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Lets a tab keep its own indicator and content. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
