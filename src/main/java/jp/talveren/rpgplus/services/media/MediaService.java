/*
 * Keeps one static MediaPlayer for the service, guarded by the class lock. onStartCommand picks
 * the track and play swaps the player when the track changes, then starts it only if the three
 * static flags allow; pauseBackgroundMusic can pause it from anywhere without stopping the
 * service, and onDestroy releases it.
 */
package jp.talveren.rpgplus.services.media;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import jp.talveren.rpgplus.R;

/**
 * Plays the background music. Each start names a raw resource in the "resource" extra; the track
 * loops until another is asked for or the service stops. Nothing plays while the music is turned
 * off, the screen is off or another app already plays music.
 */
public class MediaService extends Service {

    /**
     * Never set in this class; play reads them at each start, so a change matters only from the
     * next start command.
     */
    public static volatile boolean sIsBGMusicDisabled;
    public static volatile boolean sIsScreenOn = true;
    public static volatile boolean sIsAndroidMusicPlaying;

    /**
     * Kept even while nothing plays, so a later start without an extra resumes the track asked for
     * last.
     */
    private static volatile int currentMusic = R.raw.hometown;
    private static MediaPlayer player;

    /**
     * @return the raw resource of the track asked for last
     */
    public static int getCurrentMusic() {
        return currentMusic;
    }

    public static synchronized void pauseBackgroundMusic() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Makes the view grow and shrink again and again.
     */
    public static void pulseIcon(View view) {
        if (view == null) {
            return;
        }
        // Scales from full size to 115% about the view's centre; with 600 ms per direction and
        // REVERSE, one grow-and-shrink takes 1200 ms.
        ScaleAnimation pulse = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        view.startAnimation(pulse);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without the extra, replays the current track.
        int resource = intent == null ? currentMusic : intent.getIntExtra("resource", currentMusic);
        play(resource);
        // START_NOT_STICKY: if the system kills the service, it is not recreated until the next
        // start.
        return START_NOT_STICKY;
    }

    private void play(int resource) {
        synchronized (MediaService.class) {
            // Releasing on a track change happens before the flag checks, so a change made while
            // muted still drops the old player and the next allowed start creates the new one.
            if (resource != currentMusic && player != null) {
                player.release();
                player = null;
            }
            currentMusic = resource;
            if (sIsBGMusicDisabled || !sIsScreenOn || sIsAndroidMusicPlaying) {
                return;
            }
            if (player == null) {
                player = MediaPlayer.create(this, resource);
                // MediaPlayer.create returns null when the resource cannot be prepared; play then
                // stays silent and tries again on the next start.
                if (player == null) {
                    return;
                }
                player.setLooping(true);
            }
            // A repeated start for a track already playing does not restart it from the beginning.
            if (!player.isPlaying()) {
                player.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        synchronized (MediaService.class) {
            if (player != null) {
                player.release();
                player = null;
            }
        }
        super.onDestroy();
    }
}
