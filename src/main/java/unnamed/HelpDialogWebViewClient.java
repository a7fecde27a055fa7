package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.more.HelpDialog;

/**
 * Web view client that closes the wait dialog when the page has loaded.
 */
public class HelpDialogWebViewClient extends WebViewClient {

    /***** Fields *****/

    private final String baseUrl;
    /**
     * Closes the wait dialog when a page finishes loading.
     */
    final HelpDialog dialog;
    private final String fallbackUrl;

    /***** Constructors *****/

    /**
     * Populates {@link #baseUrl} and {@link #dialog} and {@link #fallbackUrl}.
     */
    public HelpDialogWebViewClient(HelpDialog dialog, String baseUrl, String fallbackUrl) {
        this.dialog = dialog;
        this.baseUrl = baseUrl;
        this.fallbackUrl = fallbackUrl;
    }

    /***** Inherited methods *****/

    @Override
    public void onPageFinished(WebView view, String url) {
        // Close the wait dialog once the page has loaded
        WaitDialog.close();
    }

    /**
     * A failed load takes no action here. The wait dialog is closed only in onPageFinished.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
