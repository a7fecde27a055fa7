/*
 * A File subtype, so a SQLite database file can be told apart from plain files by its type.
 */
package jp.talveren.assetloader.types;

import java.io.File;

/**
 * A SQLite database file that the loader has put in place.
 */
public class SQLiteFile extends File {

    private static final long serialVersionUID = 1L;

    public SQLiteFile(String path) {
        super(path);
    }
}
