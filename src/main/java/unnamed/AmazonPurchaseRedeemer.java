/*
 * Turns a completed Amazon in-app purchase response into a server redeem command, then notifies
 * the listener given at construction. The SKU, user ID and receipt token are read from the
 * response. They are sent as request parameters and also joined into a comma-separated key that is
 * passed along with the command.
 */
package unnamed;

import com.amazon.inapp.purchasing.PurchaseResponse;

import jp.talveren.inappbilling.amazon.AmazonPurchaser$AmazonPurchaserAdapter;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.fragments.addfunds.PurchaserDelegate;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.MapCommand;

public class AmazonPurchaseRedeemer
        implements AmazonPurchaser$AmazonPurchaserAdapter {
    private final PurchaserDelegate.PurchaseCompleteListener listener;

    public AmazonPurchaseRedeemer(PurchaserDelegate.PurchaseCompleteListener listener) {
        this.listener = listener;
    }


    @Override
    public void performPurchaseRedemption(PurchaseResponse purchaseResponse) {
        String sku = purchaseResponse.getReceipt().getSku();
        String userId = purchaseResponse.getUserId();
        // Newlines are stripped from the token here, so the same cleaned value goes into both the
        // key and the parameters.
        String purchaseToken = purchaseResponse.getReceipt().getPurchaseToken().replace("\n", "");

        // For example, SKU "gold100", user "u1" and token "t" give the key "gold100,u1,t".
        StringBuilder key = new StringBuilder();
        key.append(sku).append(',').append(userId).append(',').append(purchaseToken);

        ParamsMap params = new ParamsMap();
        params.put("android_commerce_product_id", sku);
        params.put("user_id", userId);
        params.put("raw_purchase_token", purchaseToken);

        new MapCommand("redeem_amazon_in_app_payment", "inapppurchase.androidinapppurchase", params, Command.SYNCHRONOUS_PERSIST, key.toString(), null);

        // The listener is called as soon as the command object is built, without waiting on any
        // server reply.
        this.listener.purchaseComplete();
    }
}
