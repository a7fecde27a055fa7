// Stand-in for a currency that a W3i offer pays in.
package com.w3i.offerwall.business;

public class PublisherCurrency {
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }
}
