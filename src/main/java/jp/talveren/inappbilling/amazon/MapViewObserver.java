package jp.talveren.inappbilling.amazon;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;

import jp.talveren.inappbilling.BillingSupportNotificationReceiver;

/**
 * Extends the BasePurchasingObserver to act on the appropriate in-app billing callback events.
 */
public class MapViewObserver extends BasePurchasingObserver {

    private final BillingSupportNotificationReceiver notificationReceiver;

    /**
     * Constructor for the Observer object.
     * 
     * @param activity The Activity to display information to the user with.
     * @param notificationReceiver The receiver told when billing is supported.
     */
    public MapViewObserver(Activity activity, BillingSupportNotificationReceiver notificationReceiver) {
        // Unlike AddFundsObserver, this does not override onPurchaseResponse, so purchase
        // responses received here are never redeemed.
        super(activity);
        this.notificationReceiver = notificationReceiver;
    }

    /**
     * Called when the Amazon SDK is available; reports billing as supported to the receiver.
     * 
     * @param isSandboxMode Whether the SDK runs in sandbox mode.
     */
    @Override
    public void onSdkAvailable(boolean isSandboxMode) {
        super.onSdkAvailable(isSandboxMode);
        // Always reports true. The receiver must be non-null, or this throws a
        // NullPointerException.
        notificationReceiver.onBillingSupported(true);
    }

}
