package jp.talveren.inappbilling.google;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabHelper$QueryInventoryFinishedListener;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.inappbilling.BillingSupportNotificationReceiver;
import jp.talveren.inappbilling.PurchaseInfo;
import jp.talveren.inappbilling.Purchaser;
import jp.talveren.inappbilling.Purchaser$OnErrorListener;
import jp.talveren.inappbilling.R$string;

import unnamed.PurchaseConsumeListener;
import unnamed.PurchaseFinishedListener;
import unnamed.PurchaseSetupListener;

/**
 * This {@link jp.talveren.inappbilling.Purchaser} provides services for making virtual currency purchases from the
 * Google Play Android
 */
public class GooglePurchaser extends Purchaser {

    private static final String TAG = GooglePurchaser.class.getSimpleName();

    private static final int[] errorMessages = { R$string.google_market_no_billing_title, R$string.google_market_no_billing_body };

    private IabHelper helper = null;

    /**
     * A failed query returns silently. Only the first owned SKU, in the adapter's list order, is
     * consumed per query; other owned SKUs stay unconsumed until a later query.
     */
    private final IabHelper$QueryInventoryFinishedListener inventoryListener = new IabHelper$QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Is it a failure?
            if (!result.isSuccess()) {
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // Consume the first commerce product purchase found.
            final List<String> skus = adapter.getCommerceProductSkus();
            for (String sku : skus) {
                if (inventory.hasPurchase(sku)) {
                    Purchase purchase = inventory.getPurchase(sku);
                    helper.consumeAsync(purchase, consumeListener);
                    // Returns after one consume, because IabHelper runs a single async operation
                    // at a time.
                    return;
                }
            }

            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };

    /**
     * The nonce makes otherwise identical payloads distinct, so remove(payload) and later matching
     * hit exactly one entry.
     */
    private static final SecureRandom random = new SecureRandom();

    final private String base64PublicKey;

    private final GooglePurchaser$GooglePurchaserAdapter adapter;

    private final BillingSupportNotificationReceiver notificationReceiver;

    /**
     * Listener notified when a purchase has been consumed.
     */
    final PurchaseConsumeListener consumeListener;

    private final PurchaseFinishedListener purchaseListener;

    /**
     * Starts false and changes only through setBillingSupported; stop() disposes the helper only
     * when this is true.
     */
    private boolean billingSupported;

    public GooglePurchaser(Activity activity, Purchaser$OnErrorListener onErrorListener, GooglePurchaser$GooglePurchaserAdapter gPAdapter, String base64PublicKey) {
        this(activity, onErrorListener, gPAdapter, base64PublicKey, null);
    }

    /**
     * Constructor for the {@link Purchaser}.
     * 
     * @param activity The activity to display messages from as well as launch the billing software from (on the Google
     *        platform only).
     * @param onErrorListener The error listener which can receive events
     * @param adapter An adapter for app specific purchasing information
     * @param base64PublicKey Unique identifier associated with the developer required to make purchases (on the Google
     *        platform only).
     * @param notificationReceiver The receiver told whether billing is supported, may be null.
     */
    public GooglePurchaser(Activity activity, Purchaser$OnErrorListener onErrorListener, GooglePurchaser$GooglePurchaserAdapter adapter, String base64PublicKey, BillingSupportNotificationReceiver notificationReceiver) {
        super(activity, onErrorListener);
        this.adapter = adapter;
        this.notificationReceiver = notificationReceiver;
        this.base64PublicKey = base64PublicKey;
        // Both listeners are created once and reused for every purchase. The consume listener is
        // handed to the purchase listener so a finished purchase can be consumed.
        consumeListener = new PurchaseConsumeListener(this, this, onErrorListener);
        purchaseListener = new PurchaseFinishedListener(this, this, consumeListener, onErrorListener);
    }

    /**
     * Any long can come back, negatives included; %d keeps the sign.
     */
    public static long generateNonce() {
        return random.nextLong();
    }

    @Override
    public int[] getErrorMessages() {
        return errorMessages;
    }

    /**
     * Loads the developer payloads of purchases in flight saved for the Application.
     * 
     * @return The {@link ArrayList} of saved payloads.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<String> loadPayloads() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // This key must match the one savePayloads writes. An empty string means nothing has been
        // saved yet.
        String payloadStr = prefs.getString("inFlightInAppBillingDeveloperPayloads", "");

        try {
            if (payloadStr.length() == 0) {
                return new ArrayList<String>();
            }
            // Unchecked cast: it relies on savePayloads having written an ArrayList<String>.
            return (ArrayList<String>) ObjectSerializer.deserialize(payloadStr);
        } catch (IOException e) {
            String message = activity.getString(R$string.purchase_deserialization_failed);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            final ArrayList<String> ret = new ArrayList<String>();
            onErrorListener.onError(message + " - " + payloadStr);
            return ret;
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Valid only between start() and stop(); the helper is null otherwise.
        return helper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isConnected() {
        // True once start() has created the helper, even before async setup has finished.
        return helper != null;
    }

    /**
     * Method for sending purchase requests to Google. It launches the purchase flow and returns the requested product
     * id.
     * 
     * @param purchaseInfo The application specific {@link PurchaseInfo} object to base the request on.
     */
    @Override
    public String requestPurchase(PurchaseInfo purchaseInfo) {
        // Cleared here only when the launch throws; on success it stays true.
        purchaseInProgress = true;
        Log.v(TAG, String.format("requestPurchase(%s)", purchaseInfo.getProductId()));

        final String udidStr = adapter.getUuidString();
        final String nameStr = purchaseInfo.getType();
        final long nonce = generateNonce();

        String sku = purchaseInfo.getProductId();
        // Example: {"udid":"u1","name":"gold","amount":"100","nonce":"-7"}. getPrice() must be an
        // integer type for %d, or format throws.
        String payload = String.format("{\"udid\":\"%s\",\"name\":\"%s\",\"amount\":\"%d\",\"nonce\":\"%d\"}", udidStr, nameStr, purchaseInfo.getPrice(), nonce);
        /*
         * Remember the payload of each request in flight.
         */
        ArrayList<String> payloads = loadPayloads();
        payloads.add(payload);
        // A save failure is reported, but the purchase is still launched with an unsaved payload.
        try {
            savePayloads(payloads);
        } catch (IOException e) {
            String message = activity.getString(R$string.purchase_serialization_failed);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            onErrorListener.onError(message);
        }

        try {
            // 10001 is the request code that handleActivityResult must receive back for the helper
            // to match the result.
            helper.launchPurchaseFlow(activity, sku, 10001, purchaseListener, payload);
        } catch (Exception e) {
            String message = activity.getString(R$string.failed_to_launch_purchase_flow, sku);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            onErrorListener.onError(message);
            // Removes the first equal entry only; the nonce keeps it unique.
            payloads.remove(payload);
            try {
                savePayloads(payloads);
            } catch (IOException e1) {
                onErrorListener.onError(activity.getString(R$string.purchase_serialization_failed_after_purchase_flow_failure, sku));
            }
            purchaseInProgress = false;
        }
        // The sku is returned whether or not the launch succeeded.
        return sku;
    }

    /**
     * Saves {@code list} to the default {@link SharedPreferences}.
     * 
     * @param list The {@link ArrayList} of payload {@link String} objects to save.
     * @throws IOException Thrown if the objects could not successfully be saved.
     */
    private void savePayloads(ArrayList<String> list) throws IOException {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("inFlightInAppBillingDeveloperPayloads", ObjectSerializer.serialize(list));
        // commit() writes synchronously, so the payload is stored before the purchase flow starts.
        editor.commit();
    }

    public void setBillingSupported(boolean supported) {
        this.billingSupported = supported;
    }

    // Access for the purchase flow's listeners.

    public static String getTag() {
        return TAG;
    }

    public static ArrayList<String> getPayloads(GooglePurchaser purchaser) {
        return purchaser.loadPayloads();
    }

    public static void savePayloads(GooglePurchaser purchaser, ArrayList<String> list) throws IOException {
        purchaser.savePayloads(list);
    }

    public static GooglePurchaser$GooglePurchaserAdapter getAdapter(GooglePurchaser purchaser) {
        return purchaser.adapter;
    }

    public static void setPurchaseInProgress(GooglePurchaser purchaser, boolean inProgress) {
        purchaser.purchaseInProgress = inProgress;
    }

    public static IabHelper getHelper(GooglePurchaser purchaser) {
        return purchaser.helper;
    }

    public static IabHelper$QueryInventoryFinishedListener getInventoryListener(GooglePurchaser purchaser) {
        return purchaser.inventoryListener;
    }

    public static Activity getHostActivity(GooglePurchaser purchaser) {
        return purchaser.activity;
    }

    /**
     * Method for starting the Google Purchaser. It creates the helper and sets up a listener.
     */
    @Override
    public void start() {
        // A new helper replaces any previous one without disposing it; call stop() first.
        helper = new IabHelper(activity, base64PublicKey);

        // Debug logging stays off.
        helper.enableDebugLogging(false);

        PurchaseSetupListener listener;
        // The setup listener is given the receiver only when one was supplied.
        if (notificationReceiver == null) {
            listener = new PurchaseSetupListener(this, helper, this, onErrorListener);
        } else {
            listener = new PurchaseSetupListener(this, helper, this, onErrorListener, notificationReceiver);
        }
        // start setup. This is asynchronous and the specified listener will be called once setup completes
        helper.startSetup(listener);
    }

    /**
     * Method for stopping the Google Purchaser. It disposes of the helper.
     */
    @Override
    public void stop() {
        if (helper != null) {
            // The helper is disposed only when billing was reported supported, but it is cleared
            // either way, so isConnected() then returns false.
            if (billingSupported) {
                helper.dispose();
            }
            helper = null;
        }
    }

}
