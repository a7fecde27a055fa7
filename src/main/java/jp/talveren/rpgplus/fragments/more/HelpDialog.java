/*
 * Builds a help dialog around a WebView and produces the plain-text diagnostic report used by
 * support email. onCreateView reads the device UUID and Android ID and passes them to the email
 * listener and the WebView client. onStart shows a wait dialog and loads the help URL from the
 * shared game properties. generateMailContent and getPlayerStatus are static and read the active
 * player, user and property hashes from the game model.
 */
package jp.talveren.rpgplus.fragments.more;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;

import unnamed.HelpDialogAboutListener;
import unnamed.HelpDialogEmailListener;
import unnamed.HelpDialogWebViewClient;

public class HelpDialog extends RPGPlusDialogFragment {

    /**
     * One builder is shared by every call to generateMailContent and is cleared at the start of
     * each call, so it never carries text from an earlier report.
     */
    static private StringBuilder sMailBuilder = new StringBuilder();

    /**
     * Returns one "Label: value" line per field, in a fixed order. It expects
     * gameModel().mActivePlayer to be non-null, because the player ID and gold are read without a
     * check. A missing mUser is written as the text "null". The report also puts the locally
     * calculated shared-properties hash next to the server's hash.
     */
    public static String generateMailContent(Context aContext, String aTime, String aDeviceId, String aAndroidId) {
        String version = "dr_20131015_9";
        if (RPGPlusApplication.sDatabaseVersionInUse != null) {
            version = RPGPlusApplication.sDatabaseVersionInUse;
        }

        sMailBuilder.setLength(0);
        sMailBuilder.append("Timestamp: ").append(aTime).append("\n");
        sMailBuilder.append("Player ID: ").append(RPGPlusApplication.gameModel().mActivePlayer.getPlayerID()).append("\n");
        sMailBuilder.append("Device ID: ").append(aDeviceId).append("\n");
        sMailBuilder.append("Android ID: ").append(aAndroidId).append("\n");
        sMailBuilder.append("Device: ").append(Build.MODEL).append("\n");
        if (RPGPlusApplication.gameModel().mUser != null) {
            sMailBuilder.append("Player Country: ").append(RPGPlusApplication.gameModel().mUser.mCountryCode).append("\n");
        }
        else {
            sMailBuilder.append("Player Country: ").append("null").append("\n");
        }
        sMailBuilder.append("Player Status: ").append(getPlayerStatus()).append("\n");
        sMailBuilder.append("Client: DRA\n");
        sMailBuilder.append("Client Version: ").append(RPGPlusApplication.sVersionName).append("\n");
        sMailBuilder.append("Client Build: ").append(RPGPlusApplication.sVersionCode).append("\n");
        sMailBuilder.append("Game Data Version: ").append(version).append("\n");
        sMailBuilder.append("Client Properties: ").append(RPGPlusApplication.gameModel().mCalculatedSharedGamePropertiesMd5).append("\n");
        sMailBuilder.append("Server Properties: ").append(RPGPlusApplication.gameModel().mSharedGamePropertiesMd5).append("\n");

        return sMailBuilder.toString();
    }

    /**
     * Maps lifetime gold (current gold plus gold spent) to a bracket code from 200 to 208. Each
     * bracket's upper bound is inclusive. For example, 10000 current and 5000 spent gives 15000,
     * which falls in (13000, 65000] and returns 202. A total of exactly 13000 returns 201. Any
     * total of 10 or less, including a negative one, keeps the default 200.
     */
    private static int getPlayerStatus() {
        int status = 200;
        long totalGold = RPGPlusApplication.gameModel().mActivePlayer.getGold() + RPGPlusApplication.gameModel().mActivePlayer.getGoldSpent();
        if (totalGold > 10 && totalGold <= 13000) {
            status = 201;
        }
        else if (totalGold > 13000 && totalGold <= 65000) {
            status = 202;
        }
        else if (totalGold > 65000 && totalGold <= 130000) {
            status = 203;
        }
        else if (totalGold > 130000 && totalGold <= 650000) {
            status = 204;
        }
        else if (totalGold > 650000 && totalGold <= 1300000) {
            status = 205;
        }
        else if (totalGold > 1300000 && totalGold <= 6500000) {
            status = 206;
        }
        else if (totalGold > 6500000 && totalGold <= 13000000) {
            status = 207;
        }
        else if (totalGold > 13000000) {
            status = 208;
        }
        return status;
    }

    /**
     * Assigned in onCreateView and used in onStart. The fragment lifecycle runs these in that
     * order, so the field is set before loadUrl is called.
     */
    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_dialog, container, false);
        // The same device ID and Android ID are handed to both the email listener and the WebView
        // client.
        String deviceId = RPGPlusApplication.getConfiguration().getUuid();

        String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        View b = view.findViewById(R.id.HelpWebViewEmailButton);
        b.setOnClickListener(new HelpDialogEmailListener(this, deviceId, androidId));

        b = view.findViewById(R.id.HelpWebViewAboutButton);
        b.setOnClickListener(new HelpDialogAboutListener(this, null));

        mWebView = (WebView) view.findViewById(R.id.HelpWebView);
        // JavaScript is turned on because the help page is rendered in this WebView.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new HelpDialogWebViewClient(this, deviceId, androidId));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The wait dialog is shown before the page load starts.
        WaitDialog.show(getContext());
        String url = RPGPlusApplication.gameModel().mSharedGameProperties.mHelpUrl;
        // A null or empty help URL from the shared properties falls back to the built-in help
        // address.
        if (url == null || url.equals("")) {
            url = "http://www.help.example/dr-mobile/";
        }
        mWebView.loadUrl(url);
    }

    public static class AccessMarker {}
}
