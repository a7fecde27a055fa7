// Stand-in for Flurry's offer circle: with no network there are no offers, and the user cookies go nowhere.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppCircle {

    public List<Offer> getAllOffers(String hook) {
        return new ArrayList<Offer>();
    }

    public void clearUserCookies() {
    }

    public void addUserCookie(String key, String value) {
    }

    /** No offer is ever listed here, so there is none to accept. */
    public void acceptOffer(Context context, long offerId) {
    }
}
