// Stand-in for W3i's answer to an offer click: the video and action to show, or the store page to open.
package com.w3i.offerwall.business;

public class SaveOfferClickResponseData extends ResponseData {
    private String videoUrl;
    private String actionUrl;
    private String redirectURL;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getRedirectURL() {
        return redirectURL;
    }
}
