// Stand-in for W3i's answer with the offers a device qualifies for, and how many there are in all.
package com.w3i.offerwall.business;

import java.util.List;

public class GetQualifiedOffersResponseData extends ResponseData {
    private List<OfferBasic> offers;
    private String totalOfferCount;

    public List<OfferBasic> getOffers() {
        return offers;
    }

    public String getTotalOfferCount() {
        return totalOfferCount;
    }
}
