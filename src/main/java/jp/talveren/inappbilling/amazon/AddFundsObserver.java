package jp.talveren.inappbilling.amazon;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseResponse$PurchaseRequestStatus;

import jp.talveren.inappbilling.BillingSupportNotificationReceiver;

/**
 * Extends the BasePurchasingObserver to act on the appropriate in-app billing callback events.
 */
public class AddFundsObserver extends BasePurchasingObserver {

    private final BillingSupportNotificationReceiver notificationReceiver;

    private final AmazonPurchaser$AmazonPurchaserAdapter adapter;

    /**
     * Constructor for the Observer object.
     * 
     * @param purchaserAdapter An adapter for app specific information.
     * @param activity The Activity to display information to the user with.
     * @param notificationReceiver The receiver told when billing is supported.
     */
    public AddFundsObserver(AmazonPurchaser$AmazonPurchaserAdapter purchaserAdapter, Activity activity, BillingSupportNotificationReceiver notificationReceiver) {
        // The base observer is built with the activity, so the activity is used for the SDK's
        // callbacks.
        super(activity);
        this.notificationReceiver = notificationReceiver;
        this.adapter = purchaserAdapter;
    }

    /**
     * Hands a successful purchase to the adapter for redemption.
     * 
     * @param data The PurchaseResponse data from Amazon.
     */
    @Override
    public void onPurchaseResponse(PurchaseResponse data) {
        // The base handling runs before redemption so its behaviour is kept for every response.
        super.onPurchaseResponse(data);
        // Only SUCCESSFUL responses are redeemed. Any other status is dropped here without
        // notifying the adapter or anyone else.
        if (data.getPurchaseRequestStatus().equals(PurchaseResponse$PurchaseRequestStatus.SUCCESSFUL)) {
            adapter.performPurchaseRedemption(data);
        }
    }

    /**
     * Called when the Amazon SDK is available; reports billing as supported to the receiver.
     * 
     * @param isSandboxMode Whether the SDK runs in sandbox mode.
     */
    @Override
    public void onSdkAvailable(boolean isSandboxMode) {
        super.onSdkAvailable(isSandboxMode);
        // Reports support as true in sandbox mode too. The receiver must be non-null, or this
        // throws a NullPointerException.
        notificationReceiver.onBillingSupported(true);
    }

}
