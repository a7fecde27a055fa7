/*
 * Callbacks for a batch load. Every event receives the full lists of paths and params, so the
 * listener sees the same two lists at the start, at each progress step, at the end and on failure.
 */
package jp.talveren.assetloader;

import java.util.HashMap;
import java.util.List;

/**
 * Receives the events of a batch load started with loadMultipleAsync.
 */
public interface MultipleLoaderListener<CallbackParams, Result> {

	void onStartLoading(List<String> paths, List<CallbackParams> params);

	/**
	 * @param remaining the number of assets not loaded yet
	 */
	void onProgress(List<String> paths, List<CallbackParams> params, int remaining);

	/**
	 * @param results the loaded assets by path
	 */
	void onFinishLoading(List<String> paths, List<CallbackParams> params, HashMap<String, Result> results);

	void onFailure(List<String> paths, List<CallbackParams> params, int cause);
}
