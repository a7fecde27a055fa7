package jp.talveren.rpgplus.activities.map;

import android.app.Activity;

import com.w3i.offerwall.ApplicationInputs;
import com.w3i.offerwall.W3iCurrencyListenerV2;
import com.w3i.offerwall.W3iPublisher;
import com.w3i.offerwall.business.Balance;

import java.util.List;

/**
 * Redeems the currency that the player earned on the W3i offer wall. Each redeemed balance is
 * reported to the game server, which credits the player, by W3iRedeemCurrency$1.
 */
class W3iRedeemCurrency implements W3iCurrencyListenerV2 {
    String transactionId;
    String signature;
    int currency;

    void rewardPlayerFromW3i(Activity activity) {
        new W3iPublisher(activity, new ApplicationInputs()).redeemCurrency(activity, this);
    }

    @Override
    public void onRedeem(String receiptId, List<Balance> balances) {
        for (Balance balance : balances) {
            W3iRedeemCurrency redeemed = new W3iRedeemCurrency();
            redeemed.transactionId = receiptId;
            redeemed.signature = balance.getSignature();
            redeemed.currency = balance.getAmount();
            new W3iRedeemCurrency$1(redeemed).start();
        }
    }
}
