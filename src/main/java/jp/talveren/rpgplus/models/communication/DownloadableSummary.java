package jp.talveren.rpgplus.models.communication;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.talveren.rpgplus.data.json.PlistSummary;

import unnamed.DownloadableDbHelper;

/**
 * This is a DownloadableDbHelper wrapper.
 */
public class DownloadableSummary {

    public static final int DATABASE_VERSION = 1;

    /* Downloadable summary Table data */
    private static final String createTableSql = "CREATE TABLE IF NOT EXISTS "
            + "downloadables" + "(_id integer primary key autoincrement, "
            + "plist" + " text not null, "
            + "plist_table" + " text not null, "
            + "time" + " text not null, "
            + "downloaded" + " text not null)";

    // support database classes
    private final DownloadableDbHelper dbHelper;    // Database open/upgrade helper
    private final SQLiteDatabase database;      // Database object for interacting with the DB


    /**
     * Opens a writable "crimecity_db" and passes this object to the helper. The connection stays
     * open until close() is called.
     */
    public DownloadableSummary(Context context) {
        // Open the downloadable summary sql database and start it up
        this.dbHelper = new DownloadableDbHelper(this, context, "crimecity_db", null, 1);
        this.database = dbHelper.getWritableDatabase();
    }

    /**
     * Lets the helper create the table. IF NOT EXISTS keeps repeated runs harmless. Every column
     * is text, and downloaded holds "true" or "false".
     */
    public static String getCreateTableSql() {
        return createTableSql;
    }

    public void close() {
        this.database.close();
    }

    /**
     * Returns one row per table stored for this plist, or an empty cursor if there are none. The
     * caller must close the cursor.
     */
    public Cursor getPlistSummary(String plistLoaded) {
        String[] where_values = new String[]{plistLoaded};
        String[] columns = new String[]{
                "plist",
                "plist_table",
                "time",
                "downloaded"
        };

        return this.database.query("downloadables",
                columns,
                "plist=?",
                where_values, null, null, null);
    }

    /**
     * Inserts a plist into the downloadables table
     *
     * @param plist_summary A plist summary representing one newly loaded plist
     * @param plist_loaded  The name of the loaded plist
     * @return The row id of a newly inserted row; -1 if an existing row was updated or the insert failed.
     */
    public long insertPlistSummary(PlistSummary plist_summary, String plist_loaded) {
        // If the plist+table already exist update them, otherwise create a new row.
        String[] whereColumns = new String[]{"plist",
                "plist_table"};
        // A row is identified by the plist and table pair, so one plist can own several rows.
        String[] whereValues = new String[]{plist_loaded, plist_summary.mTable};
        ContentValues values = new ContentValues();
        values.put("plist", plist_loaded);
        // The boolean is stored as the text "true" or "false" to match the text column.
        values.put("downloaded", plist_summary.mDownloaded ? "true" : "false");
        values.put("plist_table", plist_summary.mTable);
        values.put("time", plist_summary.mTime);

        // Stays -1 when a row is updated, and insert also returns -1 on failure.
        long rowId = -1;
        // This cursor is only used to test whether a matching row already exists.
        final Cursor c = this.database.query("downloadables",
                whereColumns, "plist=? AND plist_table=?", whereValues, null, null, null);

        if (c.moveToFirst()) {
            this.database.update("downloadables", values,
                    "plist=? AND plist_table=?", whereValues);
        } else {
            rowId = this.database.insert("downloadables", null,
                    values);
        }
        c.close();
        return rowId;
    }
}
