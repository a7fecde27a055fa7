package jp.talveren.assetloader.index;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jp.talveren.assetloader.AssetLoader;
import jp.talveren.assetloader.LoaderListener;
import jp.talveren.assetloader.Parser;
import jp.talveren.assetloader.concurrent.ITaskExecutor;
import jp.talveren.assetloader.index.database.LocalDatabase;
import jp.talveren.assetloader.index.database.ReferenceDatabase;
import jp.talveren.assetloader.index.model.IndexRow;
import jp.talveren.assetloader.types.SQLiteFile;
import jp.talveren.assetloader.types.SQLiteFileParser;

/**
 * Compares local asset checksums against a downloaded reference index and records which paths must
 * be fetched again.
 */
public class Indexer {

	public Indexer(AssetLoader loader, Context context) {
		this.loader = loader;
		this.context = context;
		this.checkList = new ConcurrentHashMap<>();
		this.pushList = new ConcurrentHashMap<>();

	}

	public void setReferenceDatabase(ITaskExecutor executor, String url, String tableName){
		this.referenceFilename = SQLiteFileParser.getDatabaseFilename(url);
		this.referenceTable = tableName;
		loadReferenceDatabase(executor);
	}

    /**
     * The path row is updated in place, and a new row is inserted only when no row was updated.
     */
    final void saveChecksum(LocalDatabase localDB, String path, String checksum) {
        if (path != null && checksum != null) {
            ContentValues values = new ContentValues();
            values.put("path", path);
            values.put("md5", checksum);

            // update if possible else insert
            if (!localDB.update(values)) {
                localDB.put(values);
            }
        }
    }

	public void downloadIndex(ITaskExecutor executor, final String baseUrl, final String filename, final IndexListener listener) {
		executor.execute(new IndexDownloadRunnable(this, listener, baseUrl, filename));
	}

	/**
	 * Opens the local database lazily on first use and reuses it afterwards.
	 */
	final LocalDatabase getDatabase(){
		if(localDatabase == null){
			localDatabase = new LocalDatabase(context);
			localDatabase.open();
		}
		return localDatabase;
	}

	private void loadReferenceDatabase(ITaskExecutor executor) {
		executor.execute(new ReferenceLoadRunnable(this));
	}

	/**
	 * Returns null until the reference database has finished loading in the background.
	 */
	public IndexRow getReference(String path) {
		if (referenceDatabase != null) {
			return referenceDatabase.get(path);
		}
		return null;
	}

	public void clear(){
		if(localDatabase == null){
			localDatabase = new LocalDatabase(context);
			localDatabase.open();
		}
		if(localDatabase != null){
			localDatabase.clear();
		}
	}

	/**
	 * The local database is closed only here, when the indexer is collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		if(localDatabase != null){
			localDatabase.close();
		}
		super.finalize();
	}

	/**
	 * Adds a file to the check list.  The checklist is a concurrent HashMap of String keys mapping to Parsers.
	 * @param path File path. Serves as the database key.
	 * @param parser  The file's Parser subclass. It's on this so we can clear() it when the file doesn't match its reference checksum.
	 * @return true if the file was marked for download and has to be fetched again
	 */
	public boolean addToCheckList(String path, Parser<?> parser) {
		// Before the reference database has loaded, every call returns false and nothing is
		// queued.
		if(path != null && parser != null && referenceDatabase != null){
			IndexRow ref = referenceDatabase.get(path);

			if (ref != null) {
				// needDownload is cleared as it is reported, so one mismatch yields a single true.
				if (ref.needDownload) {
					ref.needDownload = false;
					return true;
				} else if (!ref.isChecked) {
					// Paths already checked are not queued again.
					checkList.put(path, parser);
				}
			}

			return false;
		} else {
			return false;
		}
	}

	/**
	 * Null paths or checksums are dropped silently.
	 */
	public void addToPushList(String path, String checksum) {
		if (path != null && checksum != null) {
			pushList.put(path, checksum);
		}
	}

    public void updateLists(final ITaskExecutor executor) {
        // The updating flag keeps at most one QueueCheckRunnable pass queued; that pass resets it when it
        // ends.
        if(!updating && (pushList.size() > 0 || checkList.size() > 0)){
            updating = true;
            // Process check list in another thread
            executor.execute(new QueueCheckRunnable(this, executor));
        }
    }

	/**
	 * Calculates the MD5 checksum of a raw Asset file and adds it to the push list
	 * @param executor A properly instantiated executor to calculation
	 * @param path  The path to the Asset to be read
	 */
	final void computeAssetMd5(final ITaskExecutor executor, final String path) {
		executor.execute(new AssetMd5Runnable(this, path));
	}

	static final String TAG = Indexer.class.getCanonicalName();

	Context context;

	AssetLoader loader;

	LocalDatabase localDatabase;

	// paths waiting to be compared against the reference checksums
	ConcurrentHashMap<String, Parser<?>> checkList;

	// checksums waiting to be saved to the local database
	ConcurrentHashMap<String, String> pushList;

	// contains an entry for each asset online
	volatile ReferenceDatabase referenceDatabase;

	// file and table of the reference database
	String referenceTable;
	String referenceFilename;

    volatile boolean updating;

    /**
     * Starts the asynchronous download of the index file from the executor thread.
     */
    static class IndexDownloadRunnable implements Runnable {

        final Indexer indexer;
        final IndexListener listener;
        final String prefixUrl;
        final String path;

        IndexDownloadRunnable(Indexer indexer, IndexListener listener, String prefixUrl, String path) {
            this.indexer = indexer;
            this.listener = listener;
            this.prefixUrl = prefixUrl;
            this.path = path;
        }

        @Override
        public void run() {

            // The callback keeps a reference to this runnable so it can reach the listener.
            final LoaderListener loadListener = new IndexDownloadListener(this);
            indexer.loader.loadAsync(SQLiteFile.class, prefixUrl, path, listener, loadListener);
        }
    }

    /**
     * Forwards the outcome of the index file download to the IndexListener.
     */
    static class IndexDownloadListener implements LoaderListener {

        final IndexDownloadRunnable owner;

        IndexDownloadListener(IndexDownloadRunnable owner){
            this.owner = owner;
        }

        @Override
        public void onFinishLoading(String classKey, Object tag, Object result) {
            // The loaded result is expected to be an SQLiteFile.
            onFileLoaded(classKey, tag, (SQLiteFile) result);
        }

        @Override
        public void onStartLoading(String classKey, Object tag) {

        }

        @Override
        public void onProgress(String classKey, Object tag, Integer progress) {

        }

        @Override
        public void onFailure(String classKey, Object tag, int status) {
            // On failure the IndexListener is not told; only a log line is written.
            Log.e(Indexer.TAG, "Failed to download the index file");
        }

        public void onFileLoaded(String fileName, Object tag, SQLiteFile file) {
            if (owner.listener != null) {
                owner.listener.onIndexLoaded();
            }
        }
    }

    /**
     * Opens the reference database off the calling thread.
     */
    static class ReferenceLoadRunnable implements Runnable {

        final Indexer indexer;

        ReferenceLoadRunnable(Indexer indexer){
            this.indexer = indexer;
        }

        @Override
        public void run() {
            Log.i(Indexer.TAG, "Start loading the Reference database ");
            // Nothing is loaded unless setReferenceDatabase supplied both a file and a table.
            if(indexer.referenceFilename != null && indexer.referenceTable != null){
                ReferenceDatabase refDatabase = new ReferenceDatabase(indexer.context, indexer.referenceFilename, indexer.referenceTable);

                refDatabase.open();

                // The volatile field is set only after open(), so readers never see an unopened
                // database.
                indexer.referenceDatabase = refDatabase;
            }
        }
    }

    /**
     * One background pass: flushes pending checksums, then compares queued paths against the
     * reference.
     */
    static class QueueCheckRunnable implements Runnable {

        final Indexer indexer;
        final ITaskExecutor executor;

        QueueCheckRunnable(Indexer indexer, ITaskExecutor executor){
            this.indexer = indexer;
            this.executor = executor;
        }

        @Override
        public void run() {

            // Create the database if it hasn't been created
            if(indexer.localDatabase == null){
                indexer.localDatabase = indexer.getDatabase();
            }

            // Add all paths in pushList
            if (indexer.pushList.size() > 0) {
                // Each entry leaves the push list before it is saved, so a checksum added during the
                // pass is kept for the next pass.
                Iterator<String> keyIter = indexer.pushList.keySet().iterator();
                while (keyIter.hasNext()) {
                    String key = keyIter.next();
                    String checksum = indexer.pushList.get(key);
                    keyIter.remove();
                    // perform the insertion
                    indexer.saveChecksum(indexer.localDatabase, key, checksum);
                }
            }

            // Clean up checkList
            if (indexer.checkList.size() > 0) {
                // If the reference database hasn't loaded yet, the check list is left untouched for a
                // later pass.
                Iterator<String> keyIter = indexer.checkList.keySet().iterator();

                if (indexer.referenceDatabase != null) {
                    // Valid entries taken out of the check list
                    HashMap<String, Parser<?>> workMap = new HashMap<>();

                    // Remove garbage input in the checkList
                    while (keyIter.hasNext()) {
                        String key = keyIter.next();
                        Parser<?> value = indexer.checkList.get(key);
                        if (key != null && value != null) {
                            workMap.put(key, value);
                            // Valid entries are drained into workMap, so the check list is empty once
                            // this loop ends.
                            keyIter.remove();
                        } else {
                            keyIter.remove();
                        }
                    }

                    // One batched lookup for all queued paths, rather than one query each.
                    HashMap<String, IndexRow> localMap = indexer.localDatabase.get(workMap.keySet().toArray(new String[0]));
                    // If the lookup returns null, the drained entries are dropped without being
                    // checked.
                    if(localMap != null){
                        Set<String> keys = workMap.keySet();
                        Iterator<String> iter = keys.iterator();
                        while(iter.hasNext()){

                            // Get the Database entry for the key
                            String key = iter.next();
                            IndexRow reference = indexer.referenceDatabase.get(key);
                            if (reference == null) {
                                continue;
                            }

                            // Get the checksum from the local db or pushlist
                            String checksum = null;
                            IndexRow localRow = localMap.get(key);
                            if (localRow != null) {
                                checksum = localRow.mMd5;
                            }
                            if (checksum == null) {
                                // Falls back to a checksum still waiting in the push list but not yet
                                // saved.
                                checksum = indexer.pushList.get(key);
                            }

                            if (checksum != null) {
                                // Hex digests are compared without regard to case.
                                if (!checksum.equalsIgnoreCase(reference.mMd5)) {
                                    // Mark the reference for needDownload
                                    reference.needDownload = true;

                                    // Delete the asset
                                    Parser<?> parser = workMap.get(key);
                                    if (parser != null) {
                                        // The stale cached copy is removed so the file is fetched
                                        // again.
                                        parser.clear(key);
                                    }
                                } else if (!reference.isChecked) {
                                    // The corresponding asset/file is up to date
                                    reference.isChecked = true;
                                }
                            } else {
                                // Compute the checksum of the bundled asset; it is saved on a later update
                                indexer.computeAssetMd5(executor, key);
                            }

                            if(localRow != null){
                                // Local rows go back to their factory once they have been read.
                                localRow.recycle();
                            }
                        }
                    }
                }
            }
            indexer.updating = false;
        }
    }

    /**
     * Computes the MD5 of a bundled asset and queues it in the push list.
     */
    static class AssetMd5Runnable implements Runnable {

        final Indexer indexer;
        final String assetPath;

        AssetMd5Runnable(Indexer indexer, String assetPath){
            this.indexer = indexer;
            this.assetPath = assetPath;
        }

        @Override
        public void run() {
            InputStream in = null;
            DigestInputStream din = null;
            AssetManager mgr = indexer.context.getAssets();
            try {
                String f = assetPath;
                // AssetManager paths are relative, so "/img/a.png" is opened as "img/a.png".
                while(f.startsWith("/"))
                    f = f.substring(1);

                in = mgr.open(f);
                if(in != null){
                    MessageDigest digest = null;

                    try {
                        digest = MessageDigest.getInstance("MD5");

                        din = new DigestInputStream(in, digest);

                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }

                    // din stays null if MD5 is unavailable, and then no checksum is pushed.
                    if(din != null){

                        // Reading to the end is what feeds every byte into the digest.
                        while(din.read() != -1){}

                        if(digest != null){
                            // create the return byte array
                            byte[] digestBytes = digest.digest();
                            // create the return string
                            String md5 = new BigInteger(1, digestBytes).toString(16);
                            // add leading zeroes if necessary
                            while(md5.length() < 32){
                                md5 = "0" + md5;
                            }

                            // The checksum is keyed by the path as given, not the stripped one, so it
                            // matches check list keys.
                            indexer.addToPushList(assetPath, md5);
                        }
                    }
                }
            } catch (IOException e1) {
                // missing or unreadable asset: no checksum
            } finally {
                if(in != null){
                    try {
                        in.close();
                    }catch(Exception e) {
                    }
                }
            }
        }
    }
}
