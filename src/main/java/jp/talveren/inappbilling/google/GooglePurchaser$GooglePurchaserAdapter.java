package jp.talveren.inappbilling.google;

import android.content.SharedPreferences;

import java.util.List;

/**
 * This adapter provides a mechanism for obtaining information not encapsulated by a
 * {@link jp.talveren.inappbilling.PurchaseInfo} object, and for performing purchase redemption.
 */
public interface GooglePurchaser$GooglePurchaserAdapter {

    /**
     * This method should implement the server side requests to validate a purchase request with the Google Play Android
     * Store.
     * 
     * @param responseCode The purchase response code.
     * @param signedData The signed purchase data returned to the callback.
     * @param signature The signature of the purchase data.
     */
    void performPurchaseRedemption(final int responseCode, final String signedData, final String signature);

    /**
     * Get a UUID string for the device.
     */
    String getUuidString();

    /**
     * Get a SharedPreferences.Editor.
     */
    SharedPreferences.Editor getSharedPreferencesEditor();

    /**
     * Get the SKUs of the commerce products.
     */
    List<String> getCommerceProductSkus();

}
