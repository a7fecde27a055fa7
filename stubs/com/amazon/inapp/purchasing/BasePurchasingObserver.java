// Stand-in for the Amazon Appstore's purchasing observer: PurchasingManager hands it its answers; the base does nothing with them.
package com.amazon.inapp.purchasing;

import android.content.Context;

public class BasePurchasingObserver {

    public BasePurchasingObserver(Context context) {
    }

    public void onSdkAvailable(boolean isSandboxMode) {
    }

    public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
    }
}
