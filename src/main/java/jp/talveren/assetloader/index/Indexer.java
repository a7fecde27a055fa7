package jp.talveren.assetloader.index;

import android.content.ContentValues;
import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import jp.talveren.assetloader.AssetLoader;
import jp.talveren.assetloader.Parser;
import jp.talveren.assetloader.concurrent.ITaskExecutor;
import jp.talveren.assetloader.index.database.LocalDatabase;
import jp.talveren.assetloader.index.database.ReferenceDatabase;
import jp.talveren.assetloader.index.model.IndexRow;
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
		executor.execute(new Indexer$1(this, listener, baseUrl, filename));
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
		executor.execute(new Indexer$2(this));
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
        // The updating flag keeps at most one Indexer$3 pass queued; that pass resets it when it
        // ends.
        if(!updating && (pushList.size() > 0 || checkList.size() > 0)){
            updating = true;
            // Process check list in another thread
            executor.execute(new Indexer$3(this, executor));
        }
    }

	/**
	 * Calculates the MD5 checksum of a raw Asset file and adds it to the push list
	 * @param executor A properly instantiated executor to calculation
	 * @param path  The path to the Asset to be read
	 */
	final void computeAssetMd5(final ITaskExecutor executor, final String path) {
		executor.execute(new Indexer$4(this, path));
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
}
