// Stand-in for W3i's screen starter: the video offer and the store page open as plain views of their addresses.
package com.w3i.offerwall.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ActivityManager {

    public void startComplexVideoOfferActivity(Context context, String videoUrl, String actionUrl, long offerId) {
        view(context, videoUrl);
    }

    public void moveToMarket(Context context, String url) {
        view(context, url);
    }

    private static void view(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
