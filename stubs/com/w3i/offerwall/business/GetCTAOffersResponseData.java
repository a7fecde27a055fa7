// Stand-in for W3i's answer listing call-to-action offers.
package com.w3i.offerwall.business;

import java.util.ArrayList;

public class GetCTAOffersResponseData {
    private ArrayList<CTAOffer> offers;

    public ArrayList<CTAOffer> getOffers() {
        return offers;
    }
}
