package jp.talveren.databasesdk;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * A helper class for managing database creation and version management behind the scenes for
 * SQLite databases. Implementations of this class must implement 
 * {@link #onCreate(DatabaseAdapter)} and 
 * {@link #onUpgrade(DatabaseAdapter, int, int)}, which are the two methods that
 * are invoked to create and migrate the database behind the scenes when the caller uses this
 * class to open databases.
 */
public abstract class DatabaseOpenHelper {
	
	/**
	 * Both helpers share one name and version. Each getter opens through only one of them, so only
	 * that helper's callbacks run for that open.
	 */
	SQLiteOpenHelper platformHelper;
	net.sqlcipher.database.SQLiteOpenHelper sqlCipherHelper;
	
	/**
	 * Creates a new helper class to manage database creation and version management for 
	 * the database with the given name, both unencrypted and encrypted.
	 *
	 * @param context the context to use for requests, such as opening / creating the database
	 * @param name the name of the database file
	 * @param version the version of the database
	 * @see android.database.sqlite.SQLiteOpenHelper#SQLiteOpenHelper(Context, String, 
	 * android.database.sqlite.SQLiteDatabase.CursorFactory, int)
	 */
	public DatabaseOpenHelper(Context context, String name, int version) {
		// Each callback wraps the raw database in the matching adapter, so subclasses handle one
		// DatabaseAdapter type for both engines. A new wrapper is made for every call.
		platformHelper = new SQLiteOpenHelper(context, name, null, version) {

			@Override
			public void onCreate(android.database.sqlite.SQLiteDatabase sqLiteDatabase) {
				DatabaseOpenHelper.this.onCreate(new AndroidSQLiteDatabase(sqLiteDatabase));
			}

			@Override
			public void onUpgrade(android.database.sqlite.SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
				// Versions come from the helper. For example, opening a file at version 1 with
				// version 2 passes 1 and 2.
				DatabaseOpenHelper.this.onUpgrade(new AndroidSQLiteDatabase(sqLiteDatabase), oldVersion, newVersion);
			}
		};
		sqlCipherHelper = new net.sqlcipher.database.SQLiteOpenHelper(context, name, null, version) {

			@Override
			public void onCreate(SQLiteDatabase sqLiteDatabase) {
				DatabaseOpenHelper.this.onCreate(new SqlCipherDatabase(sqLiteDatabase));
			}

			@Override
			public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
				DatabaseOpenHelper.this.onUpgrade(new SqlCipherDatabase(sqLiteDatabase), oldVersion, newVersion);
			}
		};
	}
	
	/**
	 * Called when the database is created for the first time. This is where the
   * creation of tables and the initial population of the tables should happen.
	 * 
	 * @param db the database to be created
	 */
	public abstract void onCreate(DatabaseAdapter db);	

  /**
   * Called when the database needs to be upgraded. The implementation
   * should use this method to drop tables, add tables, or do anything else it
   * needs to upgrade to the new schema version.
   * 
   * @param db the database to be upgraded
   * @param oldVersion the old database version
   * @param newVersion the new database version
   */
	public abstract void onUpgrade(DatabaseAdapter db, int oldVersion, int newVersion);		
	
	/**
	 * Create and/or open an unencrypted database that will be used for reading and writing.
	 *
	 * @return a read/write wrapper around the opened database
	 * @see SQLiteOpenHelper#getWritableDatabase()
	 */
	public synchronized AndroidSQLiteDatabase getWritableUnencryptedDatabase() {
		// Each call makes a new wrapper, while the platform helper keeps its open database, so
		// repeated calls wrap the same connection.
		return new AndroidSQLiteDatabase(platformHelper.getWritableDatabase());
	}
	
	/**
	 * Create and/or open an encrypted database that will be used for reading and writing.
	 *
	 * @param password the key to encrypt the SQLite database pages
	 * @return a read/write wrapper around the opened database
	 * @see net.sqlcipher.database.SQLiteOpenHelper#getWritableDatabase(String)
	 */
	public synchronized SqlCipherDatabase getWritableEncryptedDatabase(final String password) {
		// The password is required on every call. The first open triggers onCreate or onUpgrade
		// through the anonymous subclass above.
		return new SqlCipherDatabase(sqlCipherHelper.getWritableDatabase(password));
	}

	/**
	 * Create and/or open an encrypted database that will be used for reading.
	 *
	 * @param password the key to encrypt the SQLite database pages
	 * @return a wrapper around the opened database
	 * @see net.sqlcipher.database.SQLiteOpenHelper#getReadableDatabase(String)
	 */
	public synchronized SqlCipherDatabase getReadableEncryptedDatabase(final String password) {
		return new SqlCipherDatabase(sqlCipherHelper.getReadableDatabase(password));
	}
	
	/**
	 * Create and/or open an unencrypted database that will be used for reading.
	 *
	 * @return a wrapper around the opened database
	 * @see android.database.sqlite.SQLiteOpenHelper#getReadableDatabase()
	 */
	public synchronized AndroidSQLiteDatabase getReadableUnencryptedDatabase() {
		return new AndroidSQLiteDatabase(platformHelper.getReadableDatabase());
	}
}
