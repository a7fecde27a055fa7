// Stand-in for Tapjoy's offer wall: with no network there is no wall to show, nor anyone to tell the user id.
package com.tapjoy;

import android.content.Context;

public final class TapjoyConnect {
    private static final TapjoyConnect sInstance = new TapjoyConnect();

    private TapjoyConnect() {
    }

    /** There is no Tapjoy server to connect to. */
    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return sInstance;
    }

    public void setUserID(String userId) {
    }

    public void showOffers() {
    }
}
