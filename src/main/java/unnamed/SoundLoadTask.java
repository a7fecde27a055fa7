package unnamed;

import android.os.AsyncTask;
import android.util.SparseIntArray;

import java.util.Map;

import jp.talveren.rpgplus.services.media.SoundKey;
import jp.talveren.rpgplus.services.media.SoundManager;

/**
 * Simple class for pre-loading all of our sounds.
 */
public class SoundLoadTask extends AsyncTask<Void, Void, Void> {
    /**
     * Owner <code>SoundManager</code>.
     */
    final SoundManager soundManager;
    /**
     * Registered sound keys to pre-load.
     */
    private final Map<?, SoundKey> keys;
    /**
     * Map of loaded sound IDS, organized by resource ID.
     */
    private final SparseIntArray loadedIds;
    /**
     * Sound playing thread.
     */
    private final SoundPlayerThread playerThread;

    /**
     * The marker argument is ignored; it only selects this overload.
     */
    public SoundLoadTask(SoundManager soundManager, Map<?, SoundKey> keys, SparseIntArray loadedIds,
                         SoundPlayerThread playerThread, Object accessMarker) {
        this(soundManager, keys, loadedIds, playerThread);
    }

    private SoundLoadTask(SoundManager soundManager, Map<?, SoundKey> keys, SparseIntArray loadedIds,
                          SoundPlayerThread playerThread) {
        super();
        this.soundManager = soundManager;
        this.keys = keys;
        this.loadedIds = loadedIds;
        this.playerThread = playerThread;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Pre-load all registered sounds
        for (Map.Entry<?, SoundKey> entry : keys.entrySet()) {
            SoundKey key = entry.getValue();
            int resourceKey = key.getResourceKey();
            // Priority 1. SoundPool loads asynchronously, so the returned id is stored before the
            // sample may be ready to play.
            int loadedSoundId = SoundManager.getSoundPool(soundManager).load(SoundManager.getContext(soundManager), resourceKey, 1);
            // Keyed by resource id, so keys sharing a resource overwrite one entry.
            loadedIds.put(resourceKey, loadedSoundId);
        }
        // Start the thread
        playerThread.start();

        // The player thread is started only after every load call has been issued, so its lookups
        // find the ids already stored.
        return null;
    }
}
