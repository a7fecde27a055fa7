// Stand-in for a W3i offer as listed: its name and the currencies it pays in.
package com.w3i.offerwall.business;

import java.util.List;

public class OfferBasic {
    private String displayName;
    private List<PublisherCurrency> publisherCurrencies;

    public String getDisplayName() {
        return displayName;
    }

    public List<PublisherCurrency> getPublisherCurrencies() {
        return publisherCurrencies;
    }
}
