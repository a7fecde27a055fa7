// Stand-in for GREE's marketing controller: keeps the first-run flag; the device id, the referrer and the
// conversions go to no network.
package com.gree.marketing.controller;

import android.content.Context;

import com.gree.marketing.exception.GreeMarketingApiException;

public final class MarketingController {
    private static boolean sIsAppFirstRun;

    private MarketingController() {
    }

    public static boolean getIsAppFirstRun() {
        return sIsAppFirstRun;
    }

    public static void setIsAppFirstRun(boolean isAppFirstRun) {
        sIsAppFirstRun = isAppFirstRun;
    }

    public static void setDeviceId(String deviceId) {
    }

    public static void setReferrer(Context context, String referrer) {
    }

    public static void conversionTrackAllNetworks(Context context, String appId, String key) throws GreeMarketingApiException {
    }
}
