// Stand-in for W3i's handler of server answers, one method for each kind of request.
package com.w3i.offerwall.interfaces;

import android.content.Context;

import com.w3i.common.Response;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;

public interface IServerResponseHandler {
    void handleCreateSession(Response response);

    void handleEndSession(Response response);

    void handleGetDeviceBalance(Response response, Context context, W3iListener listener, boolean isVerbose);

    void handleGetHistory(Response response);

    void handleGetFeaturedOffer(Response response, Context context);

    void handleGetQualifiedOffers(Response response, Context context);

    void handleRedeemCurrency(Response response, Context context, W3iListener listener,
            GetDeviceBalanceResponseData balanceResponse, boolean isVerbose);

    void handleSaveOfferClick(Context context, Response response, long offerId);

    void handleActionTaken(Response response, Context context);
}
