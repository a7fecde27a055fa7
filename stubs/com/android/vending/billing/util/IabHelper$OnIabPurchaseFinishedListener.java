// Stand-in for Google Play billing's listener told how a purchase flow ended.
package com.android.vending.billing.util;

public interface IabHelper$OnIabPurchaseFinishedListener {
    void onIabPurchaseFinished(IabResult result, Purchase purchase);
}
