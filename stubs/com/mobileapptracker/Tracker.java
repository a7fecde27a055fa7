// Stand-in for MobileAppTracking's install tracker: it is handed the referrer broadcast and sends nothing.
package com.mobileapptracker;

import android.content.Context;
import android.content.Intent;

public class Tracker {

    public void onReceive(Context context, Intent intent) {
    }
}
