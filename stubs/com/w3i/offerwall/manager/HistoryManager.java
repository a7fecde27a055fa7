// Stand-in for W3i's list of the offer history loaded so far.
package com.w3i.offerwall.manager;

import com.w3i.offerwall.business.GetOfferHistoryResponseData;

public final class HistoryManager extends ItemManager<GetOfferHistoryResponseData> {
    private static final HistoryManager sInstance = new HistoryManager();

    private HistoryManager() {
    }

    public static HistoryManager getInstance() {
        return sInstance;
    }
}
