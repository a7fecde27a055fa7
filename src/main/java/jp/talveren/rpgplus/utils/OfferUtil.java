/*
 * Starts the Tapjoy offer-wall connection from an activity and funnels any failure from it into
 * one logging handler, so offer-wall errors are logged instead of thrown.
 */
package jp.talveren.rpgplus.utils;

import android.app.Activity;
import android.util.Log;

import com.tapjoy.TapjoyConnect;

/**
 * Set-up and error handling for the offer walls.
 */
public class OfferUtil {

    private static final String TAG = OfferUtil.class.getSimpleName();

    /**
     * Connects the offer wall that the add-funds screen opens through
     * {@code TapjoyConnect.getTapjoyConnectInstance()}.
     */
    public static void init(Activity activity) {
        try {
            // The application context is passed, not the activity.
            TapjoyConnect.requestTapjoyConnect(activity.getApplicationContext(), "", "");
        } catch (Throwable throwable) {
            offerExceptionHandler(throwable, "init", "tapjoy");
        }
    }

    /**
     * An offer wall that fails must not take the game down: the failure is logged with where it
     * happened and which offer wall it was.
     */
    public static void offerExceptionHandler(Throwable throwable, String location, String provider) {
        Log.e(TAG, "offer wall " + provider + " failed in " + location, throwable);
    }
}
