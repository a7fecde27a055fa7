// Stand-in for W3i's listener told the balances that were redeemed.
package com.w3i.offerwall;

import com.w3i.offerwall.business.Balance;

import java.util.List;

public interface W3iCurrencyListener extends W3iListener {
    void onRedeem(List<Balance> balances);
}
