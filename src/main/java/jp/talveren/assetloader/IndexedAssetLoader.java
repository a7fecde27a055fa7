package jp.talveren.assetloader;

import android.content.Context;

import jp.talveren.assetloader.concurrent.Task;
import jp.talveren.assetloader.index.IndexListener;
import jp.talveren.assetloader.index.Indexer;

/**
 * This extension of AssetLoader adds an index mechanism. Each loaded path is added to the indexer's check list,
 * which decides whether the asset has to be downloaded again before it is parsed.
 */
public class IndexedAssetLoader extends AssetLoader {

	/** The debug tag for this class */
	private static final String TAG2 = IndexedAssetLoader.class.getSimpleName();

	/** The indexer to add an index mechanism */
	protected Indexer mIndexer;

	/**
	 * Initialize the AssetLoader
	 *
	 * @param context The context given to the indexer
	 */
	public IndexedAssetLoader(Context context) {
		super(context);
		mIndexer = new Indexer(this, context);
	}

	/**
	 * This initialize the indexer mechanism.
	 * @param prefixUrl The url prefix passed to the indexer when downloading the index.
	 * @param indexFileFullUrl The location of the index database.
	 * @param tablename The name of the table, from the index database, to be used as reference.
	 * @param updateDB Whether or not to download the index before setting it as reference database.
	 */
	public void loadIndex(final String prefixUrl, final String indexFileFullUrl, final String tablename, boolean updateDB) {
		// With updateDB the reference database is set only inside the download callback, so it
		// never points at a file that has not finished downloading.
		if (updateDB) {
			mIndexer.downloadIndex(getTaskExecutor(FLAG_DEFAULT), prefixUrl, indexFileFullUrl, new IndexListener() {
				@Override
				public void onIndexLoaded() {
					// The subclass hook runs before setReferenceDatabase, so an override sees the
					// freshly downloaded index before it becomes the reference.
					IndexedAssetLoader.this.onIndexLoaded();
					mIndexer.setReferenceDatabase(getTaskExecutor(FLAG_STACK), indexFileFullUrl, tablename);
				}
			});
		} else {
			mIndexer.setReferenceDatabase(getTaskExecutor(FLAG_STACK), indexFileFullUrl, tablename);
		}
	}
	
	/**
	 * A listener method called when the index has been downloaded. This should be overriden by sub-classes.
	 */
	protected void onIndexLoaded() {}
	
	/**
	 * Clears the disk cache of the Result returned by the given Parser.
	 * 
	 * @param resultTypeClass The Class of the result type used in the Parser used to parse and deliver the data.
	 */
	@Override
	public void clearDiskCache(Class<?> resultTypeClass) {
		// A result type with no registered parser is ignored. Otherwise the clearing runs on task
		// executor 1, not on the calling thread.
		final Parser<?> parser = mParsers.get(resultTypeClass);
		if (parser != null) {
			mExecutor.getTaskExecutor(FLAG_SERIAL).execute(new Runnable() {
				@Override
				public void run() {
					parser.clearDiskCache();
				}
			});
		}		
	}

	/**
	 * Load the asset synchronously. The indexer decides whether the asset has to be re-downloaded.
	 * 
	 * @param parser The parser to use
	 * @param retryCount The retry count passed to the parent loader
	 * @param baseurl An optional prefixe to the path
	 * @param path The path to load. If null, returns null
	 * @param callbackParam A parameter to be passed to the parser
	 * @param progress An optional task to handle download progress
	 * @param forceDownload Ignored; the indexer's check list decides whether to download
	 * @return the result of the parser, if the asset could be loaded, or null otherwise
	 */
	@Override
	protected <CallbackParams, Result> Result loadSync(Parser<Result> parser, int retryCount, String baseurl,
			final String path, CallbackParams callbackParam, Task<String, Integer, Result> progress,
			boolean forceDownload) {
		Result result = null;

		if (path != null) {
			// The forceDownload argument is replaced by the indexer's answer. addToCheckList runs
			// before the parent load starts, because it is evaluated as a call argument.
			result = super.loadSync(parser, retryCount, baseurl, path, callbackParam, progress,
					mIndexer.addToCheckList(path, parser));
			// The check lists are flushed only once the executor has no pending work, so a burst
			// of loads is batched into one update.
			if (mExecutor.isIdle()) {
				mIndexer.updateLists(mExecutor.getTaskExecutor(FLAG_DEFAULT));
			}
		}
		return result;
	}

}
