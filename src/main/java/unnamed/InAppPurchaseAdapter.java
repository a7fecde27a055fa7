package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.talveren.inappbilling.google.GooglePurchaser;
import jp.talveren.inappbilling.google.GooglePurchaser$GooglePurchaserAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.fragments.addfunds.PurchaserDelegate;
import jp.talveren.rpgplus.models.LocalCommerceProduct;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.MapCommand;

/**
 * Supplies the Google purchaser with product ids, preferences and the device uuid, and redeems
 * signed purchases.
 */
public class InAppPurchaseAdapter implements GooglePurchaser$GooglePurchaserAdapter {

    private final Context context;
    private final PurchaserDelegate.PurchaseCompleteListener purchaseListener;

    /**
     * Context and listener stay null here, so a redemption made through this adapter shows no
     * toast and reports no completion.
     */
    public InAppPurchaseAdapter(){
        this(null, null);
    }

    public InAppPurchaseAdapter(Context context, PurchaserDelegate.PurchaseCompleteListener listener) {
        this.context = context;
        this.purchaseListener = listener;
    }
    /**
     * Returns the product ids of all commerce products known to the game.
     *
     * @return the product ids of all commerce products.
     */
    @Override
    public List<String> getCommerceProductSkus() {
        // One id is added per known product, so an empty product manager yields an empty list.
        Collection<LocalCommerceProduct> localProducts = RPGPlusApplication.gameModel().mCommerceProductManager.values();
        List<String> productIds = new ArrayList<String>();
        for(LocalCommerceProduct lcProduct : localProducts){
            productIds.add(lcProduct.mCommerceProduct.mProductId);
        }
        return productIds;
    }


    /**
     * Returns the SharedPreferencesEditor configured for the game.
     */
    @Override
    public SharedPreferences.Editor getSharedPreferencesEditor() {
        return RPGPlusApplication.getSharedPreferences().edit();
    }

    /**
     * Returns the uuid string for the device.
     */
    @Override
    public String getUuidString() {
        return RPGPlusApplication.getConfiguration().getUuid();
    }

    /**
     * Builds and fires the redemption command.  If startup is not complete yet,
     * stores the data in the shared preferences instead.
     *
     * @param startId       start id stored with a pending purchase
     * @param signedData    the signed purchase data
     * @param signature     the signature of the purchase data
     */
    @Override
    public void performPurchaseRedemption(int startId, String signedData, String signature) {
        // Locking on the GooglePurchaser class serializes redemptions across all adapter
        // instances, so the startup check and the send or store act as one step.
        synchronized(GooglePurchaser.class) {   // only allow running this for one object at a time
            // Until startup completes, the purchase is not sent but kept in preferences.
            if (RPGPlusApplication.controller().mCommandQueue.mIsStartupComplete) {
                ParamsMap params = new ParamsMap();
                params.put("response_data", signedData);
                try {
                    // Only the signature is URL-encoded in the params. The receipt below uses the
                    // raw signature. UTF-8 is a charset every Java platform must support, so the
                    // catch is not reached in practice.
                    params.put("signature", URLEncoder.encode(signature, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                //receipt: signed data and signature, separated by a comma.
                StringBuilder builder = new StringBuilder();
                // Example: signedData "{a}" and signature "s=" give the receipt "{a},s=".
                builder.append(signedData);
                builder.append(',');
                builder.append(signature);
                RedeemCommandProtocol protocol = new RedeemCommandProtocol(this, context, purchaseListener);
                new MapCommand("redeem", "inapppurchase.androidinapppurchase", params, Command.SYNCHRONOUS_PERSIST, builder.toString(), protocol);

            } else {
                //if the app isn't ready, store the purchase in the shared preferences.
                SharedPreferences.Editor editor_addfunds = getSharedPreferencesEditor();
                // These three keys hold a single pending purchase. Another call before startup
                // overwrites them.
                editor_addfunds.putInt("addFundsStartId", startId);
                editor_addfunds.putString("addFundsSignedData", signedData);
                editor_addfunds.putString("addFundsSig", signature);

                // commit writes synchronously and returns only after the values are saved.
                editor_addfunds.commit();
            }
        }
    }

}
