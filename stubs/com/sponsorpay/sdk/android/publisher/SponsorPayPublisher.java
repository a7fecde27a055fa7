// Stand-in for SponsorPay's offer wall: the intent that asks for the wall for a user. No app here answers it.
package com.sponsorpay.sdk.android.publisher;

import android.content.Context;
import android.content.Intent;

public final class SponsorPayPublisher {

    private SponsorPayPublisher() {
    }

    public static Intent getIntentForOfferWallActivity(Context context, String userId) {
        return new Intent("com.sponsorpay.OFFER_WALL").putExtra("user_id", userId);
    }
}
