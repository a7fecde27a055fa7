package jp.talveren.databasesdk;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

/**
 * {@link DatabaseIntentService} allows database operations to run asynchronously to the 
 * Android Application thread as an {@link IntentService}.
 * The database is opened from the extras of the {@link Intent} used to start the service.
 *
 */
public abstract class DatabaseIntentService extends IntentService {
  private DatabaseAgent agent;
  
  public DatabaseIntentService(String name) {
    super(name);
  }
  
  /**
   * Subclasses can implement this to provide a database connection other
   * than those of the intent.
   * 
   * @return a database agent
   */
  protected DatabaseAgent getDatabaseAgent() {
    return null;
  }
  
  /**
   * If the intent's extras include a "path" key, a database agent is opened for that
   * path, encrypted with the "password" extra when one is given. Otherwise the agent 
   * comes from {@link #getDatabaseAgent()}. If opening fails, no agent is set.
   * 
   * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // The agent is set before super queues the intent, so it is in place when the intent is
    // handled.
    Bundle args = intent.getExtras();
    if (args == null) {
      agent = getDatabaseAgent();
    }
    else {
      String dbPath = args.getString("path");
      // With no path the subclass hook decides, and its default gives no agent.
      if (dbPath == null) {
        agent = getDatabaseAgent();
      }
      else {
        String password = args.getString("password");
        try {
					if (password == null) {
						agent = new DatabaseAgent(this, dbPath);
					}
					else {
						agent = new DatabaseAgent(this, dbPath, password);
					}
				} catch (DatabaseAccessException e) {
					// A failed open leaves agent null and is not reported any further.
					agent = null;
				}
      }
    }
    return super.onStartCommand(intent, flags, startId);
  }
  
  /**
   * Returns the adapter of whichever agent the latest start command set.
   */
  final protected DatabaseAdapter getDatabaseAdapter() {
  	return agent.adapter;
  }
}
