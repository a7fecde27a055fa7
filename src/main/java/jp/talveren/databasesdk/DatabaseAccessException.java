package jp.talveren.databasesdk;

/**
 * Thrown when a database cannot be opened; it wraps the engine's own exception.
 */
public class DatabaseAccessException extends Exception {

	private static final long serialVersionUID = 1L;

	public DatabaseAccessException(Throwable cause) {
		super(cause);
	}
}
