// Stand-in for W3i's shared publisher data: the context of the publisher last made.
package com.w3i.offerwall.manager;

import android.content.Context;

public final class PublisherSharedDataManager {
    private static Context sContext;

    private PublisherSharedDataManager() {
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context;
    }
}
