/*
 * Downloader fetches a URL for a parser in one of two ways. download runs a DownloadFileCallable
 * on the executor, which writes the stream to the parser's disk cache and reads it back.
 * parseAtDownload connects on the calling thread and hands the stream straight to parser.read.
 * Both publish -1 through the task when no stream was obtained and -2 when the parser produced
 * nothing, and AssetLoader's tasks turn negative progress values into onFailure calls.
 */
package jp.talveren.assetloader;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import jp.talveren.assetloader.concurrent.ITaskExecutor;
import jp.talveren.assetloader.concurrent.Task;

/**
* This class is used to retrieve a file from the network 
*/
public class Downloader{
	private final ITaskExecutor executor;

	/**
	 * Keyed by the bare path rather than the full URL, so loads of the same path under different
	 * prefixes share one entry; it holds only downloads still waiting to be collected.
	 */
	protected ConcurrentHashMap<String, FutureTask<?>> mDownloads;

	public Downloader(ITaskExecutor executor){
		this.executor = executor;
		mDownloads = new ConcurrentHashMap<String, FutureTask<?>>();
	}


	/**
	 * Blocks the calling thread until the shared download finishes. The entry is removed once
	 * get returns or the download fails.
	 */
	@SuppressWarnings("unchecked")
	public <CallbackParams, Result> Result download(Parser<Result> parser, final String url, final String path, CallbackParams params, Task<String, Integer, Result> task){
		FutureTask<Result> future = (FutureTask<Result>) mDownloads.get(path);
		// A caller that finds an entry starts nothing new and waits on that same future, getting
		// its result even if its own parser or params differ.
		if (future == null){
			DownloadFileCallable<CallbackParams,
			Result> pic = new DownloadFileCallable<CallbackParams,
			Result>(parser, url, path, params, task);
			future = new FutureTask<Result>(pic);
			mDownloads.put(path, future);
			executor.execute(future);
		}
		Result result = null;
		try {
			// Blocks until the callable returns; the callable returns null instead of throwing on
			// failure, so most failures arrive here as a null result and still remove the entry.
			result = future.get();
			mDownloads.remove(path);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			// The two-argument remove only drops the entry if it still maps to this future.
			mDownloads.remove(path, future);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * No disk write and no sharing between callers; AssetLoader uses this when disk caching is off
	 * or the parser does not ask to save at download.
	 */
	protected <CallbackParams, Result> Result parseAtDownload(Parser<Result> parser, final String url, final String path, CallbackParams params, Task<String, Integer, Result> task){
		if (path != null){
			java.io.InputStream io = null;
			URLConnection urlConnection = null;
			try {
				final URL url1 = new URL(url);
				urlConnection = url1.openConnection();
				urlConnection.setConnectTimeout(AssetLoader.CONNECT_TIMEOUT);
				urlConnection.setReadTimeout(AssetLoader.READ_TIMEOUT);
				io = (java.io.InputStream) urlConnection.getContent();
			} catch (MalformedURLException e) {
				Log.e(AssetLoader.TAG, "Fail while downloading " + url);
				e.printStackTrace();
			} catch (java.io.IOException e) {
				Log.e(AssetLoader.TAG, "Fail while downloading " + url);
				e.printStackTrace();
			} catch (NullPointerException e) {
				Log.e(AssetLoader.TAG, "Fail while downloading " + url);
				e.printStackTrace();
			}
			if (io == null) {
				if (task != null){
					task.publishProgress(new Integer[]{-1});
				}
				if (urlConnection != null) {
					((HttpURLConnection)urlConnection).disconnect();
				}
			}
			else{
				Result writtenResult = null;
				if (io != null) {
					try {
						Log.i(AssetLoader.TAG, "Downloading from " + url);
						writtenResult = parser.read(AssetLoader.SOURCE_NETWORK, path, params, io);
						if (writtenResult == null){
							Log.e(AssetLoader.TAG, "Error while downloading from " + url);
							if (task != null){
								task.publishProgress(new Integer[]{-2});
							}
						}
						return writtenResult;
					} catch (java.io.IOException e) {
						e.printStackTrace();
					} finally{
						try {
							if (io != null){
								io.close();
							}
						} catch (Exception e) {
						}
						if (urlConnection != null){
							((HttpURLConnection)urlConnection).disconnect();
						}
					}
				}else{
					try {
						if (io != null){
							io.close();
						}
					} catch (Exception e) {
					}
					if (urlConnection != null){
						((HttpURLConnection)urlConnection).disconnect();
					}
				}
				// Reached only when parser.read threw IOException; the finally block has already
				// closed the stream and disconnected.
				if (task != null){
					task.publishProgress(new Integer[]{-2});
				}
			}
		}
		return null;
	}
}
