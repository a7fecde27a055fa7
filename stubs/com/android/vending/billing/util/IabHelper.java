// Stand-in for Google Play billing's helper. There is no store here: setup reports billing as unavailable
// unless a test has recorded a purchase, and only a purchase that a test recorded is ever made.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class IabHelper {
    static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Product ids that a test has paid for; only {@link #recordPurchase} adds to it. */
    private static final Set<String> sPaidSkus = new HashSet<String>();

    /** Purchases made through this helper and not yet consumed. */
    private final Map<String, Purchase> mOwned = new HashMap<String, Purchase>();
    private boolean mSetupDone;

    /**
     * The key is ignored here; the real helper keeps it to check each purchase's signature.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For a test's own call only: the next purchase flow for this product is paid. */
    public static void recordPurchase(String sku) {
        sPaidSkus.add(sku);
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(IabHelper$OnIabSetupFinishedListener listener) {
        mSetupDone = !sPaidSkus.isEmpty();
        listener.onIabSetupFinished(mSetupDone ? new IabResult(RESULT_OK, "Setup successful.")
                : new IabResult(RESULT_BILLING_UNAVAILABLE, "Billing is not available."));
    }

    /**
     * The listener is called before this returns; the real helper queries on a background thread
     * and answers later.
     */
    public void queryInventoryAsync(IabHelper$QueryInventoryFinishedListener listener) {
        checkSetupDone();
        listener.onQueryInventoryFinished(new IabResult(RESULT_OK, "Inventory refreshed."), new Inventory(mOwned));
    }

    /**
     * No purchase screen opens and the listener hears the outcome within this call; the real
     * helper starts Play's activity and answers through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            IabHelper$OnIabPurchaseFinishedListener listener, String developerPayload) {
        checkSetupDone();
        if (!sPaidSkus.remove(sku)) {
            listener.onIabPurchaseFinished(new IabResult(RESULT_ITEM_UNAVAILABLE, "Purchase not made: " + sku), null);
            return;
        }
        Purchase purchase = new Purchase(sku, developerPayload, UUID.randomUUID().toString());
        mOwned.put(sku, purchase);
        listener.onIabPurchaseFinished(new IabResult(RESULT_OK, "Purchase made."), purchase);
    }

    /** The purchase flow ends inside {@link #launchPurchaseFlow}, so no result is ever waiting here. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(Purchase purchase, IabHelper$OnConsumeFinishedListener listener) {
        checkSetupDone();
        if (mOwned.remove(purchase.mSku) == null) {
            listener.onConsumeFinished(purchase, new IabResult(RESULT_ITEM_NOT_OWNED, "Not owned: " + purchase.mSku));
            return;
        }
        listener.onConsumeFinished(purchase, new IabResult(RESULT_OK, "Consumed " + purchase.mSku));
    }

    public void dispose() {
        mSetupDone = false;
    }

    private void checkSetupDone() {
        if (!mSetupDone) {
            throw new IllegalStateException("Billing is not set up.");
        }
    }
}
