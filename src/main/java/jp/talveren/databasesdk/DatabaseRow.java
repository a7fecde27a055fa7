package jp.talveren.databasesdk;

/**
 * Base of the classes that each hold one row of a game data table.
 */
public abstract class DatabaseRow {
}
