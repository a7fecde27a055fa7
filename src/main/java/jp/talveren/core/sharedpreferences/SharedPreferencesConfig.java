package jp.talveren.core.sharedpreferences;

import android.content.Context;
import android.os.Build;

/**
 * Utility class to provide compatibility in shared preference use.
 * This class checks the sdk version and sets the appropriate sharedPrefs mode to be used.
 */
public class SharedPreferencesConfig {
    /**
     * Name of the preferences file where settings are saved
     */
    public static final String SHARED_PREFS_FILE = "jp.talveren.core.sharedpreferences";

    /**
     * Key in preferences to save the UUID
     */
    public static final String UUID_SHARED_PREFERENCES_KEY = "udidOld";

    /**
     * The mode that has been setup with the previous call to getSharedPrefsMode(), -1 before the first call
     */
    private static int cachedSharedPrefsMode = -1;

    /**
     * Private because the class only exposes static members.
     */
    private SharedPreferencesConfig() {
        // empty constructor
    }

    /**
     * Chooses the mode for sharedPreferences based on the sdk version and caches it.
     *
     * @return The chosen mode for sharedPreferences based on the sdk version
     */
    @SuppressWarnings("deprecation")
    public static int getSharedPrefsMode() {

        // The SDK check runs only once. Later calls return the cached mode. Every thread would
        // compute the same value, so a race only repeats the check.
        if (cachedSharedPrefsMode == -1) {
            // Multi-process mode is used from Honeycomb on, and earlier versions fall back to
            // private mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                cachedSharedPrefsMode = Context.MODE_MULTI_PROCESS;
            } else {
                cachedSharedPrefsMode = Context.MODE_PRIVATE;
            }
        }

        return cachedSharedPrefsMode;
    }

}
