// Stand-in for W3i's listener told the receipt and the balances that were redeemed.
package com.w3i.offerwall;

import com.w3i.offerwall.business.Balance;

import java.util.List;

public interface W3iCurrencyListenerV2 extends W3iListener {
    void onRedeem(String receiptId, List<Balance> balances);
}
