/*
 * Reacts to billing setup completion. It records on otherPurchaser whether billing is supported,
 * tells the receiver if one was given, and on success starts an async inventory query with
 * otherPurchaser's inventory listener. If the helper rejects the query with IllegalStateException,
 * a toast and an error report carry the setup result's code and message.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabHelper$OnIabSetupFinishedListener;
import com.android.vending.billing.util.IabResult;

import jp.talveren.inappbilling.BillingSupportNotificationReceiver;
import jp.talveren.inappbilling.Purchaser$OnErrorListener;
import jp.talveren.inappbilling.R$string;
import jp.talveren.inappbilling.google.GooglePurchaser;

public class PurchaseSetupListener implements IabHelper$OnIabSetupFinishedListener
{
    final GooglePurchaser purchaser;
    private final IabHelper helper;
    private final Purchaser$OnErrorListener errorListener;
    private final GooglePurchaser otherPurchaser;
    private final BillingSupportNotificationReceiver receiver;

    public PurchaseSetupListener(GooglePurchaser purchaser, IabHelper helper, GooglePurchaser otherPurchaser, Purchaser$OnErrorListener errorListener)
    {
        // Passes a null receiver, so the setup result is then not sent to any receiver.
        this(purchaser, helper, otherPurchaser, errorListener, (BillingSupportNotificationReceiver) null);
    }

    public PurchaseSetupListener(GooglePurchaser purchaser, IabHelper helper, GooglePurchaser otherPurchaser, Purchaser$OnErrorListener errorListener, BillingSupportNotificationReceiver receiver)
    {
        this.purchaser = purchaser;
        this.helper = helper;
        this.otherPurchaser = otherPurchaser;
        this.errorListener = errorListener;
        this.receiver = receiver;
    }

    @Override
    public void onIabSetupFinished(IabResult result)
    {
        Log.d(GooglePurchaser.getTag(), "Setup finished.");
        boolean success = result.isSuccess();
        // Support is recorded before the receiver is told, on both success and failure.
        otherPurchaser.setBillingSupported(success);
        if (receiver != null)
        {
            receiver.onBillingSupported(success);
        }
        // A failed setup ends here, with nothing queried and no error reported.
        if (success)
        {
            Log.d(GooglePurchaser.getTag(), "Setup successful. Querying inventory.");
            try
            {
                helper.queryInventoryAsync(GooglePurchaser.getInventoryListener(otherPurchaser));
            }
            catch (IllegalStateException e)
            {
                // The code and message reported are the setup result's, since the caught exception
                // is not read.
                int resultCode = result.getResponse();
                String message = result.getMessage();
                String toastMessage = GooglePurchaser.getHostActivity(otherPurchaser).getString(R$string.failed_to_query_inventory, resultCode, message);
                Toast.makeText(GooglePurchaser.getHostActivity(otherPurchaser), toastMessage, Toast.LENGTH_SHORT).show();
                errorListener.onError(toastMessage);
            }
        }
    }
}
