/*
 * Unchecked exception for configuration errors, built only through static factories that compose
 * the message from key and type names. forBadSetValue and forIncompleteConfig throw the exception
 * themselves, while forMissingValue and forClashingTypes return it for the caller to throw.
 */
package jp.talveren.rpgplus.utils;

import java.util.List;

/**
 * Signals an error related to configuration values
 */
public class ConfigurationException extends RuntimeException {

	private ConfigurationException(String detailMessage) {
		super(detailMessage);
	}

	public static ConfigurationException forBadSetValue(String key, Class<?> type, Object attemptedValue) {
		String typeName = type.getSimpleName();
		String valueString = String.valueOf(attemptedValue);
		// Because this throws, the declared return value is never produced.
		throw new ConfigurationException("Attempt to set " + typeName + " configuration value " + key + " to value " + valueString);
	}

	public static ConfigurationException forIncompleteConfig(List<String> missingListing) {
		StringBuilder builder = new StringBuilder("Incomplete Config, missing: ");
		for (String missing : missingListing) {
			// Every entry gets a trailing ", ", so ["a", "b"] gives "Incomplete Config, missing:
			// a, b, ".
			builder.append(missing).append(", ");
		}

		throw new ConfigurationException(builder.toString());
	}

	public static ConfigurationException forMissingValue(String key, Class<?> type) {
		StringBuilder message = new StringBuilder(type.getSimpleName());
		message.append(" configuration value for key ").append(key).append(" not found.");
		return new ConfigurationException(message.toString());
	}

	/**
	 * Example: an Integer under "level" requested as String reads "Integer configuration value for
	 * key level requested as a String".
	 */
	public static ConfigurationException forClashingTypes(String key, Class<?> actual, Class<?> requested) {
		StringBuilder message = new StringBuilder(actual.getSimpleName());
		message.append(" configuration value for key ").append(key).append(" requested as a ").append(requested.getSimpleName());
		return new ConfigurationException(message.toString());
	}

}
