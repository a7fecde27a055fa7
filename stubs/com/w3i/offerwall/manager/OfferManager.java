// Stand-in for W3i's list of the offers loaded so far.
package com.w3i.offerwall.manager;

import com.w3i.offerwall.business.OfferBasic;

public final class OfferManager extends ItemManager<OfferBasic> {
    private static final OfferManager sInstance = new OfferManager();

    private OfferManager() {
    }

    public static OfferManager getInstance() {
        return sInstance;
    }
}
