package jp.talveren.networksdk;

/**
 * Reports a native crash to ACRA; the message holds the compressed native log.
 */
public class SignalException extends Exception {

    private static final long serialVersionUID = 1L;

    public SignalException(String message) {
        super(message);
    }
}
