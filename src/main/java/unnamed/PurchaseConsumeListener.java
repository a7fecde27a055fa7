/*
 * Handles the end of a billing consume call. On success it checks the purchase's developer payload
 * against the purchaser's known payloads. If the payload is found, it removes it, saves the
 * shortened list, asks the adapter to redeem the purchase and clears the in-progress flag. An
 * unknown payload or a failed save shows a short toast and reports the message to the error
 * listener. A failed consume is only logged.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper$OnConsumeFinishedListener;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;

import java.io.IOException;
import java.util.ArrayList;

import jp.talveren.inappbilling.Purchaser$OnErrorListener;
import jp.talveren.inappbilling.R$string;
import jp.talveren.inappbilling.google.GooglePurchaser;

public class PurchaseConsumeListener implements IabHelper$OnConsumeFinishedListener
{
    final GooglePurchaser purchaser;
    private final Purchaser$OnErrorListener errorListener;
    private final GooglePurchaser otherPurchaser;

    public PurchaseConsumeListener(GooglePurchaser purchaser, GooglePurchaser otherPurchaser, Purchaser$OnErrorListener errorListener)
    {
        this.purchaser = purchaser;
        this.otherPurchaser = otherPurchaser;
        this.errorListener = errorListener;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result)
    {
        Log.d(GooglePurchaser.getTag(), "Consumption finished. Purchase: " + purchase + ", result: " + result);
        if (result.isSuccess())
        {
            /* Successfully consumed, so the purchase is redeemed if its payload is known.
             */
            Log.d(GooglePurchaser.getTag(), "Consumption successful. Provisioning.");
            String originalJson = purchase.getOriginalJson();
            String signature = purchase.getSignature();
            String devPayload = purchase.getDeveloperPayload();
            // Payloads are read from purchaser, but they are saved and redeemed through
            // otherPurchaser.
            ArrayList<String> payloads = GooglePurchaser.getPayloads(purchaser);
            if (payloads.contains(devPayload))
            {
                payloads.remove(devPayload);
                try
                {
                    // Order matters: if saving throws IOException, both redemption and clearing
                    // the in-progress flag are skipped, and neither error path here clears that
                    // flag.
                    GooglePurchaser.savePayloads(otherPurchaser, payloads);
                    GooglePurchaser.getAdapter(otherPurchaser).performPurchaseRedemption(0, originalJson, signature);
                    GooglePurchaser.setPurchaseInProgress(otherPurchaser, false);
                }
                catch (IOException e)
                {
                    // The message comes from the host activity's resources; the same text is shown
                    // in the toast and passed to the error listener.
                    String message = GooglePurchaser.getHostActivity(otherPurchaser).getString(R$string.purchase_serialization_failed);
                    Toast.makeText(GooglePurchaser.getHostActivity(otherPurchaser), message, Toast.LENGTH_SHORT).show();
                    errorListener.onError(message);
                }
            }
            else
            {
                String message = GooglePurchaser.getHostActivity(otherPurchaser).getString(R$string.purchase_verification_failed);
                Toast.makeText(GooglePurchaser.getHostActivity(otherPurchaser), message, Toast.LENGTH_SHORT).show();
                errorListener.onError(message);
            }
        }
        Log.d(GooglePurchaser.getTag(), "End consumption flow.");
    }
}
