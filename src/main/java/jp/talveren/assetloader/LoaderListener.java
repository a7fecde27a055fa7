/*
 * Callbacks for one path's asynchronous load. Every event carries the path and the params the load
 * began with, so one listener can serve many loads and still tell them apart.
 */
package jp.talveren.assetloader;

/**
 * Receives the events of one asynchronous load, on the main thread.
 *
 * @param <CallbackParams> the parameters given with the load
 * @param <Result> the loaded asset
 */
public interface LoaderListener<CallbackParams, Result> {

	void onStartLoading(String path, CallbackParams params);

	void onProgress(String path, CallbackParams params, Integer progress);

	/**
	 * @param result the asset, or null when every source failed
	 */
	void onFinishLoading(String path, CallbackParams params, Result result);

	/**
	 * @param cause -1 when no stream could be opened, -2 when reading or parsing it failed
	 */
	void onFailure(String path, CallbackParams params, int cause);
}
