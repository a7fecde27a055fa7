package jp.talveren.uilib.util;

import android.os.Build;

/**
 * Manage compatibility issues.<br/>
 * Provides static methods so various utils classes are able to handle properly different sdk versions<br/>
 */
public class CompatibilityManager {

	public static final String	KINDLE_FIRE_MODEL	= "Kindle Fire";

	/**
	 * API levels 11, 14 and 16 are the first Honeycomb, Ice Cream Sandwich and Jelly Bean
	 * releases. Each check is true at that level and above.
	 */
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean isHoneycomb() {
		return getSdkVersion() >= 11;
	}

	public static boolean isIceCreamSandwich() {
		return getSdkVersion() >= 14;
	}

	public static boolean isJellyBean() {
		return getSdkVersion() >= 16;
	}

	public static boolean isKindleFire() {
		// Exact, case-sensitive match against the device model string.
		return Build.MODEL.equals(KINDLE_FIRE_MODEL);
	}

}
