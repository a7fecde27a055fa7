package jp.talveren.inappbilling;

/**
 * Receives notice of whether billing is supported.
 */
public interface BillingSupportNotificationReceiver {
    /**
     * supported is false when billing is not available.
     */
    public void onBillingSupported(boolean supported);
}
