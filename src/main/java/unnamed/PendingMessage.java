package unnamed;

import android.os.Handler;

/**
 * Holds the data of a message together with the handler that receives it.
 */
public final class PendingMessage {
    /**
     * The handler to invoke.
     */
    public Handler handler;

    /**
     * The name of the invocation handler.
     */
    public String name;

    /**
     * The path of the message.
     */
    public String path;

    /**
     * The fields are public and mutable, and callers fill them in directly.
     */
    public long timestamp;

    public String token;
}
