package jp.talveren.assetloader.cache;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.talveren.assetloader.concurrent.Task;
import jp.talveren.assetloader.interfaces.AssetCache;

/**
 * Stores one file per path. The file name is cacheDirectory and path concatenated with no
 * separator added: "/sdcard/cache/" plus "img/a.png" gives "/sdcard/cache/img/a.png". So one of
 * the two must supply the slash.
 */
public abstract class DiskCache<Result> implements AssetCache<Result> {

	/** The debug tag for this class */
	private static final String TAG = DiskCache.class.getSimpleName();

	private String cacheDirectory;

	/**
	 * Create an SD-card cache
	 *
	 * @param basedir The base directory where to store files. If null, the disk cache is disabled
	 */
	public DiskCache(String basedir) {
		this.cacheDirectory = basedir;
		 if (cacheDirectory != null) {
			File bdir = new File(cacheDirectory);
			// The mkdirs result is ignored. canWrite and the write methods recreate missing
			// directories later.
			bdir.mkdirs();
		}
	}

	/**
	 * Reads an asset from disk
	 * @param path The path of the asset to read
	 * @param callbackParam A context given in case you need it
	 * @param is The InputStream pointing to the file
	 * @return The parsed object. Please check that it is non-null
	 * @throws IOException
	 */
	public abstract <CallbackParams> Result readFromFile(String path, CallbackParams callbackParam, InputStream is) throws IOException;

	/**
	 * Writes an asset to disk
	 * @param path The path of the asset to write
	 * @param callbackParam A context given in case you need it
	 * @param os The OutputStream to write into
	 * @param result The data to write
	 */
	public abstract <CallbackParams> void writeToFile(String path, CallbackParams callbackParam, OutputStream os, Result result);


	@Override
	public <CallbackParams> void addToCache(String path, CallbackParams callbackParam, Result object) {
		// if the disk cache is not activated
		if (cacheDirectory == null) {
			return;
		}

		FileOutputStream fos = null;
		String localpath = cacheDirectory + path;
		File lfile = new File(localpath);
		// An existing file is never overwritten here. To replace an entry, delete it first.
		if (lfile.exists()) {
			return;
		}
		File parentDir = lfile.getParentFile();
		if (parentDir != null) {
			parentDir.mkdirs();			
		}

		try {
			fos = new FileOutputStream(lfile);
			// writeToFile declares no IOException, so the catch below only sees a failure to open
			// the file.
			writeToFile(path, callbackParam, fos, object);
			Log.i(TAG, "Saved to sdcard " + localpath);
		} catch (IOException e) {
			e.printStackTrace();
			if (lfile.exists()) {
				// something went wrong
				lfile.delete();
			}
		} finally {
			try { if (fos != null) {
			fos.close();
		}} catch(Exception e) {}
		}		
	}

	@Override
	public <CallbackParams> Result getFromCache(String path, CallbackParams callbackParam,
			Task<String, Integer, Result> publisher) {
		// Null when the cache is disabled or the file is missing; the method then returns null
		// without calling readFromFile.
		FileInputStream fis = openInputstream(path);
		Result result = null;
		if (fis != null) {
			try {
				result = readFromFile(path, callbackParam, fis);
				if (result != null) {
					Log.i(TAG, "Loaded from sdcard " + cacheDirectory + path);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Read failures are reported through the publisher instead of being thrown; the
				// method still returns null.
				if (publisher != null) {
					publisher.publishProgress(new Integer[] {-2});
				}
			} finally {
				try { if (fis != null) fis.close(); } catch(Exception e) {}
			}
		}
		return result;
	}

	public FileInputStream openInputstream(String path) {		
		FileInputStream fis = null;
		if (cacheDirectory != null) {
			String localpath = cacheDirectory + path;
			File lfile = new File(localpath);
			if (lfile.exists()) {
				try {
					fis = new FileInputStream(lfile);
				} catch (FileNotFoundException e) {
					// file now deleted?
				}
			}
		}
		return fis;
	}

	public FileOutputStream openOutputstream(String path) {
		FileOutputStream fos = null;
		if (cacheDirectory != null) {
			String localpath = cacheDirectory + path;
			File lfile = new File(localpath);
			
			File parentDir = lfile.getParentFile();
			if (parentDir != null) {
				parentDir.mkdirs();			
			}
			try {
				// Opening truncates any existing file at this path.
				fos = new FileOutputStream(lfile);
			} catch (FileNotFoundException e) {
				// file deleted before writing to it..
			}
		}
		return fos;
	}

	/**
	 * Opens a temporary file for an entry; {@link #commit} puts it in place, {@link #abort} drops it.
	 */
	public <CallbackParams> FileOutputStream openOutputStream(String path, CallbackParams callbackParam) {
		return openOutputstream(path + "_tmp");
	}

	/**
	 * @return true if the entry written through openOutputStream is now in the cache
	 */
	public <CallbackParams> boolean commit(String path, CallbackParams callbackParam) {
		return moveFile(path + "_tmp", path);
	}

	public <CallbackParams> void abort(String path, CallbackParams callbackParam) {
		deleteInCache(path + "_tmp");
	}

	@Override
	public void deleteInCache(String path) {
		if (cacheDirectory != null) {
			String localpath = cacheDirectory + path;
			File lfile = new File(localpath);
			if (lfile.exists()) {
				lfile.delete();
			}
		}
	}
	
	public boolean moveFile(String oldpath, String newpath) {
		boolean result = false;
		if (cacheDirectory != null) {
			String localOldpath = cacheDirectory + oldpath;
			File lfile = new File(localOldpath);
			if (lfile.exists()) {
				String localNewpath = cacheDirectory + newpath;
				File lfileNew = new File(localNewpath);
				// The existing target is removed first so that the rename replaces it.
				if (lfileNew.exists()) {
					lfileNew.delete();
				}
				result = lfile.renameTo(lfileNew);
			}
		}
		return result;
	}

	@Override
	public void clear() {
		if (cacheDirectory != null) {
			File sdCardDir = new File(cacheDirectory);
			if (sdCardDir.exists()) {
				// The base directory itself is deleted too. Later writes recreate it through
				// mkdirs.
				deleteRecursive(sdCardDir);
			}
		}
	}

	/**
	 * Delete the given file and, for a directory, all nested items and directories under it
	 */
	private void deleteRecursive(File file){
		if (file.isDirectory()) {
			for (File child : file.listFiles())
				deleteRecursive(child);
		}
		Log.i(TAG, "Deleting " + file.getName());
		file.delete();		
	}

	@Override
	public boolean isInCache(String path) {
		if (cacheDirectory == null) {
			return false;
		}
		String localpath = cacheDirectory + path;
		File lfile = new File(localpath);
		return lfile.exists();
	}

	/**
	 * Besides checking, this creates the base directory when it is missing.
	 */
	public boolean canWrite() {
		if (cacheDirectory == null) {
			Log.v(TAG, "Can not write to " + cacheDirectory);
			return false;
		} else {
			File bdir = new File(cacheDirectory);
			if (!bdir.exists()) {
				bdir.mkdirs();
			}
			if (bdir.canWrite()) {
				Log.v(TAG, "Can write to " + cacheDirectory);
				return true;
			} else {
				Log.v(TAG, "Can not write to " + cacheDirectory);
				return false;
			}
		}
	}
}
