// Stand-in for W3i's answer with the offer history of the device and how many offers it holds in all.
package com.w3i.offerwall.business;

import java.util.List;

public class DeviceHistoryResponseData {
    private List<GetOfferHistoryResponseData> offerHistories;
    private int totalOfferCount;

    public List<GetOfferHistoryResponseData> getOfferHistories() {
        return offerHistories;
    }

    public int getTotalOfferCount() {
        return totalOfferCount;
    }
}
