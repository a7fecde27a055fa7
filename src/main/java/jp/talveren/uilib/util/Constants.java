package jp.talveren.uilib.util;

/**
 * Holds only static constants. Add a usage note beside each one.
 */
public class Constants {
	// add here constants you find useful and often needed
	// please comments a little their usage
	public static final int THOTTLE_DURATION = 1000;
}
