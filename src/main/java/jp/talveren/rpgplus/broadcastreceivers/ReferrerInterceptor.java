package jp.talveren.rpgplus.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gree.marketing.controller.MarketingController;
import com.mobileapptracker.Tracker;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.talveren.rpgplus.Config;
import jp.talveren.rpgplus.RPGPlusApplication;

/** Receives the install referrer broadcast and passes it on to the server and the trackers. */
public class ReferrerInterceptor extends BroadcastReceiver {

    /** Extremely simple thread for accessing the postback URL. */
    private final Thread postbackThread = new Thread() {
        // Reads postbackUrl when the thread runs, so the field must be set before start().
        @Override
        public void run() {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                httpClient.execute(new HttpGet(postbackUrl));

            }
            catch (Exception e) {
                // Errors are ignored.
            }
        }
    };

    /**
     * The URL to the response for the postback.
     */
    String postbackUrl = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            // The raw referrer is stored; the server and the marketing controller get the encoded
            // form.
            RPGPlusApplication.getSharedPreferences().edit().putString("analyticsReferrer", referrer).commit();

            // Save the referrer for analytics on the server.
            Config config = RPGPlusApplication.getConfiguration();
            String referrerEncoded = referrer;
            String deviceUUIDEncoded = config.getUuid();
            try {
                referrerEncoded = URLEncoder.encode(referrerEncoded, "UTF-8");
                deviceUUIDEncoded = URLEncoder.encode(deviceUUIDEncoded, "UTF-8");
            }
            catch (UnsupportedEncodingException e) {
                // We failed to encode the referrer, use the raw data instead
            }
            postbackUrl = config.getServerUrlString() + "index.php/postbacks/log_android_ad_install?referrer=" + referrerEncoded +
                    "&deviceid=" + deviceUUIDEncoded + "&package=" + config.getAssetPhonePackage();
            // A Thread can be started only once, so this receiver instance can post back at most
            // once.
            postbackThread.start();
            // If encoding failed this is the raw referrer.
            MarketingController.setReferrer(context, referrerEncoded);
        }

        // The tracker gets every intent, even one without a referrer.
        Tracker mobileappTracker = new Tracker();
        mobileappTracker.onReceive(context, intent);
    }
}
