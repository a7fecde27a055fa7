package jp.talveren.standin.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the game server stand-in (see GameServer): the game data that the server prices and pays
 * with, read from the same database file that the client ships. The JDK has no SQLite driver, so
 * each table is read once, whole, through the sqlite3 command-line tool that the build uses too.
 */
final class GameData {

    private final File mDatabase;
    private final Map<String, List<JsonNode>> mTables = new HashMap<String, List<JsonNode>>();

    GameData(File database) {
        mDatabase = database;
    }

    /**
     * @return every row of the table, each an object keyed by column name
     */
    synchronized List<JsonNode> rows(String table) {
        List<JsonNode> rows = mTables.get(table);
        if (rows == null) {
            rows = new ArrayList<JsonNode>();
            try {
                Process process = new ProcessBuilder("sqlite3", "-json", "-readonly", mDatabase.getPath(), "SELECT * FROM " + table).start();
                String text = new String(GameServer.read(process.getInputStream()), "UTF-8");
                if (process.waitFor() != 0) {
                    throw new IllegalStateException("sqlite3 failed on " + mDatabase + ": " + new String(GameServer.read(process.getErrorStream()), "UTF-8"));
                }
                if (!text.trim().isEmpty()) {
                    for (JsonNode row : GameServer.MAPPER.readTree(text)) {
                        rows.add(row);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            mTables.put(table, rows);
        }
        return rows;
    }

    /**
     * @return the rows whose column holds the value
     */
    List<JsonNode> where(String table, String column, long value) {
        List<JsonNode> result = new ArrayList<JsonNode>();
        for (JsonNode row : rows(table)) {
            if (row.path(column).asLong() == value) {
                result.add(row);
            }
        }
        return result;
    }

    /**
     * @return the row with the id, or null
     */
    JsonNode row(String table, long id) {
        List<JsonNode> rows = where(table, "id", id);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * @return the level row of the player's level, or null past the last level
     */
    JsonNode level(int level) {
        List<JsonNode> rows = where("levels", "level", level);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
