// Stand-in for Google Play billing's purchase: the product, the developer payload and the order data; unsigned here.
package com.android.vending.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    final String mSku;
    private final String mDeveloperPayload;
    private final String mOriginalJson;

    Purchase(String sku, String developerPayload, String purchaseToken) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
        JSONObject json = new JSONObject();
        try {
            // Only these three keys; Play's order data also carries the order id, package name,
            // purchase time and state.
            json.put("productId", sku).put("developerPayload", developerPayload).put("purchaseToken", purchaseToken);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mOriginalJson = json.toString();
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    /** No store signs anything here, so the signature is empty. */
    public String getSignature() {
        return "";
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + mOriginalJson;
    }
}
