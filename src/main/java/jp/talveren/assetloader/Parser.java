package jp.talveren.assetloader;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.talveren.assetloader.cache.Cache;
import jp.talveren.assetloader.cache.DiskCache;
import jp.talveren.assetloader.concurrent.Task;
import jp.talveren.assetloader.diskstats.DiskStats;

/**
 * A two level cache (small LRU cache and disk cache) that enables using a readable on disk format.
 * <p/>
 * Usages include:
 * <ul>
 * <li>store to cache a 'ready to use' object such as a Bitmap. The disk version of it would be the JPEG/PNG file
 * directly downloaded</li>
 * <li>you want to see the data in a simple text editor</li>
 * </ul>
 * <p/>
 * The Parser will not request downloading from the network. It is up to the user of this class to do that.
 *
 * @param <Result> The class of the final data after being parsed
 */
public abstract class Parser<Result> {

	/** The debug tag for this class */
	private static final String TAG = Parser.class.getSimpleName();

	/**
	 * Starts at 0 and is handed to read() on every disk read through getRetryCount.
	 */
	private int retryCount;

	/**
	 * We use a small LRU cache. Necessary as we do not enforce that a disk cache has been set
	 */
	protected Cache<Result> mCache;

	/** The SD-card based cache */
	public DiskCache<Result> mDiskCache;

	/**
	 * Set only by the basedir constructor; it stays null for a parser built with the no-argument
	 * constructor.
	 */
	public DiskStats mDiskStats;

	/**
	 * Create a Parser with a LRU cache only
	 */
	public Parser() {
		// A null basedir disables the disk cache. Its writes and deletes do nothing, and its
		// lookups find nothing.
		initCaches(null);

		retryCount = 0;
	}

	/**
	 * Create a Parser with both a LRU cache and a DiskCache
	 *
	 * @param basedir The base directory where to store files
	 */
	public Parser(String basedir) {
		initCaches(basedir);

		retryCount = 0;	
		mDiskStats = new DiskStats(basedir);
	}

	/**
	 * Initialize the mCache and mDiskCache caches
	 * @param basedir The base directory of the disk cache
	 */
	private void initCaches(String basedir) {
		mCache = new Cache<Result>() {
			@Override
			public int getSizeOf(Result result) {
				// The LRU cache measures entries through the subclass's getSizeOf.
				return Parser.this.getSizeOf(result);
			}
		};
		mDiskCache = new DiskCache<Result>(basedir) {
			public <CallbackParams> Result readFromFile(String path, CallbackParams callbackParam, InputStream is)
					throws IOException {
				// Disk reads are routed to the subclass's read(), together with the retry count
				// current at read time.
				return Parser.this.read(getRetryCount(), path, callbackParam, is);
			}

			public <CallbackParams> void writeToFile(String path, CallbackParams callbackParam, OutputStream os,
					Result result) {
				Parser.this.write(path, callbackParam, os, result);
			}
		};
	}

	/**
	 * Delete everything from the small LRU cache
	 */
	public void clearLRUCache() {
		Log.i(TAG, "Clearing LRU cache");
		mCache.clear();
	}

	/**
	 * Delete everything from the DiskCache
	 */
	public void clearDiskCache() {
		Log.i(TAG, "Clearing disk cache :");
		mDiskCache.clear();
	}

	/**
	 * Delete the given path from both of the caches
	 *
	 * @param path The file to remove. If null, doesn't do anything
	 */
	public void clear(String path) {
		// Unlike the two-argument overload, the path is used exactly as given and is not passed
		// through updatedPath. Callers must pass the already mapped key.
		if (path != null) {
			mCache.deleteInCache(path);
			mDiskCache.deleteInCache(path);
		}
	}

	/**
	 * Delete the given path from both of the caches
	 *
	 * @param path The file to remove. If null, doesn't do anything
	 * @param callbackParam A context
	 */
	public <CallbackParams> void clear(String path, CallbackParams callbackParam) {
		if (path != null) {
			// updatedPath must map this path and callbackParam to the same key used when the entry
			// was stored, otherwise nothing is deleted.
			path = updatedPath(path, callbackParam);
			mCache.deleteInCache(path);
			mDiskCache.deleteInCache(path);
		}
	}

	/**
	 * Get an asset from the cache
	 *
	 * @param path The path of the asset
	 * @return The value of the asset in the cache, or null if it is not available
	 */
	public <CallbackParams> Result getFromCache(String path, CallbackParams callbackParam) {
		return getFromCache(path, callbackParam, null);
	}

	/**
	 * Get an asset from the cache
	 *
	 * @param path The path of the asset
	 * @param task The task to use for reporting progress
	 * @return The value of the asset in the cache, or null if it is not available
	 */
	public Result getFromCache(String path, Task<String, Integer, Result> task) {
		// updatedPath receives a null callbackParam here.
		return getFromCache(path, null, task);
	}

	/**
	 * Get an asset from the small LRU cache
	 *
	 * @param path The path of the asset. If null returns null
	 * @param callbackParam A context
	 * @param publisher The task to use for reporting progress
	 * @return The value of the asset in the cache, or null if it is not available
	 */
	public <CallbackParams> Result getFromCache(String path, CallbackParams callbackParam,
			Task<String, Integer, Result> publisher) {
		Result result = null;
		if (path != null) {
			path = updatedPath(path, callbackParam);
			result = mCache.getFromCache(path, callbackParam, publisher);
			if (result != null) {
				Log.i(TAG, "Loaded from Cache " + path);
			}
		}
		return result;
	}

	/**
	 * Get an asset from the SD-card cache. The asset is NOT then saved to the LRU cache
	 *
	 * @param path The path of the asset. If null returns null
	 * @param callbackParam A context
	 * @param publisher The task to use for reporting progress
	 * @return The value of the asset in the cache, or null if it is not available
	 */
	public <CallbackParams> Result getFromDiskCache(String path, CallbackParams callbackParam,
			Task<String, Integer, Result> publisher) {
		Result result = null;
		if (path != null) {
			path = updatedPath(path, callbackParam);
			// Unlike addToCache, a hit here is not copied into the LRU cache. Callers must add it
			// themselves if they want it kept.
			result = mDiskCache.getFromCache(path, callbackParam, publisher);
		}
		return result;
	}

	/**
	 * Save the given asset in the small LRU cache. If null, doesn't do anything
	 *
	 * @param path The 'unique' path of the asset
	 * @param callbackParam A context
	 * @param value The asset
	 */
	public <CallbackParams> void addToCache(String path, CallbackParams callbackParam, Result value) {
		if (path != null && value != null) {
			path = updatedPath(path, callbackParam);
			mCache.addToCache(path, callbackParam, value);
		}
	}

	/**
	 * An alternative to addToDiskCache to save a file directly from the download stream to the disk. The stream is
	 * first copied to a temporary file, which is then moved to the given path.
	 *
	 * @param path The path of the file on the disk cache
	 * @param callbackParam A context
	 * @param is The stream to copy
	 * @throws IOException If the file is already being written or could not be written
	 */
	public <CallbackParams> void writeToDiskCache(String path, CallbackParams callbackParam, InputStream is)
			throws IOException {
		// The path is not passed through updatedPath here. The temp name is the path plus a
		// suffix, e.g. "img/a.png" becomes "img/a.png_tmp". While that file exists, other calls
		// for the same path are rejected.
		String pathTmp = path + "_tmp";
		if (mDiskCache.isInCache(pathTmp)) {
			throw new IOException("Already downloading this file " + path);
		}
		FileOutputStream fos = mDiskCache.openOutputstream(pathTmp);
		// The stream is null when the disk cache is disabled or the file cannot be opened. Any
		// temp file is removed so the path is not reported as still downloading.
		if (fos == null) {
			mDiskCache.deleteInCache(pathTmp);
			throw new IOException("Could not write to sdcard " + path);
		}

		BufferedInputStream bis = new BufferedInputStream(is);
		BufferedOutputStream bos = new BufferedOutputStream(fos);

		try {
			int data;
			while ((data = bis.read()) != -1) {
				bos.write(data);
			}
		} catch (IOException e) {
			Log.e(TAG, "Error while writing file to sdcard " + pathTmp);
			// A partial temp file is deleted so it is never moved into place.
			mDiskCache.deleteInCache(pathTmp);
			throw new IOException("Could not write to sdcard " + path);
		} finally {
			// Closing the buffered stream flushes its remaining bytes into the file. This must
			// happen before moveFile, or the moved file could be truncated.
			bos.close();
			fos.close();
		}
		Log.i(TAG, "Content of stream wrote to sdcard " + pathTmp);
		// moveFile replaces any existing file at the final path. The method returns normally even
		// when the move fails; only the temp file is removed.
		boolean r = mDiskCache.moveFile(pathTmp, path);
		if (!r) {
			mDiskCache.deleteInCache(pathTmp);
		} else {
			Log.i(TAG, "Moved file from " + pathTmp + " to " + path + " " + r);
		}

	}

	/**
	 * Save the given asset in the disk cache. If null, doesn't do anything
	 *
	 * @param path The 'unique' path of the asset
	 * @param callbackParam A context
	 * @param value The asset
	 */
	public <CallbackParams> void addToDiskCache(String path, CallbackParams callbackParam, Result value) {
		if (path != null && value != null) {
			path = updatedPath(path, callbackParam);
			mDiskCache.addToCache(path, callbackParam, value);
		}
	}

	/**
	 * Check if an asset is available in either cache.
	 * The method {@link #updatedPath(String, Object)} might be overriden so make sure to check
	 * how this calls updatedPath.
	 *
	 * @param path The path to check
	 * @return An int representation of whether an asset is available in the cache. Returns
	 *         <ul>
	 *         <li>-1 if not. For example if not in the caches or null path</li>
	 *         <li>0 if in the small LRU cache</li>
	 *         <li>2 if in the SD-card cache</li>
	 *         </ul>
	 */
	public int isAvailable(String path) {
		return isAvailable(path, null);
	}

	/**
	 * Check if an asset is available in either cache
	 *
	 * @param path The path to check
	 * @param callbackParam The callbackParam used for updatedPath(path, callbackParam)
	 * @return An integer representation of whether an asset is available in the cache. If the asset
	 *         is available, be sure to retrieve it using the 'hot-path' url from {@link #updatedPath(String, Object)}.<br>
	 *         Returns
	 *         <ul>
	 *         <li>-1 if not. For example if not in the caches or null path</li>
	 *         <li>0 if in the small LRU cache</li>
	 *         <li>2 if in the SD-card cache</li>
	 *         </ul>
	 */
	public <CallbackParams> int isAvailable(String path, CallbackParams callbackParam) {
		if (path != null) {
			path = updatedPath(path, callbackParam);
			// The LRU cache is checked first, so an asset held in both caches reports 0. The value
			// 1 is never returned.
			if (mCache.isInCache(path)) {
				return 0;
			} else if (mDiskCache.isInCache(path)) {
				return 2;
			}
		}
		return -1;
	}

	/**
	 * This method transforms a potentially 'ugly' remote url into a 'nice looking' local ASCII url. Sub-classes are
	 * encouraged to override this method. It is called by most other (public) methods of this Parser.
	 * By default returns the path unchanged.
	 */
	public <CallbackParams> String updatedPath(String path, CallbackParams callbackParam) {
		// Every cache key passes through here, so the result must be the same for the same path
		// and callbackParam. Otherwise stores and lookups use different keys.
		return path;
	}

	/**
	 * Implement this to read the data from the disk if it was previously saved. The given InputStream is the file
	 * stored on the user's device.
	 *
	 * @param retryCount Number of time the file failed to parsed.
	 * @param path The path of the file to be read
	 * @param callbackParam A context given in case you need it
	 * @param is The InputStream pointing to the file
	 * @return The parsed object. Please check that it is non-null
	 * @throws IOException
	 */
	public abstract <CallbackParams> Result read(int retryCount, String path, CallbackParams callbackParam,
			InputStream is) throws IOException;

	/**
	 * Implement this for writing to stream after parsing occurred. Implement this when {@link #saveOnDiskAfterParsing
	 * (Object)} returns true
	 *
	 * @param path The path of the file to be written
	 * @param callbackParam A context given in case you need it
	 * @param os The OutputStream to write into
	 * @param object The data to write
	 */
	public <CallbackParams> void write(String path, CallbackParams callbackParam, OutputStream os, Result object) {
		/* do nothing */
	}

	/**
	 * Return whether or not to save to disk as soon as possible, and having written to disk, parse from disk. Suggested
	 * when: - file is a PNG - file is an MP3 - parsing might fail (corruption) - unavoidable out of memory Likely
	 * return false when: - file is a JSON/XML - file could be immediately saved as a serialized java object
	 * <p/>
	 * By default returns whether the disk cache can be written
	 *
	 * @param callbackParams Context
	 * @return Whether to write to disk
	 */
	public <CallbackParams> boolean saveOnDiskAtDownload(CallbackParams callbackParams) {
		// Always false with the no-argument constructor, because the disk cache then has no
		// directory.
		return mDiskCache.canWrite();
	}

	/**
	 * Return whether or not to save to disk after parsing when saveOnDiskAtDownload is false Likely return true when:
	 * -file is a JSON/XML and saveOnCacheAfterParsing is false Likely return false when: - not connected to external
	 * storage
	 * <p/>
	 * By default returns false
	 *
	 * @param callbackParams Context
	 * @return Whether to write to disk
	 */
	public <CallbackParams> boolean saveOnDiskAfterParsing(CallbackParams callbackParams) {
		return false;
	}

	/**
	 * Return whether or not to save to the cache after parsing when saveOnDiskAtDownload and saveOnDiskAfterParsing
	 * are false Likely return true when: - file is a JSON/XML -no external storage Likely return false when: - using
	 * MP3 so not more than one in memory at a time
	 * <p/>
	 * By default returns false
	 *
	 * @param callbackParam Context
	 * @return Whether to write to the cache
	 */
	public <CallbackParams> boolean saveOnCacheAfterParsing(CallbackParams callbackParam) {
		return false;
	}

	/**
	 * Return the size of memory occupied by result
	 */
	public abstract int getSizeOf(Result result);

	public int getRetryCount() {
		return retryCount;
	}

	/**
	 * The new value is seen by all later disk reads of this parser.
	 */
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

}
