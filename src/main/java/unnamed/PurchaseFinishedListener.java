/*
 * Handles the end of a billing purchase flow. A successful purchase whose developer payload is
 * among the purchaser's known payloads is consumed asynchronously with the given consume listener,
 * which carries the flow on. An unknown payload gets a toast and an error report. A failed
 * purchase only clears the in-progress flag.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper$OnConsumeFinishedListener;
import com.android.vending.billing.util.IabHelper$OnIabPurchaseFinishedListener;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;

import jp.talveren.inappbilling.Purchaser$OnErrorListener;
import jp.talveren.inappbilling.R$string;
import jp.talveren.inappbilling.google.GooglePurchaser;

public class PurchaseFinishedListener implements IabHelper$OnIabPurchaseFinishedListener
{
    final GooglePurchaser purchaser;
    private final IabHelper$OnConsumeFinishedListener consumeListener;
    private final Purchaser$OnErrorListener errorListener;
    private final GooglePurchaser otherPurchaser;

    public PurchaseFinishedListener(GooglePurchaser purchaser, GooglePurchaser otherPurchaser, IabHelper$OnConsumeFinishedListener consumeListener, Purchaser$OnErrorListener errorListener)
    {
        this.purchaser = purchaser;
        this.otherPurchaser = otherPurchaser;
        this.consumeListener = consumeListener;
        this.errorListener = errorListener;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase)
    {
        Log.d(GooglePurchaser.getTag(), "Purchase finished: " + result + ", purchase: " + purchase);
        if (result.isSuccess())
        {
            Log.d(GooglePurchaser.getTag(), "Purchase successful.");
            String devPayload = purchase.getDeveloperPayload();
            // A payload that is not in the purchaser's list stops the flow before consumption, so
            // nothing is consumed.
            if (GooglePurchaser.getPayloads(purchaser).contains(devPayload))
            {
                // Consumption runs through otherPurchaser's helper, and its result arrives later
                // in consumeListener.
                GooglePurchaser.getHelper(otherPurchaser).consumeAsync(purchase, consumeListener);
            }
            else
            {
                String message = GooglePurchaser.getHostActivity(otherPurchaser).getString(R$string.developer_payload_not_found);
                Toast.makeText(GooglePurchaser.getHostActivity(otherPurchaser), message, Toast.LENGTH_SHORT).show();
                // The in-progress flag stays set on this path; only a failed purchase clears it
                // here.
                errorListener.onError(message);
            }
        }
        else
        {
            GooglePurchaser.setPurchaseInProgress(otherPurchaser, false);
        }
    }
}
