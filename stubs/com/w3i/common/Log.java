// Stand-in for W3i's log: hands on to Android's log under the tag "W3i".
package com.w3i.common;

public final class Log {
    private static final String TAG = "W3i";

    private Log() {
    }

    public static void d(String message) {
        android.util.Log.d(TAG, message);
    }

    public static void e(String message) {
        android.util.Log.e(TAG, message);
    }
}
