package jp.talveren.databasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Class for accessing SQLite databases that is abstracted to work independent of the
 * particular implementation used. Only a minimal set of operations are supported. 
 * <p> 
 * Instances are tied to a particular database connection. 
 */
public final class DatabaseAgent {
	/**
	 * A generic database task that can be executed on a background thread
	 */
	public abstract class DatabaseTask {

		/**
		 * Construct a task bound to this agent
		 */
		public DatabaseTask() {
		}
		
		/**
		 * Determines what operations will be executed on the background thread with the supplied 
		 * database adapter. The adapter object is the same as the agent's adapter object.
		 *
		 * @param adapter The database adapter
		 */
		protected abstract void doInBackground(final DatabaseAdapter adapter);
		
		/**
		 * Executed on the main thread after the completion of {@link #doInBackground(DatabaseAdapter)}.
		 */
		protected void onPostExecute() {}
		
		/**
		 * Runs the task on the background thread pool.
		 */
		public final void execute() {
			// doInBackground runs on a pool thread. onPostExecute is posted to the main looper
			// only after it returns, so an exception there means onPostExecute is never called.
			executor.execute(new Runnable() {
				public void run() {
					doInBackground(adapter);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							onPostExecute();
						}
					});
				}
			});
		}
	}
	
	/**
	 * A database task that can be executed on a background thread and returns a result. 
	 *
	 * @param <Result> the data to return from the background computation and pass to the UI thread
	 */
	public abstract class DatabaseTaskWithResult<Result> {

		/**
		 * Construct a task bound to this agent
		 */
		public DatabaseTaskWithResult() {
		}
		
		/**
		 * Determines what operations will be executed on the background thread with the supplied 
		 * database adapter. The adapter object is the same as the agent's adapter object.
		 *
		 * @param adapter the database adapter
		 * @return a result to pass back to the UI thread for processing
		 */
		protected abstract Result doInBackground(final DatabaseAdapter adapter);
		
		/**
		 * Executed on the main thread after the completion of {@link #doInBackground(DatabaseAdapter)}.
		 * 
		 * @param result the result returned by {@link #doInBackground(DatabaseAdapter)}
		 */
		protected void onPostExecute(final Result result) {}
		
		/**
		 * Runs the task on the background thread pool.
		 */

		public final void execute() {
			executor.execute(new Runnable() {
				public void run() {
					// Captured as final so the main-thread runnable can read it. It may be null.
					final Result result = doInBackground(adapter);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							onPostExecute(result);
						}
					});
				}
			});
		}
	}
	
	/**
	 * A background job against the database that carries up to three parameters. The first is
	 * handed to {@link #work}; all of them are fields of the task.
	 */
	public abstract class DatabaseAgentAsyncTask {
		protected final Object param;
		protected final Object param2;
		protected final Object param3;

		public DatabaseAgentAsyncTask(Object... params) {
			param = params.length > 0 ? params[0] : null;
			param2 = params.length > 1 ? params[1] : null;
			param3 = params.length > 2 ? params[2] : null;
		}

		/**
		 * Runs on a pool thread with the agent's adapter and the first parameter.
		 */
		protected abstract void work(DatabaseAdapter adapter, Object param);

		/**
		 * Runs the task on the background thread pool.
		 */
		public final void execute() {
			executor.execute(new Runnable() {
				public void run() {
					work(adapter, param);
				}
			});
		}
	}

  /** Delegate */
  DatabaseAdapter adapter;
  
  /**
   * Bound to the main looper whichever thread builds the agent, so post-execute callbacks always
   * run on the UI thread.
   */
  Handler mainHandler = new Handler(Looper.getMainLooper());
  
  /**
   * Up to ten tasks run at once against the one shared adapter, and the order between tasks is not
   * fixed.
   */
  final ExecutorService executor = Executors.newFixedThreadPool(10);
  
  /**
   * Opens an encrypted database through the passed {@link DatabaseOpenHelper}, which handles
   * creation and upgrade, or directly from the path when no helper is given.
   * 
   * @param path the absolute path of the database
   * @param password the key to encrypt the SQLite database pages
   * @param helper the helper to manage database creation and upgrades, or null
   * @throws DatabaseAccessException if the database cannot be opened
   */
  private static DatabaseAdapter openEncryptedAdapter(final String path, final String password, final DatabaseOpenHelper helper) 
  	throws DatabaseAccessException {
  	// A helper takes precedence and path is ignored. The helper opens the database named at its
  	// own construction.
  	if (helper != null) {
  		return helper.getWritableEncryptedDatabase(password);
  	}
  	else {
  		try {
  			// Opened without a create flag, so the file must already exist, or the SQLException
  			// becomes a DatabaseAccessException.
  			net.sqlcipher.database.SQLiteDatabase db = net.sqlcipher.database.SQLiteDatabase.openDatabase(
        			path, password, null, SQLiteDatabase.OPEN_READWRITE);
        	return new SqlCipherDatabase(db);
  		}
  		catch (net.sqlcipher.SQLException e) {
  			throw new DatabaseAccessException(e);
  		}
  	}
  }
  
  /**
   * Opens an unencrypted database through the passed {@link DatabaseOpenHelper}, which handles
   * creation and upgrade, or directly from the path when no helper is given.
   * 
   * @param path the absolute path of the database
   * @param helper the helper to manage database creation and upgrades, or null
   * @throws DatabaseAccessException if the database cannot be opened
   */
  private static DatabaseAdapter openUnencryptedAdapter(final String path, final DatabaseOpenHelper helper) 
  	throws DatabaseAccessException {
  	if (helper != null) {
  		return helper.getWritableUnencryptedDatabase();
  	}
  	else {
  		try {
  			// Opened without a create flag, so a missing file fails and is rethrown as
  			// DatabaseAccessException.
  			android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(path, null,
        			android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
        	return new AndroidSQLiteDatabase(db);
  		}
  		catch (android.database.SQLException e) {
  			throw new DatabaseAccessException(e);
  		}
  	}
  }
  
  /**
   * Opens an encrypted database.
   * 
   * @param context the application context
   * @param path the absolute path of the database
   * @param password the key to encrypt the SQLite database pages
   * @param helper the helper to manage database creation and upgrades, or null
   * @throws DatabaseAccessException if the database cannot be opened
   */
  public DatabaseAgent(final Context context, String path, String password, DatabaseOpenHelper helper) 
  	throws DatabaseAccessException {
  	// The SQLCipher native libraries must be loaded before any encrypted open, with or without a
  	// helper.
  	SQLiteDatabase.loadLibs(context);
  	this.adapter = openEncryptedAdapter(path, password, helper);
  }
  
  /**
   * Opens an unencrypted database.
   * 
   * @param context the application context
   * @param path the absolute path of the database
   * @param helper the helper to manage database creation and upgrades, or null
   * @throws DatabaseAccessException if the database cannot be opened
   */
  public DatabaseAgent(final Context context, String path, DatabaseOpenHelper helper) 
  	throws DatabaseAccessException {
  	// No native library is loaded here because only the platform SQLite is used.
  	this.adapter = openUnencryptedAdapter(path, helper);
  }
  
  /**
   * Opens an encrypted database without a helper.
   * 
   * @param context the application context
   * @param path the absolute path of the database
   * @param password the key to encrypt the SQLite database pages
   * @throws DatabaseAccessException if the database cannot be opened
   */
	public DatabaseAgent(final Context context, final String path, String password)
			throws DatabaseAccessException {
		this(context, path, password, null);
	}

  /**
   * Opens an unencrypted database without a helper.
   * 
   * @param context the application context
   * @param path the absolute path of the database
   * @throws DatabaseAccessException if the database cannot be opened
   */
	public DatabaseAgent(final Context context, final String path) 
  	throws DatabaseAccessException {
		// The cast selects the unencrypted constructor. A bare null would match both
		// three-argument constructors.
		this(context, path, (DatabaseOpenHelper) null);
	}
  
 	/**
 	 * Closes the database
 	 */
  public void close() {
  	// Lets queued tasks finish and stops the pool threads, then closes the connection opened
  	// by the constructor.
  	executor.shutdown();
  	try {
  		executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
  	}
  	catch (InterruptedException e) {
  		Thread.currentThread().interrupt();
  	}
  	adapter.close();
  }
}
