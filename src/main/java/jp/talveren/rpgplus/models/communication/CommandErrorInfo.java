package jp.talveren.rpgplus.models.communication;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/*
 * This class is here as a wrapper around all the errors that can occur as a Command is sent back
 * from the server, so that the classes that make the Command calls can have some sort of indication
 * as to the result of the call.
 * 
 * Most set*Error() methods only take effect while no error is set; the error stays until
 * reset() is called.
 */
public class CommandErrorInfo {
	/**
	 * setNetworkRelatedError(String) matches these values with equals, so callers must pass these
	 * exact names.
	 */
	public static String ERROR_INVALID_SEQUENCE_NUMBER = "ERROR_INVALID_SEQUENCE_NUMBER";
	public static String ERROR_SEQUENCE_NUMBER_TOO_LOW = "ERROR_SEQUENCE_NUMBER_TOO_LOW";
	public static String ERROR_SEQUENCE_NUMBER_TOO_HIGH = "ERROR_SEQUENCE_NUMBER_TOO_HIGH";
	public static String ERROR_MD5 = "ERROR_MD5";
	public static String ERROR_HTTP = "ERROR_HTTP";
	public static String ERROR_NETWORK = "ERROR_NETWORK";
	public static String ERROR_SOCKET_TIMEOUT = "ERROR_SOCKET_TIMEOUT";
	public static String ERROR_SERVER_SIDE = "ERROR_SERVER_SIDE";
	public static String ERROR_INVALID_SESSION = "ERROR_INVALID_SESSION";
	public static String ERROR_USER_BANNED = "ERROR_USER_BANNED";
	public static String ERROR_GAME_DOWN = "ERROR_GAME_DOWN";
	public static String ERROR_SERVER_DATA_CORRUPTED = "ERROR_SERVER_DATA_CORRUPTED";
	public static String ERROR_UNKNOWN = "ERROR_UNKNOWN";

	// Command sequence numbers collected until reset() is called.
	private static ArrayList<Integer> cmdSequenceNumbers = new ArrayList<Integer>();

	/**
	 * All state is static, so the whole app holds one error at a time, along with one message and
	 * one sequence list.
	 */
	private static String error = null;
	private static Throwable commandException = null;
	/**
	 * Message and title start as "" and reset() returns them to "", never null. Title is assigned
	 * nowhere except reset().
	 */
	private static String message = "";
	private static String title = "";

	
	/*
	 * Adds the Command's sequence number to the array
	 */
	public static void addCmdSequenceNumber(int cmdSequenceNumber) {
		cmdSequenceNumbers.add(cmdSequenceNumber);
	}
	
	/**
	 * Returns all the sequence numbers 
	 */
	public static List<Integer> getCmdSequenceNumbers(){
		// This is the live list, not a copy, so reset() also empties what callers already hold.
		return cmdSequenceNumbers;
	}

	public static Throwable getCommandException() {
		return commandException;
	}

	/**
	 * Returns the current error condition
	 */
	public static String getError() {
		return error;
	}

	/**
	 * Returns the string representation of the error message
	 */
	public static String getMessage() {
		return message;
	}

	/**
	 * Gets the title associated with the error message
	 */
	public static String getTitle() {
		return title;
	}

	/**
	 * Simple boolean to give callers idea of whether an error condition has
	 * arisen.
	 */
	public static boolean isErrorCondition() {
		// True from the first successful setter until reset(). getMessage() can still be "" after
		// setInvalidSessionIdError or the sequence number setters, which set no message.
		return (error != null);
	}

	/*
	 * Resets the error condition and message, as well as the cmdSequenceNumbers
	 * array
	 */
	public static void reset() {
		error = null;
		commandException = null;
		cmdSequenceNumbers.clear();
		message = "";
		title = "";
	}

	/**
	 * Sets the error that indicates the game is down for maintenance
	 */
	public static void setGameDownError() {
		// The first error wins. This and every other guarded setter are ignored once an error is
		// set, until reset().
		if (error == null) {
			CommandErrorInfo.error = ERROR_GAME_DOWN;
			CommandErrorInfo.message = "The game is down for maintenance. Please try again later.";
		}
	}

	/**
	 * Sets the invalid sequence number error
	 */
	public static void setInvalidSequenceNumberError() {
		if (error == null) {
			CommandErrorInfo.error = ERROR_INVALID_SEQUENCE_NUMBER;
			CommandErrorInfo.message = "There was a problem with talking to the server.";
		}
	}
	
	/**
	 * Sets the invalid session error, without a message
	 */
	public static void setInvalidSessionIdError() {
		if (error == null) {
			// The message is left unchanged, so it is usually "" and onCommandError passes "" for
			// this error.
			CommandErrorInfo.error = ERROR_INVALID_SESSION;
		}
	}

	/**
	 * Sets the error that indicates invalid data failed the md5 check
	 */
	public static void setMD5Error() {
		if (error == null) {
			CommandErrorInfo.error = ERROR_MD5;
			CommandErrorInfo.message = "Dragon Realms wasn't able to load due to invalid data! Please delete and reinstall the app to continue playing.";
		}
	}

	/**
	 * Sets a network-related error from its error name; this replaces any earlier error
	 */
	public static void setNetworkRelatedError(String error) {
		// Null, or any name not listed here, ends in ERROR_UNKNOWN.
		if (ERROR_NETWORK.equals(error)) {
			CommandErrorInfo.error = ERROR_NETWORK;
			CommandErrorInfo.message = "Cannot connect to server.\nYou must have access to the internet to use this application.";
		} else if (ERROR_SOCKET_TIMEOUT.equals(error)) {
			CommandErrorInfo.error = ERROR_SOCKET_TIMEOUT;
			CommandErrorInfo.message = "Cannot connect to server.\nYou must have access to the internet to use this application.";
		} else if (ERROR_HTTP.equals(error)) {
			CommandErrorInfo.error = ERROR_HTTP;
			CommandErrorInfo.message = "Cannot connect to server.\nYou must have access to the internet to use this application.";
		} else if (ERROR_SERVER_DATA_CORRUPTED.equals(error)) {
			CommandErrorInfo.error = ERROR_SERVER_DATA_CORRUPTED;
			CommandErrorInfo.message = "There was a problem with talking to the server.";
		} else {
			CommandErrorInfo.error = ERROR_UNKNOWN;
			CommandErrorInfo.message = "An Unknown Error Happened.";
		}
	}

	/**
	 * Sets a network-related error from the thrown exception; this replaces any earlier error
	 */
	public static void setNetworkRelatedError(Throwable e) {
		// Branch order matters: ClientProtocolException and SocketTimeoutException are both
		// IOExceptions, so testing IOException first would map them to ERROR_HTTP. A null e
		// matches nothing and gives ERROR_UNKNOWN.
		if (e instanceof ClientProtocolException) {
			CommandErrorInfo.error = ERROR_NETWORK;
			CommandErrorInfo.message = "Cannot connect to server.\nYou must have access to the internet to use this application.";
		} else if (e instanceof SocketTimeoutException) {
			CommandErrorInfo.error = ERROR_SOCKET_TIMEOUT;
			CommandErrorInfo.message = "Cannot connect to server.\nYou must have access to the internet to use this application.";
		} else if (e instanceof IOException) {
			CommandErrorInfo.error = ERROR_HTTP;
			CommandErrorInfo.message = "Cannot connect to server.\nYou must have access to the internet to use this application.";
		} else {
			CommandErrorInfo.error = ERROR_UNKNOWN;
			CommandErrorInfo.message = "An Unknown Error Happened.";
		}
	}

	/**
	 * Sets the sequence number too high error
	 */
	public static void setSequenceNumberTooHighError() {
		if (error == null) {
			CommandErrorInfo.error = ERROR_SEQUENCE_NUMBER_TOO_HIGH;
		}
	}

	/**
	 * Sets the sequence number too low error
	 */
	public static void setSequenceNumberTooLowError() {
		if (error == null) {
			CommandErrorInfo.error = ERROR_SEQUENCE_NUMBER_TOO_LOW;
		}
	}

	/**
	 * Sets a server side error with the given message, or a default one
	 * 
	 * @param message
	 */
	public static void setServerSideError(String message) {
		if (error == null) {
			// Null gets the default text, but "" is kept as given. setUnknownError replaces "" as
			// well.
			if (message != null) {
				CommandErrorInfo.message = message;
			} else {
				CommandErrorInfo.message = "There was a problem with talking to the server.";
			}
			CommandErrorInfo.error = ERROR_SERVER_SIDE;
		}
	}

	/**
	 * Sets an unknown error with a custom message
	 * 
	 * @param error_message
	 */
	public static void setUnknownError(String error_message) {
		if (error == null) {
			if (error_message != null && !"".equals(error_message)) {
				CommandErrorInfo.message = error_message;
			} else {
				CommandErrorInfo.message = "An Unknown Error Happened.";
			}
			CommandErrorInfo.error = ERROR_UNKNOWN;
		}
	}

	/**
	 * Only an exception recorded while no error is set is kept. After any other error,
	 * getCommandException() stays null until reset().
	 */
	public static void setUnknownException(Throwable e) {
		if (error == null) {
			commandException = e;
			CommandErrorInfo.error = ERROR_UNKNOWN;
			CommandErrorInfo.message = "An Unknown Error Happened.";
		}
	}

	/**
	 * Sets an error that indicates a player has been banned
	 */
	public static void setUserBannedError() {
		if (error == null) {
			CommandErrorInfo.error = ERROR_USER_BANNED;
			CommandErrorInfo.message = "You have been banned from the game. Please contact support.";
		}
	}

	/**
	 * Private so the class is used only through its static members.
	 */
	private CommandErrorInfo() {
	}

}
