// Stand-in for SQLCipher's database: it is the project's adapter over Android's own SQLite, which does every
// call. The key that callers pass is taken and not used, so the files are plain SQLite.
package net.sqlcipher.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import jp.talveren.databasesdk.AndroidSQLiteDatabase;

import net.sqlcipher.SQLException;

public class SQLiteDatabase extends AndroidSQLiteDatabase {
    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        super(db);
    }

    /** Android's SQLite needs no native library of its own. */
    public static void loadLibs(Context context) {
    }

    /**
     * SQLCipher uses password as the file's encryption key, but here only path, factory and flags
     * reach Android.
     */
    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
        try {
            return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags));
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }
}
