// Stand-in for W3i's answer to a call-to-action offer click: where to send the user.
package com.w3i.offerwall.business;

public class CTAOfferClickResponseData {
    private String redirectUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
