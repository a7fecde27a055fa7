/*
 * Single-method callback; implementations must handle a null response, which means no answer.
 */
package jp.talveren.rpgplus.controllers.communication;

import jp.talveren.rpgplus.data.json.ServerResponse;

/**
 * Told when a flushed batch has been answered: with the server's response, or null when nothing
 * was sent or the batch failed.
 */
public interface RequestListener {
    void onResponseReceived(ServerResponse response);
}
