// Stand-in for Google Play billing's listener told when a purchase has been consumed.
package com.android.vending.billing.util;

public interface IabHelper$OnConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, IabResult result);
}
