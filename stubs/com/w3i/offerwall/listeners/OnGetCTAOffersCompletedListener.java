// Stand-in for W3i's listener told whether call-to-action offers arrived, and which.
package com.w3i.offerwall.listeners;

import com.w3i.offerwall.business.CTAOffer;

import java.util.ArrayList;

public interface OnGetCTAOffersCompletedListener {
    void onCompletion(boolean success, ArrayList<CTAOffer> offers);
}
