/*
 * Toggles a view's enabled state and dims it to half opacity while disabled.
 */
package jp.talveren.rpgplus.utils;

import android.view.View;

/**
 * View helpers.
 */
public class ViewUtil {

    private static final float DISABLED_ALPHA = 0.5f;

    /**
     * Enables or disables a view and dims it while it is disabled. A null view is ignored.
     */
    public static void enableView(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        // Full opacity is set again on enabling, so a view's own alpha other than 1 is
        // overwritten.
        view.setAlpha(enabled ? 1.0f : DISABLED_ALPHA);
    }
}
