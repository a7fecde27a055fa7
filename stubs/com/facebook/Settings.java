// Stand-in for the Facebook SDK's settings: the install is published to no network.
package com.facebook;

import android.content.Context;

public final class Settings {

    private Settings() {
    }

    public static void publishInstallAsync(Context context, String applicationId) {
    }
}
