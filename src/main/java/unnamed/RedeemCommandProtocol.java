/*
 * Reports the result of a purchase redemption command built by InAppPurchaseAdapter: success calls
 * the purchase-complete listener, and failure shows a short error toast. With a null listener,
 * both outcomes do nothing.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.fragments.addfunds.PurchaserDelegate;
import jp.talveren.rpgplus.models.communication.CommandProtocol;

class RedeemCommandProtocol implements CommandProtocol {

    final InAppPurchaseAdapter purchaser;
    private final Context context;
    private final PurchaserDelegate.PurchaseCompleteListener purchaseListener;

    RedeemCommandProtocol(InAppPurchaseAdapter purchaser, Context context, PurchaserDelegate.PurchaseCompleteListener purchaseListener){
        this.purchaser = purchaser;
        this.context = context;
        this.purchaseListener = purchaseListener;
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, String reason, String description) {
        // The toast also depends on the listener, and the reason and description from the error
        // are not shown.
        if (purchaseListener != null) {
            Toast.makeText(context, R.string.common_error_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        if (purchaseListener != null) {
            purchaseListener.purchaseComplete();
        }
    }
}
