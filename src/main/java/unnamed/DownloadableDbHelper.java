/*
 * Opens an SQLite database through the platform helper and creates the single table whose
 * statement DownloadableSummary provides.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.talveren.rpgplus.models.communication.DownloadableSummary;

/**
 * SQLite helper that creates the table of the {@link DownloadableSummary}.
 */
public class DownloadableDbHelper extends SQLiteOpenHelper {

    final DownloadableSummary downloadableSummary;

    public DownloadableDbHelper(DownloadableSummary downloadableSummary, Context context,
                                String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.downloadableSummary = downloadableSummary;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The helper calls this only when the database file is first created, so the table exists
        // before any read or write.
        db.execSQL(DownloadableSummary.getCreateTableSql());
    }

    /**
     * Left empty, so raising the version passes through here and leaves the existing table
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No upgrade steps
    }
}
