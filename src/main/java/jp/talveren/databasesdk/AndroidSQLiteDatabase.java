/*
 * Adapts a platform SQLiteDatabase to DatabaseAdapter by pure delegation. Each method forwards its
 * arguments unchanged and returns the platform's result, so behaviour, threading and exceptions
 * are exactly those of the wrapped object.
 */
package jp.talveren.databasesdk;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * {@link DatabaseAdapter} over a database opened with the platform SQLite; every call goes to that database.
 */
public class AndroidSQLiteDatabase implements DatabaseAdapter {

	private final android.database.sqlite.SQLiteDatabase db;

	public AndroidSQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
		this.db = db;
	}

	public void beginTransaction() {
		// Transactions follow the platform order: beginTransaction, then setTransactionSuccessful
		// once the work succeeds, then endTransaction in a finally block. Without the middle call,
		// endTransaction rolls back.
		db.beginTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	public boolean isOpen() {
		return db.isOpen();
	}

	public boolean yieldIfContendedSafely() {
		// Lets another thread waiting for the database lock run during a long transaction; returns
		// true when it did so.
		return db.yieldIfContendedSafely();
	}

	public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
		return db.yieldIfContendedSafely(sleepAfterYieldDelay);
	}

	/**
	 * The adapter holds no state of its own, so closing it closes the wrapped database for
	 * everyone holding that object.
	 */
	public void close() {
		db.close();
	}

	/**
	 * Returns the new row id, or -1 on failure, just as the platform insert does.
	 */
	public long insert(String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		return db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String where, String[] whereArgs) {
		return db.delete(table, where, whereArgs);
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
	}

	public void execSQL(String sql, Object[] bindArgs) {
		db.execSQL(sql, bindArgs);
	}
}
