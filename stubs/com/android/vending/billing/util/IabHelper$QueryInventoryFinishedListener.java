// Stand-in for Google Play billing's listener told the owned purchases once a query has finished.
package com.android.vending.billing.util;

public interface IabHelper$QueryInventoryFinishedListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
