// Stand-in for W3i's answer with the featured offer.
package com.w3i.offerwall.business;

public class GetFeaturedOfferResponseData extends ResponseData {
    private OfferFull offerFull;

    public OfferFull getOfferFull() {
        return offerFull;
    }
}
