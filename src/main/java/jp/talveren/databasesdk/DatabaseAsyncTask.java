package jp.talveren.databasesdk;

import android.os.AsyncTask;

/**
 * A wrapper around {@link AsyncTask} that provides helper methods for running asynchronous 
 * tasks against the database.
 *
 * @param <Progress> the type of the progress units
 * @param <Result> the type of the result
 */
public abstract class DatabaseAsyncTask<Progress, Result> extends AsyncTask<DatabaseAdapter, Progress, Result> {
  DatabaseAgent agent;
  
  /**
   * The agent supplies the adapter every run of this task works on.
   */
  public DatabaseAsyncTask(DatabaseAgent agent) {
    this.agent = agent;
  }
  
  @Override
  protected final Result doInBackground(DatabaseAdapter... params) {
  	// Arguments passed to execute() are ignored, and the agent's adapter is always used.
  	return doInBackground(this.agent.adapter);
  }
  
 protected abstract Result doInBackground(DatabaseAdapter adapter);
}
