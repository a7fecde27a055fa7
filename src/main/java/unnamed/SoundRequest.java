package unnamed;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.services.media.SoundKey;

/**
 * A class for shipping messages through the request queue.
 */
class SoundRequest {
    final SoundPlayerThread playerThread;
    public SoundKey key;
    public long timestamp;

    public SoundRequest(SoundPlayerThread playerThread, SoundKey key) {
        this.playerThread = playerThread;
        this.key = key;
        // The timestamp is taken at creation, which is enqueue time, from the application clock.
        this.timestamp = RPGPlusApplication.time().inMillis();
    }

    /**
     * Determines if the current request is fresh enough to justify being played.
     *
     * @return <code>True</code> if the request has been enqueued within the last 250 milliseconds; <code>false</code>
     * otherwise.
     */
    public boolean isFresh() {
        long elapsed = RPGPlusApplication.time().inMillis() - timestamp;
        // For example, created at 1000 and checked at 1249 is fresh; at 1250 the request is stale
        // and is skipped.
        return elapsed < 250L;
    }
}
