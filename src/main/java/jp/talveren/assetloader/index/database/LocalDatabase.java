/*
 * Stores one row per asset path on this device in a single SQLite table. open must run before
 * update, put, get or clear, because it sets mDatabase. get reads back only path and md5 for a
 * batch of paths in a single IN query.
 */
package jp.talveren.assetloader.index.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

import jp.talveren.assetloader.index.model.IndexRow;
import jp.talveren.assetloader.index.model.IndexRow.IndexRowFactory;

/**
 * The checksums of the assets on this device, one row per path.
 */
public class LocalDatabase extends Database {

	private static final String FILENAME = "asset_index.db";
	private static final String TABLE = "asset_index";

	public LocalDatabase(Context context) {
		super(context, FILENAME, TABLE, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE " + TABLE
				+ " (path TEXT PRIMARY KEY, md5 TEXT, width INTEGER, height INTEGER, status INTEGER)");
	}

	public void open() {
		mDatabase = getWritableDatabase();
	}

	/**
	 * @return true if a row with the values' path was updated
	 */
	public boolean update(ContentValues values) {
		// The values' own path is the key matched, so the row keeps its path; false means no row
		// has that path.
		return mDatabase.update(mTable, values, "path = ?", new String[] { values.getAsString("path") }) > 0;
	}

	public void put(ContentValues values) {
		// path is the primary key, so inserting a path already present fails; the platform insert
		// then returns -1 without throwing, so existing rows are changed through update instead.
		mDatabase.insert(mTable, null, values);
	}

	/**
	 * @return the rows of the given paths that exist, by path
	 */
	public HashMap<String, IndexRow> get(String[] paths) {
		HashMap<String, IndexRow> result = new HashMap<String, IndexRow>();
		// Returning early avoids sending "path IN ()" to SQLite.
		if (paths.length == 0) {
			return result;
		}
		Cursor cursor = mDatabase.query(mTable, new String[] { "path", "md5" }, "path IN " + makePlaceholders(paths.length),
				paths, null, null, null);
		try {
			while (cursor.moveToNext()) {
				IndexRow row = IndexRowFactory.getNewIndexRow();
				row.mPath = cursor.getString(0);
				row.mMd5 = cursor.getString(1);
				result.put(row.mPath, row);
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	public void clear() {
		mDatabase.delete(mTable, null, null);
	}
}
