/*
 * Base for the index databases on SQLiteOpenHelper. It fixes the filename, table name and schema
 * version, leaves table creation and opening to subclasses, and builds the IN-clause placeholders
 * they bind paths to.
 */
package jp.talveren.assetloader.index.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * An index database in the app's databases folder, holding one table of asset rows.
 */
public abstract class Database extends SQLiteOpenHelper {

	/** Set by the subclass when it opens the database. */
	protected SQLiteDatabase mDatabase;

	/** The table that holds the rows. */
	protected final String mTable;

	public Database(Context context, String filename, String tableName, int version) {
		super(context, filename, null, version);
		mTable = tableName;
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// one version only
	}

	/**
	 * @return a list of n placeholders for an IN clause, such as "(?,?,?)" for 3
	 */
	protected static String makePlaceholders(int n) {
		// The capacity is exact for n of 1 or more: one '?', n-1 ',?' and two parentheses make
		// 2n+1 chars. n = 0 yields "()".
		StringBuilder sb = new StringBuilder(2 * n + 1).append('(');
		for (int i = 0; i < n; i++) {
			sb.append(i == 0 ? "?" : ",?");
		}
		return sb.append(')').toString();
	}
}
