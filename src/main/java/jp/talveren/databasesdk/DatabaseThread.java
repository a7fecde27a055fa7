package jp.talveren.databasesdk;

/**
 * A thread that runs its work against the adapter of a database agent.
 */
public abstract class DatabaseThread extends Thread {

	private final DatabaseAgent agent;

	public DatabaseThread(DatabaseAgent agent) {
		this.agent = agent;
	}

	@Override
	public final void run() {
		run(agent.adapter);
	}

	/**
	 * The thread's work, run on this thread with the agent's adapter.
	 *
	 * @param adapter the database adapter
	 */
	public abstract void run(DatabaseAdapter adapter);
}
