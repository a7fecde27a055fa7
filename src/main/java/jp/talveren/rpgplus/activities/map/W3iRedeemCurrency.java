/*
 * Redeems offer-wall currency and reports it to the game server. rewardPlayerFromW3i asks the
 * offer-wall publisher to redeem, with this object as the listener. For each balance, onRedeem
 * then creates a fresh instance that holds the receipt id, signature and amount, and starts a
 * PostbackThread. That thread sends these values with the active player's id as one HTTP GET.
 */
package jp.talveren.rpgplus.activities.map;

import android.app.Activity;

import com.w3i.offerwall.ApplicationInputs;
import com.w3i.offerwall.W3iCurrencyListenerV2;
import com.w3i.offerwall.W3iPublisher;
import com.w3i.offerwall.business.Balance;

import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Redeems the currency that the player earned on the W3i offer wall. Each redeemed balance is
 * reported to the game server, which credits the player, by PostbackThread.
 */
class W3iRedeemCurrency implements W3iCurrencyListenerV2 {
    /**
     * These three fields are filled only on the copies made in onRedeem; the listener instance
     * leaves them unset.
     */
    String transactionId;
    String signature;
    int currency;

    void rewardPlayerFromW3i(Activity activity) {
        new W3iPublisher(activity, new ApplicationInputs()).redeemCurrency(activity, this);
    }

    @Override
    public void onRedeem(String receiptId, List<Balance> balances) {
        // An empty balance list sends nothing, and each balance gets its own request with the same
        // receipt id.
        for (Balance balance : balances) {
            // A new holder per balance keeps each thread's values apart from those of the next
            // loop pass.
            W3iRedeemCurrency redeemed = new W3iRedeemCurrency();
            redeemed.transactionId = receiptId;
            redeemed.signature = balance.getSignature();
            redeemed.currency = balance.getAmount();
            new PostbackThread(redeemed).start();
        }
    }

    static class PostbackThread extends Thread
    {
    
        PostbackThread(W3iRedeemCurrency redeemCurrency)
        {
            super();
            this.redeemCurrency = redeemCurrency;
        }
    
        /**
         * The request runs on this separate thread because Android rejects network calls on the main
         * thread. Any exception is swallowed and the response is ignored.
         */
        public void run()
        {
            try
            {
                // The player id is read when the thread runs, not when the balance was redeemed.
                String playerID = RPGPlusApplication.gameModel().mActivePlayer.getPlayerID();
                // The postback path and the parameters tid, player_id, sig and currency are
                // appended to the configured server URL in that order.
                String url = RPGPlusApplication.getConfiguration().getServerUrlString() + "index.php/postbacks/w3i?tid=" + redeemCurrency.transactionId + "&player_id=" + playerID + "&sig=" + redeemCurrency.signature + "&currency=" + redeemCurrency.currency;
                HttpClient client = new DefaultHttpClient();
                client.execute(new HttpGet(url));
            }
            catch(Exception e) { }
        }
    
        final W3iRedeemCurrency redeemCurrency;
    }
}
