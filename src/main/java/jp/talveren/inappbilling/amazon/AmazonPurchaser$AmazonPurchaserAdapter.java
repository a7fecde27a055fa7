package jp.talveren.inappbilling.amazon;

import com.amazon.inapp.purchasing.PurchaseResponse;

/**
 * Adapter for app specific redemption of Amazon purchases.
 */
public interface AmazonPurchaser$AmazonPurchaserAdapter {

    /**
     * Redeems a purchase made through the Amazon App Store.
     * 
     * @param data The {@link PurchaseResponse} returned by the Amazon callback.
     */
    public void performPurchaseRedemption(PurchaseResponse data);

}
