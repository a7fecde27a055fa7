package jp.talveren.databasesdk;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Methods required to interact with SQLite databases independent of
 * implementation.
 */
public interface DatabaseAdapter {
	/**
	 * Begin a transaction on this database. The transaction can be committed, yielded, or rolled
	 * back. 
	 * <ul>
	 * <li> {@link #setTransactionSuccessful()} Commits the transaction.
	 * <li> {@link #endTransaction()} Rolls back the transaction unless
	 * {@link #setTransactionSuccessful()} was already called to commit the transaction.
	 * <li> {@link #yieldIfContendedSafely()} Yields the current transaction to give other 
	 * threads a chance to operate.
	 * </ul>
	 */
	public void beginTransaction();
	
	/**
	 * Commits the current transaction previously started with 
	 * {@link #beginTransaction()}. If this method is never called, the
	 * current transaction is rolled back when {@link #endTransaction()} is called.
	 */
	public void setTransactionSuccessful();

	/**
	 * Ends a transaction previously started with {@link #beginTransaction()} on this thread.
	 * Either commits or rolls back the transaction depending on whether 
	 * {@link #setTransactionSuccessful()} was called.
	 */
	public void endTransaction();
	
	/**
	 * Determines if this adapter has an open database connection.
	 * 
	 * @return true, if an open database connection exists; false, otherwise
	 */
	public boolean isOpen();
	
	/**
	 * Yields the current transaction if other threads are pending on the database.
	 * 
	 * @return true if the transaction was yielded
	 */
	public boolean yieldIfContendedSafely();
	
	/**
	 * Yields the current transaction if other threads are pending on the database.
	 * 
	 * @param sleepAfterYieldDelay sleep time before reacquiring the lock for a transaction to 
	 * prevent starvation
	 * @return true if the transaction was yielded
	 */
	public boolean yieldIfContendedSafely(long sleepAfterYieldDelay);
	
	/**
	 * Close the database.
	 */
	public void close();
	
	/**
	 * Convenience method for inserting a row into the database.
	 * 
	 * @param table the table to insert the row into
	 * @param nullColumnHack optional; may be <code>null</code>.
	 *            SQL doesn't allow inserting a completely empty row without
	 *            naming at least one column name.  If your provided <code>values</code> is
	 *            empty, no column names are known and an empty row can't be inserted.
	 *            If not set to null, the <code>nullColumnHack</code> parameter
	 *            provides the name of nullable column name to explicitly insert a NULL into
	 *            in the case where your <code>values</code> is empty.
	 * @param values a map from column names to new column values. null is a
	 *            valid value that will be translated to NULL.
	 * @return the row ID of the newly inserted row, or -1 if an error occurred
	 * @see android.database.sqlite.SQLiteDatabase#insert(String,String,ContentValues)
	 */
	public long insert(String table, String nullColumnHack, ContentValues values);
	
	/**
	 * Query the given table, returning a {@link Cursor} over the result set.
	 *
	 * @param table the table name to compile the query against.
	 * @param columns A list of which columns to return. Passing null will
	 *            return all columns, which is discouraged to prevent reading
	 *            data from storage that isn't going to be used.
	 * @param selection A filter declaring which rows to return, formatted as an
	 *            SQL WHERE clause (excluding the WHERE itself). Passing null
	 *            will return all rows for the given table.
	 * @param selectionArgs You may include ?s in selection, which will be
	 *         replaced by the values from selectionArgs, in order that they
	 *         appear in the selection. The values will be bound as Strings.
	 * @param groupBy A filter declaring how to group rows, formatted as an SQL
	 *            GROUP BY clause (excluding the GROUP BY itself). Passing null
	 *            will cause the rows to not be grouped.
	 * @param orderBy How to order the rows, formatted as an SQL ORDER BY clause
	 *            (excluding the ORDER BY itself). Passing null will use the
	 *            default sort order, which may be unordered.
	 * @return A {@link Cursor} object, which is positioned before the first entry. Note that
	 * {@link Cursor}s are not synchronized, see the documentation for more details.
	 * @see Cursor
	 */
	public Cursor query(String table, 	String[] columns, String selection,
                String[] selectionArgs, String groupBy, String having,
                String orderBy);
	
	/**
	 * Query the given table, returning a {@link Cursor} over the result set.
	 *
	 * @param table the table name to compile the query against.
	 * @param columns A list of which columns to return. Passing null will
	 *            return all columns, which is discouraged to prevent reading
	 *            data from storage that isn't going to be used.
	 * @param selection A filter declaring which rows to return, formatted as an
	 *            SQL WHERE clause (excluding the WHERE itself). Passing null
	 *            will return all rows for the given table.
	 * @param selectionArgs You may include ?s in selection, which will be
	 *         replaced by the values from selectionArgs, in order that they
	 *         appear in the selection. The values will be bound as Strings.
	 * @param groupBy A filter declaring how to group rows, formatted as an SQL
	 *            GROUP BY clause (excluding the GROUP BY itself). Passing null
	 *            will cause the rows to not be grouped.
	 * @param orderBy How to order the rows, formatted as an SQL ORDER BY clause
	 *            (excluding the ORDER BY itself). Passing null will use the
	 *            default sort order, which may be unordered.
	 * @param limit Limits the number of rows returned by the query,
	 *      formatted as LIMIT clause. Passing null denotes no LIMIT clause.
   * @return A {@link Cursor} object, which is positioned before the first entry. Note that
	 * {@link Cursor}s are not synchronized, see the documentation for more details.
	 * @see Cursor
	 */
	public Cursor query(String table, 	String[] columns, String selection,
                String[] selectionArgs, String groupBy, String having,
                String orderBy, String limit);
	
	/**
	 * Query the given table, returning a {@link Cursor} over the result set.
	 *
	 * @param distinct true if you want each row to be unique, false otherwise.
	 * @param table the table name to compile the query against.
	 * @param columns A list of which columns to return. Passing null will
	 *            return all columns, which is discouraged to prevent reading
	 *            data from storage that isn't going to be used.
	 * @param selection A filter declaring which rows to return, formatted as an
	 *            SQL WHERE clause (excluding the WHERE itself). Passing null
	 *            will return all rows for the given table.
	 * @param selectionArgs You may include ?s in selection, which will be
	 *         replaced by the values from selectionArgs, in order that they
	 *         appear in the selection. The values will be bound as Strings.
	 * @param groupBy A filter declaring how to group rows, formatted as an SQL
	 *            GROUP BY clause (excluding the GROUP BY itself). Passing null
	 *            will cause the rows to not be grouped.
	 * @param orderBy How to order the rows, formatted as an SQL ORDER BY clause
	 *            (excluding the ORDER BY itself). Passing null will use the
	 *            default sort order, which may be unordered.
	 * @param limit Limits the number of rows returned by the query,
	 *      formatted as LIMIT clause. Passing null denotes no LIMIT clause.
	 * @return A {@link Cursor} object, which is positioned before the first entry. Note that
	 * {@link Cursor}s are not synchronized, see the documentation for more details.
	 * @see Cursor
	 */
	public Cursor query(boolean distinct, String table, 	String[] columns, String selection,
                String[] selectionArgs, String groupBy, String having,
                String orderBy, String limit);
	
	/**
	 * Run the query, substituting the selection arguments into the selection. 
	 * Provides functionality to execute SQL that is not 
	 * directly supported by this library.
	 *
	 * @param sql the SQL query.
	 * @param selectionArgs the selection args.
	 * @return A cursor over the result set.
	 * @see android.database.sqlite.SQLiteDatabase#rawQuery(String, String[])
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs);
	
	/**
	 * Convenience method for updating rows in the database.
	 *
	 * @param table the table to update in
	 * @param values a map from column names to new column values. null is a
	 *            valid value that will be translated to NULL.
	 * @param whereClause the optional WHERE clause to apply when updating.
	 *            Passing null will update all rows.
	 * @param whereArgs You may include ?s in the where clause, which
	 *         will be replaced by the values from whereArgs. The values
	 *         will be bound as Strings.
	 * @return the number of rows affected
	 * @see android.database.sqlite.SQLiteDatabase#update(String, ContentValues, String, String[])
	 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs);
	
	/**
	 * Convenience method for deleting rows in the database.
	 *
	 * @param table the table to delete from
	 * @param whereClause the optional WHERE clause to apply when deleting.
	 *            Passing null will delete all rows.
	 * @param whereArgs You may include ?s in the where clause, which
	 *         will be replaced by the values from whereArgs. The values
	 *         will be bound as Strings.
	 * @return the number of rows affected if a whereClause is passed in, 0
	 *         otherwise. To remove all rows and get a count pass "1" as the
	 *         whereClause.
	 * @see android.database.sqlite.SQLiteDatabase#delete(String, String, String[])
	 */
	public int delete(String table, String where, String[] whereArgs);
	
	/**
	 * Execute a single SQL statement that is NOT a SELECT/INSERT/UPDATE/DELETE.
	 * <p>
	 * For INSERT statements, use {@link #insert(String, String, ContentValues)} instead.
	 * <p>
	 * For UPDATE statements, use {@link #update(String, ContentValues, String, String[])} instead.
	 * <p>
	 * For DELETE statements, use {@link #delete(String, String, String[])} instead.
	 * <p>
	 * For example, the following are good candidates for using this method: 
	 * <ul>
	 *   <li>ALTER TABLE</li>
	 *   <li>CREATE or DROP table / trigger / view / index / virtual table</li>
	 *   <li>REINDEX</li>
	 *   <li>RELEASE</li>
	 *   <li>SAVEPOINT</li>
	 *   <li>PRAGMA that returns no data</li>
	 * </ul>
	 *
	 * @param sql the SQL statement to be executed
	 * @see #execSQL(String, Object[])
	 */
	public void execSQL(String sql);
	
	/**
	 * Execute a single SQL statement that is NOT a SELECT or any other SQL statement that returns
	 * data.
	 * <p>
	 * It has no means to return any data (such as the number of affected rows).
	 *
	 * @param sql the SQL statement to be executed
	 * @param bindArgs the arguments bound to the statement
	 * @see #execSQL(String)
	 */
	public void execSQL(String sql, Object[] bindArgs);
}
