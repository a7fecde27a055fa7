package jp.talveren.inappbilling;

/**
 * Told of a purchaser's errors, with a message for the player.
 */
public interface Purchaser$OnErrorListener {
    void onError(String errorMessage);
}
