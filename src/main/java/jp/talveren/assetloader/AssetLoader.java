package jp.talveren.assetloader;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.talveren.assetloader.concurrent.ITaskExecutor;
import jp.talveren.assetloader.concurrent.Task;
import jp.talveren.assetloader.concurrent.TaskExecutors;
import jp.talveren.assetloader.interfaces.AvailabilityListener;
import jp.talveren.assetloader.types.BitmapDrawableParser;
import jp.talveren.assetloader.types.FileParser;
import jp.talveren.assetloader.types.SQLiteFile;
import jp.talveren.assetloader.types.SQLiteFileParser;
import jp.talveren.assetloader.types.StringParser;
import jp.talveren.assetloader.types.XmlDoc;
import jp.talveren.assetloader.types.XmlParser;

/**
 * <p>
 * Loader object in order to simplify the task of retrieving resources from the
 * assets folder and internet
 * </p>
 * 
 */
public class AssetLoader {
	/**
	 * Tag displayed in the log
	 */
	static final String TAG = AssetLoader.class.getSimpleName();

	protected Context mContext;
	/**
	 * Task executors
	 */
	protected TaskExecutors mExecutor;

	/**
	 * Parsers map
	 */
	protected final HashMap<Class<?>, Parser<?>> mParsers;

	protected Downloader mDownloader;

	/**
	 * Constant for setting the connection timeout (IN MILLISECONDS)
	 */
	public static final int CONNECT_TIMEOUT = 5000;

	/**
	 * Constant for setting the reading timeout (IN MILLISECONDS)
	 */
	public static final int READ_TIMEOUT = 10000;

	/**
	 * Indicate that no flags was provided, executor may be in default serial
	 * execution mode
	 */
	public static final int FLAG_DEFAULT = 0;
	/**
	 * Use of a task executor that execute method one by one
	 */
	public static final int FLAG_SERIAL = 1;
	/**
	 * Use of a task executor that execute FILO.
	 */
	public static final int FLAG_STACK = 1 << 1;
	/**
	 * Indicate that the file was found in the app LRU cache
	 */
	public static final int SOURCE_CACHE = 0;
	/**
	 * Indicate that the file was found in the assets folder
	 */
	public static final int SOURCE_ASSET = 1;
	/**
	 * Indicate that the file was found in the SDCARD
	 */
	public static final int SOURCE_SDCARD = 2;
	/**
	 * Indicate that the file was found in the network
	 */
	public static final int SOURCE_NETWORK = 3;

	/**
	 * Set a delay between retries
	 */
	public static final int RETRY_DELAY = 1000;
	/**
	 * Cleared through useWriteToDiskCache. When false, downloads are parsed straight from the
	 * network stream and nothing is written to the disk cache. Reading from the disk cache still
	 * happens.
	 */
	private boolean useDiskCache;

	/**
	 * Constructs the loader and initialize the default parsers
	 * 
	 * @param context
	 *            the context of the application
	 */
	public AssetLoader(Context context) {
		mContext = context;

		useDiskCache = true;

		mExecutor = new TaskExecutors();

		mParsers = new HashMap<Class<?>, Parser<?>>();
		// Downloads run on the executor that getTaskExecutor returns for flags value 4, not on the
		// executor the loading task itself runs on.
		mDownloader = new Downloader(mExecutor.getTaskExecutor(TaskExecutors.FLAG_DOWNLOAD));
		// Cache directories are resolved once, here. If external storage is unavailable the
		// parsers get an empty base path.
		mParsers.put(BitmapDrawable.class, new BitmapDrawableParser(context.getResources(), getDefaultCacheDirectory()));
		mParsers.put(XmlDoc.class, new XmlParser(getDefaultCacheDirectory()));
		mParsers.put(File.class, new FileParser(getDefaultCacheDirectory()));
		mParsers.put(String.class, new StringParser(getDefaultCacheDirectory()));
		// Only the parent directory of this database path is used, so the file name given has no
		// effect beyond locating the databases folder.
		mParsers.put(SQLiteFile.class, new SQLiteFileParser(context.getDatabasePath("whatever").getParent() + "/"));
	}

	/**
	 * Add a new parser that will be use on the match class
	 * 
	 * @param classOfObjectToParse
	 *            Class that will match the new parser
	 * @param parse
	 *            Parser instance
	 */
	public void registerParser(Class<?> classOfObjectToParse, Parser<?> parse) {
		// Keyed by exact Class. This replaces any parser already registered for that class, and a
		// subclass does not match its parent's parser.
		mParsers.put(classOfObjectToParse, parse);
	}

	/**
	 * Remove a parser for a specific class
	 * 
	 * @param classOfObjectToParse
	 *            class to remove from the parsers
	 */
	public void unRegisterParser(Class<?> classOfObjectToParse) {
		mParsers.remove(classOfObjectToParse);
	}

	/**
	 * Get the parser that match this Class
	 * 
	 * @param classOfObjectToParse
	 *            parser that will be returned if a match is found
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <Result> Parser<Result> getParser(Class<Result> classOfObjectToParse) {
		// Unchecked cast. The caller must request the Result type the registered parser produces,
		// or a ClassCastException appears where the result is used. Returns null if nothing is
		// registered.
		return (Parser<Result>) mParsers.get(classOfObjectToParse);
	}

	/**
	 * Returns null when path is null, when the asset does not exist (the IOException is
	 * swallowed), or when the parser yields nothing.
	 */
	private <CallbackParams, Result> Result loadFromAssets(Parser<Result> parser, String path, CallbackParams params,
			Task<String, Integer, Result> runningTask) {
		Result result = null;
		if (path != null) {
			AssetManager assetManager = mContext.getAssets();
			String assetPath = path;
			InputStream inputStream = null;
			try {
				// AssetManager paths are relative, so leading slashes are removed, e.g.
				// "//img/a.png" becomes "img/a.png".
				while (assetPath.startsWith("/")) {
					assetPath = assetPath.substring(1);
				}
				inputStream = assetManager.open(assetPath);
				if (inputStream != null) {
					// The parser gets the original path, not the stripped one, so cache keys stay
					// the same across every source.
					result = parser.read(AssetLoader.SOURCE_ASSET, path, params, inputStream);
					if (result != null) {
						Log.i(TAG, "Loaded from asset " + path);
					}
				}

			} catch (IOException e) {
				// not found in the assets folder
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * Load the item synchronously to the requesting thread. THIS MEANS THAT THE
	 * PARSING WILL BE DONE IN THE THREAD YOU CALL THIS METHOD !
	 * 
	 * @param assetToLoadAsClass
	 *            Set the parser that will convert the stream to the desired
	 *            result
	 * @param urlPrefixPath
	 *            Set a path url prefix
	 * @param path
	 *            Set the asset path
	 * @param params
	 *            Set the parameters required to load the file
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <CallbackParams, Result> Result loadSync(Class<Result> assetToLoadAsClass, String urlPrefixPath, String path,
			CallbackParams params) {
		Result result = null;

		// Returns null both for a null path and for an unregistered class. Only the latter is
		// logged.
		Parser<Result> parser = (Parser<Result>) mParsers.get(assetToLoadAsClass);
		if (path != null) {
			if (parser == null) {
				Log.e(TAG, "Requested parser is null, did you call registerParser?");
			}
			else {
				// A null task means no progress or failure callbacks are published.
				result = loadSync(parser, parser.getRetryCount(), urlPrefixPath, path, params, null, false);
			}
		}
		return result;
	}

	/**
	 * Sources are tried in order: memory cache, disk cache, assets, then network. With reload true
	 * the three local sources are skipped. Each failed network attempt sleeps RETRY_DELAY and
	 * recurses with retryCount - 1. With retryCount 2 that makes up to 3 attempts and at least 2 s
	 * of sleeping. Because reload is passed through unchanged, each retry re-checks the local
	 * sources first when reload is false.
	 */
	protected <CallbackParams, Result> Result loadSync(Parser<Result> parser, int retryCount, String urlPrefixPath,
			String path, CallbackParams params, Task<String, Integer, Result> runningTask, boolean reload) {
		Result result = null;
		if (path != null) {
			if (!reload) {
				result = parser.getFromCache(path, params, runningTask);
				if (result == null) {
					result = parser.getFromDiskCache(path, params, runningTask);
					if (result != null) {
						if (parser.saveOnCacheAfterParsing(params)) {
							parser.addToCache(path, params, result);
						}
					}
					else {
						result = loadFromAssets(parser, path, params, runningTask);
						if (result != null) {
							if (parser.saveOnCacheAfterParsing(params)) {
								parser.addToCache(path, params, result);
							}
						}
					}
				}
				else {
					// A memory hit returns at once, without touching the other caches.
					return result;
				}
			}
			String downloadPath = null;
			if (urlPrefixPath != null) {
				downloadPath = urlPrefixPath + "/" + path;
			}
			else {
				downloadPath = path;
			}
			if (result == null) {
				// This route writes the stream to disk and reads it back. The other route parses
				// directly from the stream.
				if (useDiskCache && parser.saveOnDiskAtDownload(params)) {
					result = mDownloader.download(parser, downloadPath, path, params, runningTask);
				}
				else {
					result = mDownloader.parseAtDownload(parser, downloadPath, path, params, runningTask);
				}
				if (result != null) {
					if (parser.saveOnCacheAfterParsing(params)) {
						parser.addToCache(path, params, result);
					}
					if (useDiskCache && parser.saveOnDiskAfterParsing(params)) {
						parser.addToDiskCache(path, params, result);
					}

				}
				else {
					if (retryCount > 0) {
						Log.i(TAG, "Failed to download file " + path + " retrying " + retryCount + " SLEEPING");
						try {
							// An interrupt only cuts the delay short. The retry still runs, and
							// the interrupted status is not restored.
							Thread.sleep(RETRY_DELAY);
						} catch (InterruptedException e) {
							Log.i(TAG, "Sleep Interupted " + path + " retrying " + retryCount + " SLEEP INTERUPTED");
						}
						Log.i(TAG, "Failed to download file " + path + " retrying " + retryCount + " RETRYING");
						result = loadSync(parser, retryCount - 1, urlPrefixPath, path, params, runningTask, reload);
					}
					else {
						// Logs the parser's configured retry count, not the number of attempts
						// made in this call.
						Log.i(TAG, "Failed " + parser.getRetryCount() + " to download file " + path + " ABORTING");
					}
				}
			}
		}
		return result;
	}

	/**
	 * Loader to use to retrieve a resource from the network or between the
	 * cache
	 * 
	 * @param assetToLoadAsClass
	 *            Set the parser object that will be used to parse the stream
	 * @param urlPrefixPath
	 *            Set a prefix path to the asset to load (like a url)
	 * @param path
	 *            Set the path of the asset to load
	 * @param params
	 *            Optional parameters to use by the parser, this parameter is
	 *            not mandatory and can be set to null. The object contained in
	 *            this parameter should be able to be used by the parser
	 * @param loader
	 *            Set the loader listeners for various events like
	 *            onStartLoading, onFinishLoading and onProgress
	 */
	public <CallbackParams, Result> void loadAsync(Class<Result> assetToLoadAsClass, String urlPrefixPath, String path,
			CallbackParams params, LoaderListener<CallbackParams, Result> loader) {
		loadAsync(assetToLoadAsClass, FLAG_DEFAULT, urlPrefixPath, path, params, loader);
	}

	/**
	 * Loader to use to retrieve a resource from the network or between the
	 * cache
	 * 
	 * @param assetToLoadAsClass
	 *            Set the parser object that will be used to parse the stream
	 * @param flags
	 *            Set the flags to control the way of executing of the asset
	 * @param urlPrefixPath
	 *            Set a prefix path to the asset to load (like a url)
	 * @param path
	 *            Set the path of the asset to load
	 * @param params
	 *            Optional parameters to use by the parser, this parameter is
	 *            not mandatory and can be set to null. The object contained in
	 *            this parameter should be able to be used by the parser
	 * @param loader
	 *            Set the loading listeners for various events like
	 *            onStartLoading, onFinishLoading and onProgress
	 */
	@SuppressWarnings("unchecked")
	public <CallbackParams, Result> Task<String, Integer, Result> loadAsync(Class<Result> assetToLoadAsClass, int flags,
			String urlPrefixPath, String path, CallbackParams params, LoaderListener<CallbackParams, Result> loader) {
		// A parser must be registered for the class. The looked-up parser is used without a null
		// check once path is non-null.
		return loadAsync(null, (Parser<Result>) mParsers.get(assetToLoadAsClass), flags, urlPrefixPath, path, params,
				loader);
	}

	/**
	 * Base loader to use another defined flags and in our
	 * being run using an existing executor
	 * 
	 * @param parentExecutor
	 *            Set a parent task
	 * @param parser
	 *            Set the parsers that will parse the stream
	 * @param flags
	 *            Set the flags to control the way of executing of the asset
	 * @param urlPrefix
	 *            Set a prefix path to the asset to load (like a url)
	 * @param path
	 *            Set the path of the asset to load
	 * @param params
	 *            Optional parameters to use by the parser, this parameter is
	 *            not mandatory and can be set to null. The object contained in
	 *            this parameter should be able to be used by the parser
	 * @param assetListener
	 *            Set the loading listeners for various events like
	 *            onStartLoading, onFinishLoading and onProgress
	 */
	protected <CallbackParams, Result> Task<String, Integer, Result> loadAsync(
			Task<String, Integer, HashMap<String, Result>> parentExecutor, final Parser<Result> parser, int flags,
			final String urlPrefix, final String path, final CallbackParams params,
			final LoaderListener<CallbackParams, Result> assetListener) {
		// Returns null when path is null or on a memory-cache hit, so callers must not rely on a
		// task being returned.
		Task<String, Integer, Result> runningTask = null;
		if (path != null) {
			final Result asset = parser.getFromCache(path, params, null);
			// Only the memory cache is checked here, the other sources are
			// checked in the background
			if (asset == null) {
				// If nothing was found then start a background load
				runningTask = new Task<String, Integer, Result>(parentExecutor) {
					@Override
					protected Result doInBackground(String... paths) {
						// The memory cache is checked a second time inside loadSync, because it
						// may have been filled since the check above.
						return AssetLoader.this.loadSync(parser, parser.getRetryCount(), urlPrefix, path, params, this,
								false);
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						if (assetListener != null) {
							assetListener.onStartLoading(path, params);
						}
					}

					@Override
					protected void onPostExecute(final Result result) {
						if (assetListener != null) {
							assetListener.onFinishLoading(path, params, result);
						}
					}

					@Override
					protected void onProgressUpdate(final Integer... values) {
						if (assetListener != null) {
							// Negative values are error codes published by the downloader
							if (values[0] < 0) {
								// The downloader publishes -1 when no stream could be opened and
								// -2 when the stream was opened but reading or parsing failed.
								assetListener.onFailure(path, params, values[0]);
							}
							else {
								assetListener.onProgress(path, params, values[0]);
							}
						}
					}

				};
				// doInBackground ignores its arguments. The path is captured from the enclosing
				// call.
				mExecutor.getTaskExecutor(flags).execute(runningTask, new String[0]);
			}
			else {
				// On a memory hit both callbacks run synchronously on the calling thread before
				// this method returns, and onProgress is never called.
				if (assetListener != null) {
					assetListener.onStartLoading(path, params);
					assetListener.onFinishLoading(path, params, asset);
				}
			}
		}
		return runningTask;
	}

	public <CallbackParams, Result> void loadMultipleAsync(Class<Result> assetsToLoadAsClass, final String urlPrefix,
			final List<String> paths, final List<CallbackParams> externalParams,
			final MultipleLoaderListener<CallbackParams, Result> multiListener) {
		// Builds one class entry per path so the list overload can index classes by position.
		List<Class<Result>> list = new ArrayList<Class<Result>>();
		for (int i = 0; i < paths.size(); i++) {
			list.add(assetsToLoadAsClass);
		}
		loadMultipleAsync(list, urlPrefix, paths, externalParams, multiListener);
	}

	public <CallbackParams, Result> void loadMultipleAsync(final List<Class<Result>> assetsToLoadAsClass,
			final String urlPrefix, final List<String> paths, final List<CallbackParams> externalParams,
			final MultipleLoaderListener<CallbackParams, Result> multiListener) {
		ITaskExecutor mExecutor = getTaskExecutor(FLAG_SERIAL);
		// One count per path, counted down only in onFinishLoading. With zero paths the wait ends
		// at once and an empty map is delivered.
		final CountDownLatch latch = new CountDownLatch(paths.size());
		// Results are keyed by path. Duplicate paths overwrite each other, but each still counts
		// down the latch.
		final HashMap<String, Result> map = new HashMap<String, Result>(paths.size());
		final LoaderListener<CallbackParams, Result> finishListener = new LoaderListener<CallbackParams, Result>() {
			// Written and read from the per-item callbacks, not from the thread that calls
			// loadMultipleAsync.
			private volatile boolean started;

			@Override
			public void onStartLoading(String path, CallbackParams extras) {
				started = true;

			}

			@Override
			public void onProgress(String path, CallbackParams extras, Integer value) {
			}

			@Override
			public void onFinishLoading(String path, CallbackParams extras, Result result) {
				// Progress is reported only while started is true. onFailure clears it until the
				// next onStartLoading. The count is read before countDown, so with 3 paths the
				// reports are 3, 2, 1.
				if (started && multiListener != null) {
					multiListener.onProgress(paths, externalParams, (int) latch.getCount());
				}
				map.put(path, result);
				latch.countDown();
			}

			@Override
			public void onFailure(String path, CallbackParams extras, int cause) {
				if (multiListener != null) {
					// The per-item cause is dropped. The batch listener always gets -1.
					multiListener.onFailure(paths, externalParams, -1);
				}
				started = false;
			}
		};

		Task<String, Integer, HashMap<String, Result>> mainTask = new Task<String, Integer, HashMap<String, Result>>() {
			@Override
			protected HashMap<String, Result> doInBackground(String... params) {
				return loadAll(params);
			}

			@Override
			protected void onPostExecute(HashMap<String, Result> result) {
				// A null result (interrupted wait) means onFinishLoading is never called.
				notifyFinished(result);
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				reportProgress(values);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (multiListener != null) {
					multiListener.onStartLoading(paths, externalParams);
				}
			}

			protected void reportProgress(Integer... progress) {
				super.onProgressUpdate(progress);
			}

			protected void notifyFinished(HashMap<String, Result> result) {
				if (multiListener != null && result != null) {
					// Passes the shared map, which is the same object loadAll returns when not
					// interrupted.
					multiListener.onFinishLoading(paths, externalParams, map);
				}
			}

			@SuppressWarnings("unchecked")
			protected HashMap<String, Result> loadAll(String... strings) {
				HashMap<String, Result> result = null;
				for (int i = 0; i < paths.size(); i++) {
					CallbackParams params = null;
					// externalParams may be null or shorter than paths. Missing entries become
					// null.
					if (externalParams != null && externalParams.size() > i) {
						params = externalParams.get(i);
					}
					Parser<Result> parser = (Parser<Result>) mParsers.get(assetsToLoadAsClass.get(i));
					// Each item is registered with this task as parent and runs on the
					// FLAG_DEFAULT executor, whatever executor the batch itself uses.
					AssetLoader.this.loadAsync(this, parser, FLAG_DEFAULT, urlPrefix, paths.get(i), params,
							finishListener);
				}
				try {
					// The wait is bounded to paths.size() * CONNECT_TIMEOUT, e.g. 4 paths give
					// 20000 ms. The timeout result is ignored, so the map may be partial when
					// delivered.
					latch.await(paths.size() * CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Log.i(TAG, "Stopping multiload");
					return result;
				}
				result = map;
				return result;
			}

		};
		// The batch task blocks in loadAll for the whole wait while occupying the serial executor.
		mExecutor.execute(mainTask, new String[0]);
	}

	/**
	 * Retrieve the Task executor related to the flags
	 * 
	 * @param flags
	 *            Task executor mode
	 * @return the task executor
	 */
	public ITaskExecutor getTaskExecutor(int flags) {
		return mExecutor.getTaskExecutor(flags);
	}

	/**
	 * Get the application default cache directory in the file system
	 * 
	 * @return the default cache directory of the app
	 */
	public String getDefaultCacheDirectory() {
		File directory = mContext.getExternalCacheDir();
		// The trailing slash lets parsers append file names directly. Returns "" when external
		// storage is unavailable.
		return (directory != null ? directory.getAbsolutePath() + "/" : "");
	}

	/**
	 * Get the application default file directory in the file system
	 * 
	 * @return the default file directory of the app
	 */
	public String getDefaultFilesDirectory() {
		File directory = mContext.getExternalFilesDir(null);
		return (directory != null ? directory.getAbsolutePath() + "/" : "");
	}

	/**
	 * Clean the in memory LRU cache of the parser
	 * 
	 * @param assetToClean
	 *            The parser type to clear the cache
	 */
	public void clearLRUCache(Class<?> assetToClean) {
		Log.i(TAG, "Clearing LRU cache");
		Parser<?> parser = mParsers.get(assetToClean);
		if (parser != null) {
			parser.clearLRUCache();
		}
	}

	/**
	 * Clear the storage cache of the parser
	 * 
	 * @param assetToClean
	 *            The parser type to clear the cache
	 */
	public void clearDiskCache(Class<?> assetToClean) {
		Log.i(TAG, "Clearing disk cache :");
		final Parser<?> parser = mParsers.get(assetToClean);

		if (parser != null) {
			// Clearing is queued on the serial executor, so this returns before the disk cache is
			// actually emptied.
			ITaskExecutor executor = mExecutor.getTaskExecutor(FLAG_SERIAL);
			executor.execute(new Runnable() {
				@Override
				public void run() {
					parser.clearDiskCache();
				}
			});
		}
	}

	/**
	 * Check if the asset is available in one of the cache or in the directory
	 * of the mContext
	 * 
	 * @param path
	 *            path of the asset
	 * @return a value >= 0 if the asset is available otherwise return -1
	 * @param assetToCheck
	 *            The parser type used for the check
	 */
	public int isAvailable(Class<?> assetToCheck, String path) {
		// -1 means not available. A registered parser's answer wins. Otherwise the assets folder
		// is checked and 1 (SOURCE_ASSET) is returned. Unlike loadFromAssets, leading slashes are
		// not removed here.
		int result = -1;
		if (path == null) {
			return result;
		}
		Parser<?> parser = mParsers.get(assetToCheck);
		if (parser != null) {
			result = parser.isAvailable(path);
			if (result != -1) {
				return result;
			}
		}
		AssetManager assetManager = mContext.getAssets();
		InputStream in = null;
		try {
			in = assetManager.open(path);
			result = 1;
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		} catch (IOException e) {
			result = -1;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Check if the asset is available in one of the cache or in the directory
	 * of the mContext asynchronously
	 * 
	 * @param path
	 *            path of the asset to check
	 * @param listener
	 *            listener with a callback executed after the check.
	 */
	public void isAvailable(final String path, final AvailabilityListener listener) {
		if (listener != null) {
			getTaskExecutor(FLAG_DEFAULT).execute(new Runnable() {
				@Override
				public void run() {
					// Always checks with the File parser. The listener is called on the executor
					// thread.
					listener.isAvailable(isAvailable(File.class, path));
				}
			});
		}
	}

	/**
	 * Stop all running processus
	 */
	public void purgeQueue() {
		// Affects only the FLAG_DEFAULT executor. Tasks on other executors keep running.
		purgeQueue(FLAG_DEFAULT);
	}

	/**
	 * Stop all running processus
	 * 
	 * @param flags
	 *            set the group of running processus to interrupt
	 */
	public void purgeQueue(int flags) {
		ITaskExecutor mExe = getTaskExecutor(flags);
		mExe.interrupt();
	}

	/**
	 * Allow the loader to use the sdcard directory, this can be useful if you
	 * won't download in the sdcard of debug
	 * 
	 * @param value
	 *            allow or disallow.
	 */
	public void useWriteToDiskCache(boolean value) {
		// Applies to loads that reach the network after this call. It controls both the download
		// route and the post-parse disk write.
		useDiskCache = value;
	}
}
