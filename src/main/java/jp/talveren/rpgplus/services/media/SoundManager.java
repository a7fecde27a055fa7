/*
 * Plays short sound effects through one SoundPool, keyed by names that a subclass supplies.
 * initialize builds the pool and a player thread, then starts a background load task that gets the
 * name map, the shared loaded-id table and the player. play hands known keys to that player, while
 * unknown names are loaded from packaged assets or downloaded and registered for later calls.
 * destroyPool releases the pool and stops the player.
 */
package jp.talveren.rpgplus.services.media;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.util.SparseIntArray;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import jp.talveren.assetloader.AssetLoader;
import jp.talveren.assetloader.LoaderListener;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.utils.AssetUtils;

import unnamed.SoundLoadTask;
import unnamed.SoundPlayerThread;

public abstract class SoundManager<T extends SoundKey> {

	/**
	 * Created in initialize; play(T) enqueues on it and destroyPool stops it, so both need
	 * initialize to have run with a non-null context first.
	 */
	private SoundPlayerThread soundPlayer;
	/**
	 * Maps each SoundPool sound id to itself; play(String) adds every id it loads, and the same
	 * table goes to the load task and through getLoadedSoundIds.
	 */
	private volatile SparseIntArray loadedSoundIds = new SparseIntArray();

	private SoundPool soundPool;
	/**
	 * play(String) looks up the caller's name here and stores new sounds under the file's base
	 * name, so a later call with that name takes the fast path.
	 */
	Map<String, T> soundKeys;
	/**
	 * Volatile so a change from setEffectsEnabled on one thread is seen by play on another; when
	 * false, both play overloads do nothing.
	 */
	public volatile boolean areFxEnabled = true;

	// Context used to open the sound assets. Injected from the child class.
	private final Context context;

	@SuppressLint("NewApi")
	protected SoundManager(Context context) {
		this.context = context;
	}

	/**
	 * Does nothing when the context is null, leaving the pool, player and key map unset.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void initialize() {

		if (this.context != null) {
			this.soundKeys = getFriendlyNames();
			// At most four sounds play at once, on the music stream.
			this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			soundPlayer = new SoundPlayerThread(this, this.context);
			SoundLoadTask task = new SoundLoadTask(this, (Map) soundKeys, loadedSoundIds, soundPlayer, null);

			// Above SDK level 11 the task runs on the shared thread-pool executor instead of the
			// default one used by execute.
			if (Build.VERSION.SDK_INT > 11)
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				task.execute();
		}

	}

	public static SoundPool getSoundPool(SoundManager<?> manager) {
		return manager.soundPool;
	}

	public static Context getContext(SoundManager<?> manager) {
		return manager.context;
	}

	public static SparseIntArray getLoadedSoundIds(SoundManager<?> manager) {
		return manager.loadedSoundIds;
	}

	public boolean areEffectsEnabled() {
		return this.areFxEnabled;
	}

	public void setEffectsEnabled(boolean enabled) {
		this.areFxEnabled = enabled;
	}

	public void play(T sound) {
		if (this.areFxEnabled) {
			soundPlayer.enqueue(sound);
		}
	}

	/**
	 * A name not yet in soundKeys is only loaded on this call, not played; it is heard on a later
	 * call once registered.
	 */
	public void play(String soundFileName) {
		if (this.areFxEnabled) {
			// If we already know about this sound, just play it.
			SoundKey csound = soundKeys.get(soundFileName);
			if (csound != null) {
				this.play((T)csound);
			} else {
				// This is a new sound, load it.
				String soundAssetPath = AssetUtils.getSoundFileAssetPath(soundFileName);
				// Example: "hit" becomes "images/sfx/hit.mp3"; the last slash and last dot bracket
				// "hit", the key stored for the loaded sound.
				int firstSlashIndex = soundAssetPath.lastIndexOf("/");
				int dotIndex = soundAssetPath.lastIndexOf(".");
				final String fileBaseName = soundAssetPath.substring(firstSlashIndex + 1, dotIndex);
				switch (RPGPlusApplication.assets().isAvailable(File.class, soundAssetPath)) {
				case AssetLoader.SOURCE_ASSET:
					// The asset is available locally
					try {
						AssetFileDescriptor afd;
						// A missing asset throws IOException, which is swallowed, so nothing is
						// registered and the next call retries.
						afd = context.getAssets().openFd(soundAssetPath);
						int soundId = soundPool.load(afd, 1);
						Sound sound = new Sound(soundId);
						soundKeys.put(fileBaseName, (T)sound);
						loadedSoundIds.put(soundId, soundId);
					} catch (IOException e) {
						// No asset file with that name
					}
					break;
				// Any result other than SOURCE_ASSET downloads the file from the CDN; onFailure
				// ignores errors, leaving the name unregistered.
				default:
					// Not available locally, download it
					RPGPlusApplication.assets().loadAsync(File.class,
							RPGPlusApplication.getConfiguration().getAssetNetworkCdnUrlString(), soundAssetPath, null, new LoaderListener<Void, File>() {

								@Override
								public void onStartLoading(String key, Void param) {
								}

								@Override
								public void onProgress(String key, Void param, Integer progress) {
								}

								@Override
								public void onFinishLoading(String key, Void param, File file) {
									// Loads from the downloaded file's path and registers the
									// sound just as the asset branch does.
									int soundId = soundPool.load(file.getAbsolutePath(), 1);
									Sound sound = new Sound(soundId);
									soundKeys.put(fileBaseName, (T)sound);
									loadedSoundIds.put(soundId, soundId);
								}

								@Override
								public void onFailure(String key, Void param, int errorCode) {
								}
							});
					break;
				}
			}
		}
	}

	public void destroyPool() {
		if (this.soundPool != null)
			this.soundPool.release();
		soundPlayer.requestStop();
	}

	/**
	 * Supplies the initial name-to-key map that initialize stores and passes to the load task.
	 */
	protected abstract Map<String, T> getFriendlyNames();

	protected abstract Class<T> getSoundKeyType();

}
