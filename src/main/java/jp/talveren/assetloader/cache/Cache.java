/*
 * Keeps parsed assets in memory, keyed by path, on top of the platform LruCache, and subclasses
 * supply each entry's size. Storing a RecyclingBitmapDrawable raises its cached mark. Any removal
 * lowers the mark again through entryRemoved, whether by eviction, replacement, delete or clear.
 */
package jp.talveren.assetloader.cache;

import android.util.LruCache;

import jp.talveren.assetloader.concurrent.Task;
import jp.talveren.assetloader.interfaces.AssetCache;
import jp.talveren.assetloader.types.RecyclingBitmapDrawable;

/**
 * The small in-memory LRU cache of a parser. Entries are measured with {@link #getSizeOf}, in KB,
 * and the cache holds an eighth of the VM's memory. A {@link RecyclingBitmapDrawable} is marked as
 * cached while it is held, so its bitmap is not recycled under the cache.
 */
public abstract class Cache<Result> implements AssetCache<Result> {

	private final LruCache<String, Result> mLru;

	public Cache() {
		// Capacity is in KB, the same unit getSizeOf returns: with a 256 MB heap limit, 262144 KB
		// / 8 = 32768 KB.
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mLru = new LruCache<String, Result>(maxKb) {
			@Override
			protected int sizeOf(String key, Result value) {
				return getSizeOf(value);
			}

			@Override
			protected void entryRemoved(boolean evicted, String key, Result oldValue, Result newValue) {
				if (oldValue instanceof RecyclingBitmapDrawable) {
					((RecyclingBitmapDrawable) oldValue).setIsCached(false);
				}
			}
		};
	}

	/**
	 * @return the memory the result takes, in KB
	 */
	public abstract int getSizeOf(Result result);

	@Override
	public <CallbackParams> void addToCache(String path, CallbackParams callbackParam, Result object) {
		if (object instanceof RecyclingBitmapDrawable) {
			((RecyclingBitmapDrawable) object).setIsCached(true);
		}
		mLru.put(path, object);
	}

	@Override
	public <CallbackParams> Result getFromCache(String path, CallbackParams callbackParam,
			Task<String, Integer, Result> publisher) {
		// callbackParam and publisher are not used here; the lookup is by path alone.
		return mLru.get(path);
	}

	@Override
	public void deleteInCache(String path) {
		mLru.remove(path);
	}

	@Override
	public void clear() {
		mLru.evictAll();
	}

	@Override
	public boolean isInCache(String path) {
		// get counts as a use, so testing for presence also moves the entry to the most recently
		// used end.
		return mLru.get(path) != null;
	}
}
