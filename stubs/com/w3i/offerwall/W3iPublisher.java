// Stand-in for W3i's offer wall publisher: shares the publisher's context; with no network there is no
// session to open or close, no wall to show and no balance to redeem.
package com.w3i.offerwall;

import android.content.Context;

import com.w3i.offerwall.manager.PublisherSharedDataManager;

public class W3iPublisher {

    public W3iPublisher(Context context, ApplicationInputs inputs) {
        PublisherSharedDataManager.setContext(context);
    }

    public void createSession() {
    }

    public void showOfferWall() {
    }

    public void endSession() {
    }

    /** No balance arrives without a network, so the listener is not called. */
    public void redeemCurrency(Context context, W3iListener listener) {
    }
}
