// Stand-in for W3i's dialogs: the messages, violations and featured offer are logged, not shown.
package com.w3i.offerwall.manager;

import android.content.Context;

import com.w3i.common.Log;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;

import java.util.List;

public final class DialogManager {
    private static final DialogManager sInstance = new DialogManager();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return sInstance;
    }

    public void showMessagesDialog(Context context, List<String> messages, List<String> violations) {
        Log.d("Messages: " + messages + ", violations: " + violations);
    }

    public void showFeaturedOfferDialog(Context context, GetFeaturedOfferResponseData featuredOffer) {
        Log.d("Featured offer with " + featuredOffer.getOfferFull().getPublisherCurrencies());
    }
}
