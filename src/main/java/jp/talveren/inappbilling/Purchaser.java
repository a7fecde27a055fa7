package jp.talveren.inappbilling;

import android.app.Activity;
import android.content.Intent;

/**
 * This is a base class that describes purchasers.
 */
public abstract class Purchaser {
    /**
     * Both are set once in the constructor and never null-checked in this class.
     */
    protected final Activity activity;
    protected final Purchaser$OnErrorListener onErrorListener;
    /**
     * Nothing in this class sets this flag. A subclass must raise and clear it around its own
     * purchase flow, or isPurchaseInProgress always reports false.
     */
    protected boolean purchaseInProgress = false;

    /**
     * @param activity        Activity that will be used to start the purchase flow
     * @param onErrorListener Listener notified of errors
     */
    public Purchaser(final Activity activity, Purchaser$OnErrorListener onErrorListener) {
        this.activity = activity;
        this.onErrorListener = onErrorListener;
    }

    /**
     * Starts the setup process for the purchaser.
     */
    public abstract void start();

    /**
     * Calls any methods needed to stop the purchaser.
     */
    public void stop() {
    }

    /**
     * @return true if this purchaser is set up correctly and ready for purchases
     */
    public abstract boolean isConnected();

    /**
     * Requests a purchase.
     *
     * @param info The information object used to request the purchase through the API
     */
    public abstract String requestPurchase(PurchaseInfo info);

    /**
     * Handles a result delivered to the activity.
     *
     * @param requestCode The request code used in the purchase
     * @param resultCode  The result code returned by the activity for the purchase
     * @param data        Data returned by the purchase activity
     * @return true if activity result is applicable
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // By default the result is reported as not handled. Purchasers without an activity-result
        // flow can leave this as is.
        return false;
    }

    /**
     * @return true if a purchase is in progress
     */
    public boolean isPurchaseInProgress() {
        return purchaseInProgress;
    }

    /**
     * @return An array of error messages specific to this market for dialogs
     */
    public abstract int[] getErrorMessages();
}
