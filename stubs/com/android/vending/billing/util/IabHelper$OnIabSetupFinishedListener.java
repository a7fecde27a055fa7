// Stand-in for Google Play billing's listener told when setup has finished.
package com.android.vending.billing.util;

public interface IabHelper$OnIabSetupFinishedListener {
    void onIabSetupFinished(IabResult result);
}
