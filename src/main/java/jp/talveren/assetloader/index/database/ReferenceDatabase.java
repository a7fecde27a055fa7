/*
 * Gives read-only lookups of path and md5 rows from one table of a named SQLite file. open() must
 * run first, because every query reads mDatabase. get(String) returns a single row or null,
 * get(String[]) fetches many paths in one IN query, and getAll reads the whole table. All three
 * build their rows from IndexRowFactory and key the results by path.
 */
package jp.talveren.assetloader.index.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.HashMap;

import jp.talveren.assetloader.index.model.IndexRow;
import jp.talveren.assetloader.index.model.IndexRow.IndexRowFactory;

public class ReferenceDatabase extends Database {

    public final static String HEIGHT = "height";
    public final static String WIDTH = "width";

    public static final String[] mColumnTitles = {"path", "md5"};

    public String mTableName;

    public ReferenceDatabase(Context context, String filename, String tableName) {
        super(context, filename, tableName, 1);
        this.mTableName = tableName;
    }

    /**
     * Left empty because this class only reads an existing table and creates nothing.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // blank, we don't need this
    }

    /**
     * Sets mDatabase, which every lookup below depends on.
     */
    public void open(){
        mDatabase = getReadableDatabase();
    }

    public IndexRow get(String key){
        IndexRow result = null;
        // Returns null when open() has not run or the key is null.
        if(mDatabase != null && key != null){
            String whereClause = "path = ? ";
            String[] whereArgs = new String[] {key};
            Cursor cursor = mDatabase.query(mTableName, mColumnTitles, whereClause, whereArgs, null, null, null);
            // Only the first matching row is used. The cursor is closed on both branches.
            if(cursor != null && cursor.moveToNext()){
                result = IndexRowFactory.getNewIndexRow();
                result.mPath = cursor.getString(cursor.getColumnIndex("path"));
                result.mMd5 = cursor.getString(cursor.getColumnIndex("md5"));
                cursor.close();
            } else if(cursor != null){
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Performs a batched retrieval op on IndexRows of each String path provide.
     * @param paths  The String[] of paths to IndexRows to return
     * @return A HashMap of String paths against the corresponding IndexRows
     */
    public HashMap<String, IndexRow> get(String[] paths) {
        HashMap<String, IndexRow> result = null;
        if(paths != null){
            // The placeholder count follows paths.length, so each array element binds to one
            // placeholder in order.
            String whereClause = "path IN " + makePlaceholders(paths.length);
            String[] whereArgs = paths;
            Cursor cursor = mDatabase.query(mTableName, mColumnTitles, whereClause, whereArgs, null, null, null);
            if(cursor != null){
                result = new HashMap<>();
                while(cursor.moveToNext()){
                    IndexRow row = IndexRowFactory.getNewIndexRow();
                    row.mPath = cursor.getString(cursor.getColumnIndex("path"));
                    row.mMd5 = cursor.getString(cursor.getColumnIndex("md5"));
                    // Paths with no row are absent from the map rather than mapped to null. If two
                    // rows share a path, the later one replaces the earlier.
                    result.put(row.mPath, row);
                }
            }
            if(cursor != null){
                cursor.close();
            }
        }
        return result;
    }

    public HashMap<String, IndexRow> getAll(){
        HashMap<String, IndexRow> result = null;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM " + mTableName;
            // On SQLiteException the cursor stays null and the method returns null. An empty table
            // instead gives an empty map.
            cursor = mDatabase.rawQuery(query, null);
        } catch(SQLiteException e){
            e.printStackTrace();
        }
        if(cursor != null){
            result = new HashMap<>();
            while(cursor.moveToNext()){
                IndexRow row = IndexRowFactory.getNewIndexRow();
                row.mPath = cursor.getString(cursor.getColumnIndex("path"));
                row.mMd5 = cursor.getString(cursor.getColumnIndex("md5"));
                result.put(row.mPath, row);
            }
            cursor.close();
        }
        return result;
    }
}
