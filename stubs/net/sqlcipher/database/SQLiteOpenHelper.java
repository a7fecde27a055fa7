// Stand-in for SQLCipher's open helper: Android's own SQLiteOpenHelper creates, upgrades and opens the
// database; the key that callers pass is taken and not used.
package net.sqlcipher.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper platformHelper;

    public SQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
        platformHelper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version) {

            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * SQLCipher hands back its cached open database, but here each call wraps Android's database
     * in a new SQLiteDatabase and ignores the password.
     */
    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        return new SQLiteDatabase(platformHelper.getWritableDatabase());
    }

    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        return new SQLiteDatabase(platformHelper.getReadableDatabase());
    }
}
