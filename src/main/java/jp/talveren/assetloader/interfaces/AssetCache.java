/*
 * Contract every asset cache meets: store, look up, delete and test entries by path, and clear
 * them all. Lookups also receive the load's params and task, which an implementation may ignore.
 */
package jp.talveren.assetloader.interfaces;

import jp.talveren.assetloader.concurrent.Task;

/**
 * A store of parsed assets keyed by path.
 */
public interface AssetCache<Result> {

	<CallbackParams> void addToCache(String path, CallbackParams callbackParam, Result object);

	/**
	 * @return the asset, or null when it is not in this cache
	 */
	<CallbackParams> Result getFromCache(String path, CallbackParams callbackParam,
			Task<String, Integer, Result> publisher);

	void deleteInCache(String path);

	void clear();

	boolean isInCache(String path);
}
