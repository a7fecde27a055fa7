/*
 * Turns the downloadables rows of one data version into PlistSummary objects. Each cursor row is
 * copied into a Jackson ObjectNode with table, time and downloaded keys, and the node is then
 * wrapped. The nested try blocks close the cursor first and the DownloadableSummary last, even
 * when reading throws.
 */
package jp.talveren.rpgplus.models.communication;

import android.database.Cursor;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.PlistSummary;

/**
 * The game data tables the client holds for a data set, as the request's Downloadables report
 * them. Read from the client's downloadables table ({@link DownloadableSummary}).
 */
public class GameDataDownloadableSummary {

    /**
     * @return one summary for each table stored for the data set; empty when none is stored
     */
    public List<PlistSummary> getDownloadableList(String dataVersion) {
        List<PlistSummary> summaries = new ArrayList<PlistSummary>();
        // Opened with the application context, so the method needs no context from its caller.
        DownloadableSummary downloadables = new DownloadableSummary(RPGPlusApplication.getContext());
        try {
            Cursor cursor = downloadables.getPlistSummary(dataVersion);
            try {
                while (cursor.moveToNext()) {
                    ObjectNode row = JsonNodeFactory.instance.objectNode();
                    row.put("table", cursor.getString(cursor.getColumnIndex("plist_table")));
                    row.put("time", cursor.getString(cursor.getColumnIndex("time")));
                    // Only the exact string "true" counts as downloaded; null, "TRUE" or "1" give
                    // false.
                    row.put("downloaded", "true".equals(cursor.getString(cursor.getColumnIndex("downloaded"))));
                    summaries.add(new PlistSummary(row));
                }
            } finally {
                cursor.close();
            }
        } finally {
            downloadables.close();
        }
        return summaries;
    }
}
