package jp.talveren.inappbilling.amazon;

import android.app.Activity;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.PurchasingManager;

import jp.talveren.inappbilling.PurchaseInfo;
import jp.talveren.inappbilling.Purchaser;
import jp.talveren.inappbilling.Purchaser$OnErrorListener;
import jp.talveren.inappbilling.R$string;

/**
 * This {@link jp.talveren.inappbilling.Purchaser} provides services for making virtual currency purchases from the
 * Amazon App Store.
 */
public class AmazonPurchaser extends Purchaser {

    private static final String TAG = AmazonPurchaser.class.getSimpleName();

    /**
     * Holds the title resource first, then the body resource.
     */
    private static final int[] errorMessages = { R$string.amazon_appstore_no_billing_title, R$string.amazon_appstore_no_billing_body };

    final private BasePurchasingObserver observer;

    /**
     * This is static, so once any instance calls start(), isConnected() returns true for every
     * instance. Nothing here sets it back to false.
     */
    private static boolean connected = false;

    /**
     * Constructor for the {@link jp.talveren.inappbilling.Purchaser}.
     * 
     * @param activity The activity to display messages from as well as launch the billing software from.
     * @param onErrorListener The error listener which can receive events.
     * @param observer The {@link BasePurchasingObserver} which could receive methods from {@link PurchasingManager}
     *        callbacks.
     */
    public AmazonPurchaser(Activity activity, Purchaser$OnErrorListener onErrorListener, BasePurchasingObserver observer) {
        super(activity, onErrorListener);
        this.observer = observer;
    }

    @Override
    public int[] getErrorMessages() {
        return errorMessages;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public String requestPurchase(PurchaseInfo purchaseInfo) {
        Log.v(TAG, String.format("requestPurchase(%s)", purchaseInfo.getProductId()));
        // Returns the request id from PurchasingManager, not the product id.
        return PurchasingManager.initiatePurchaseRequest(purchaseInfo.getProductId());
    }

    @Override
    public void start() {
        // The observer must be registered before any purchase request, or the responses have no
        // receiver. The purchaser is marked connected right away, without waiting for
        // onSdkAvailable.
        PurchasingManager.registerObserver(observer);
        connected = true;
    }

}
