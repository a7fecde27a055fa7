// Stand-in for W3i's server requests: with no network nothing is sent, so no balance is redeemed.
package com.w3i.offerwall.communication;

import android.content.Context;

import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;

public final class ServerRequestManager {
    private static final ServerRequestManager sInstance = new ServerRequestManager();

    private ServerRequestManager() {
    }

    public static ServerRequestManager getInstance() {
        return sInstance;
    }

    public void redeemCurrency(GetDeviceBalanceResponseData balance, W3iListener listener, Context context, boolean isVerbose) {
    }
}
