// Stand-in for Flurry's analytics agent: numbers the sessions and hands out the offer circle; sends nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private static final AppCircle sAppCircle = new AppCircle();
    private static int sSessionId;

    private FlurryAgent() {
    }

    /** The id of the current session. */
    public static int g() {
        return sSessionId;
    }

    /** Ends the current session; what follows counts as the next one. */
    public static void onEndSession(Context context) {
        sSessionId++;
    }

    public static AppCircle getAppCircle() {
        return sAppCircle;
    }
}
