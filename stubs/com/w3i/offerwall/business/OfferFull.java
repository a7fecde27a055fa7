// Stand-in for a W3i offer in full, as featured: the currencies it pays in.
package com.w3i.offerwall.business;

import java.util.List;

public class OfferFull {
    private List<PublisherCurrency> publisherCurrencies;

    public List<PublisherCurrency> getPublisherCurrencies() {
        return publisherCurrencies;
    }
}
