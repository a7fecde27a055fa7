package jp.talveren.databasesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A DatabaseAgent task reads a SQLite database file. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseAgentTest {

    private String read;

    @Test
    public void taskReadsTheFileAndPostsItsResult() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "items.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE items (id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("INSERT INTO items VALUES (1, 'Sword'), (2, 'Shield')");
        db.close();

        DatabaseAgent agent = new DatabaseAgent(RuntimeEnvironment.getApplication(), file.getPath());
        agent.new DatabaseTaskWithResult<String>() {
            @Override
            protected String doInBackground(DatabaseAdapter adapter) {
                Cursor cursor = adapter.query("items", new String[] { "name" }, "id = ?", new String[] { "2" }, null, null, null);
                try {
                    return cursor.moveToFirst() ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void onPostExecute(String result) {
                read = result;
            }
        }.execute();
        for (int i = 0; i < 200 && read == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        agent.close();
        assertEquals("Shield", read);
    }
}
