package jp.talveren.rpgplus.utils;

/**
 * Enum of all market/distribution types for the app.
 *
 */
public enum AppMarketType {
	/**
	 * getName returns the lowercase, hyphenated string, not the constant name.
	 */
	GOOGLE("google"), AMAZON("amazon"), GET_JAR_GOOGLE("getjar-google"), GET_JAR_AMAZON("getjar-amazon");
	private final String marketName;
	AppMarketType(String marketType) {
		marketName = marketType;
	}
	
	public String getName() {
		return marketName;
	}
}
