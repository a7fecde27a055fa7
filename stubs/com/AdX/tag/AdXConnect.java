// Stand-in for AdX's conversion tracking: starts and events are taken and sent nowhere.
package com.AdX.tag;

import android.content.Context;

public final class AdXConnect {

    private AdXConnect() {
    }

    public static void getAdXConnectInstance(Context context, boolean previouslyRun, int environment) {
    }

    public static void getAdXConnectEventInstance(Context context, String event, String data, String currency) {
    }
}
