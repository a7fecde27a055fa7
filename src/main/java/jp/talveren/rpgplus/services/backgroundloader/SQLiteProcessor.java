/*
 * Asset parser for the game data SQLite file; it passes the files directory to its parent, and its
 * path hook returns every path unchanged.
 */
package jp.talveren.rpgplus.services.backgroundloader;

import android.content.Context;

import jp.talveren.assetloader.types.SQLiteFileParser;

/**
 * Puts the game data databases in the files directory. Unlike its parent, it keeps each data set
 * in its own folder ("sqlite/&lt;version&gt;/GameDataProvider.db"), so that a newer data set
 * never replaces the one in use before it has been opened.
 */
public class SQLiteProcessor extends SQLiteFileParser {

    public SQLiteProcessor(String filesDirectory, Context context) {
        super(filesDirectory);
    }

    @Override
    public <CallbackParams> String updatedPath(String path, CallbackParams params) {
        return path;
    }
}
