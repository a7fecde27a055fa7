// Stand-in for the Amazon Appstore's purchasing manager. There is no store here: the SDK is never reported
// available unless a test has recorded a purchase, and every purchase fails unless a test recorded it.
package com.amazon.inapp.purchasing;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class PurchasingManager {
    /** Paying user by product id, for purchases that a test has recorded; only {@link #recordPurchase} adds to it. */
    private static final Map<String, String> sPaidSkus = new HashMap<String, String>();
    private static BasePurchasingObserver sObserver;

    private PurchasingManager() {
    }

    /** For a test's own call only: the next purchase request for this product is paid by this user. */
    public static void recordPurchase(String sku, String userId) {
        sPaidSkus.put(sku, userId);
    }

    public static void registerObserver(BasePurchasingObserver observer) {
        sObserver = observer;
        if (!sPaidSkus.isEmpty()) {
            observer.onSdkAvailable(true);
        }
    }

    /** Answers the registered observer at once and returns the request id. */
    public static String initiatePurchaseRequest(String sku) {
        String requestId = UUID.randomUUID().toString();
        String userId = sPaidSkus.remove(sku);
        if (userId == null) {
            sObserver.onPurchaseResponse(new PurchaseResponse(PurchaseResponse$PurchaseRequestStatus.FAILED, null, null));
        } else {
            Receipt receipt = new Receipt(sku, UUID.randomUUID().toString());
            sObserver.onPurchaseResponse(new PurchaseResponse(PurchaseResponse$PurchaseRequestStatus.SUCCESSFUL, userId, receipt));
        }
        return requestId;
    }
}
