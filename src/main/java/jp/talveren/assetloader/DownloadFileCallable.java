package jp.talveren.assetloader;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

import jp.talveren.assetloader.concurrent.Task;

/**
 * This class is used to retrieve a file from the network 
 */
public class DownloadFileCallable <CallbackParams, Result> implements Callable<Result> {
	private final String url;
	private final String path;
	private final CallbackParams params;
	private final Parser<Result> parser;
	private final Task<String, Integer, Result> task;
	/**
	 * Constructs an instance of the downloader
	 * @param parser the parser that will be used to decode the stream
	 * @param url the full path of the file to be downloaded
	 * @param path the base path of the file (containing the folder and
	 *             the name of the file)
	 * @param params this contains the optional params that can be used by the parser
	 * @param task the task reporting progress
	 */
	public DownloadFileCallable(Parser<Result> parser, final String url, final String path, CallbackParams params, Task<String, Integer, Result> task){
		this.url = url;
		this.path = path;
		this.params = params;
		this.parser = parser;
		this.task = task;
	}
	/**
	 * Writes the network stream into the parser's disk cache under path, then reads the result
	 * back from disk. On failure it publishes -1 (no stream) or -2 (read failed) and returns null.
	 */
	@Override
	public Result call() {
		java.io.InputStream io;
		URLConnection urlConnection = null;
		try {
			final URL url = new URL(this.url);
			urlConnection = url.openConnection();
			urlConnection.setConnectTimeout(AssetLoader.CONNECT_TIMEOUT);
			urlConnection.setReadTimeout(AssetLoader.READ_TIMEOUT);
			// Null values from the connection surface as NullPointerException, which is caught
			// below and treated like a failed request.
			io = (java.io.InputStream) urlConnection.getContent();
		} catch (MalformedURLException e) {
			Log.e(AssetLoader.TAG, "Fail while downloading " + url);
			e.printStackTrace();
			io = null;
		} catch (java.io.IOException e) {
			Log.e(AssetLoader.TAG, "Fail while downloading " + url);
			e.printStackTrace();
			io = null;
		} catch (NullPointerException e) {
			Log.e(AssetLoader.TAG, "Fail while downloading " + url);
			e.printStackTrace();
			io = null;
		}
		if (io == null) {
			if (task != null){
				task.publishProgress(new Integer[]{-1});
			}
			// The url must be http or https, because the connection is cast to HttpURLConnection
			// before disconnecting.
			if (urlConnection != null) {
				((HttpURLConnection)urlConnection).disconnect();
			}
			return null;
		}
		Result writtenResult = null;
		if (io != null) {
			try {
				Log.i(AssetLoader.TAG, "Downloading from " + url);
				try {
					// A failed write is only logged. Reading back from disk then decides whether
					// the call succeeded.
					parser.writeToDiskCache(path, params, io);
				} catch (IOException e) {
					e.printStackTrace();
				}
				writtenResult = parser.getFromDiskCache(path, params, task);
				// Closed here and again in the finally block. The second close is wrapped so its
				// error is ignored.
				io.close();
				if (writtenResult == null){
					Log.e(AssetLoader.TAG, "Error while downloading from " + url);
					if (task != null){
						task.publishProgress(new Integer[]{-2});
					}
				}
				return writtenResult;
			} catch (java.io.IOException e) {
				e.printStackTrace();
			} finally {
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
		}	
		else {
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
		if (task != null){
			task.publishProgress(new Integer[]{-2});
		}
		return null;
	}
}
