package unnamed;

import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;

import jp.talveren.rpgplus.services.media.SoundKey;
import jp.talveren.rpgplus.services.media.SoundManager;

/**
 * Sound-player thread, which wakes up only when sounds are actually being played. The only interface is that of the <code>enqueue()</code> method, as well as
 * the ever-important <code>requestStop()</code>, which will allow the thread to die gently.
 */
public class SoundPlayerThread extends Thread {
    /**
     * Owner <code>SoundManager</code>.
     */
    final SoundManager soundManager;
    /**
     * Request queue. Implemented as a mutable list, because the queue will be manipulated by two threads. Access should always be synchronized,
     * lest the thread falls asleep and no one notices.
     */
    private final ArrayList<SoundRequest> queue = new ArrayList<SoundRequest>();
    /**
     * Context of the owner <code>SoundManager</code>.
     */
    private final Context context;
    /**
     * System <code>AudioManager</code>, used for retrieving system sound volume.
     */
    private final AudioManager audioManager;
    /**
     * Flag that becomes <code>true</code> when it is time to die.
     */
    private boolean stopped;

    /**
     * The AudioManager is fetched once here and reused for every playback.
     */
    public SoundPlayerThread(SoundManager soundManager, Context context) {
        super();
        this.soundManager = soundManager;
        this.context = context;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        stopped = false;
        setName("RPGSoundThread");
    }

    /**
     * Enqueues a sound playback request, ready to be processed.
     *
     * @param key Key of the sound we wish to play
     */
    public void enqueue(SoundKey key) {
        // Schedule a sound request
        SoundRequest request = new SoundRequest(this, key);

        // Enqueue it for playback
        synchronized (queue) {
            queue.add(request);
            // Wake up the player thread
            queue.notifyAll();
        }
    }

    /**
     * Yep. Stops the thread at the earliest convenience.
     */
    public void requestStop() {
        // Set before the wakeup, so a woken loop exits on its next check.
        stopped = true;
        // Wake up the thread if it's sleeping
        synchronized (queue) {
            queue.notifyAll();
        }
    }

    @Override
    public void run() {
        // Declared outside the loop, and cleared at the start of each iteration.
        SoundRequest request = null;

        // Continuously play sounds until it's time to wrap it up
        while (!stopped) {
            request = null;
            // Wait for something to happen to the queue
            synchronized (queue) {
                if (queue.isEmpty()) {
                    try {
                        // Wakes on enqueue or on a stop request. An interrupt clears the request
                        // and the loop goes on.
                        queue.wait();
                    } catch (InterruptedException ex) {
                        request = null;
                    }
                } else {
                    // Requests are taken from the head, in enqueue order.
                    request = queue.remove(0);
                }
            }

            // Did we get something?
            if (request != null && request.isFresh()) {
                // Yes: retrieve and play that sound
                int loadedSoundId = SoundManager.getLoadedSoundIds(soundManager).get(request.key.getResourceKey(), -1);

                // Only attempt to play sounds that have been loaded
                if (loadedSoundId != -1) {
                    // Load sound volumes from the system
                    float currentVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // The volume is the music stream's ratio; for example, 7 of 15 gives about
                    // 0.47 on both channels. No loop and normal rate.
                    SoundManager.getSoundPool(soundManager).play(
                            loadedSoundId,    // soundID
                            currentVolume,    // leftVolume
                            currentVolume,    // rightVolume
                            1,                // priority
                            0,                // loop
                            1.0f);            // rate
                }
            } // if isFresh
        } // while
    }
}
