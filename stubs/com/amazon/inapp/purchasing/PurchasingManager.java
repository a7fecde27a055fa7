// Stand-in for the Amazon Appstore's purchasing manager. There is no store here: the SDK is never reported
// available, and every purchase fails.
package com.amazon.inapp.purchasing;

import java.util.UUID;

public final class PurchasingManager {
    private static BasePurchasingObserver sObserver;

    private PurchasingManager() {
    }

    public static void registerObserver(BasePurchasingObserver observer) {
        sObserver = observer;
    }

    /** Answers the registered observer at once that the purchase failed, and returns the request id. */
    public static String initiatePurchaseRequest(String sku) {
        String requestId = UUID.randomUUID().toString();
        // The answer arrives inside this call, before the id is returned; the Amazon SDK answers
        // the observer later.
        sObserver.onPurchaseResponse(new PurchaseResponse(PurchaseResponse$PurchaseRequestStatus.FAILED, null, null));
        return requestId;
    }
}
