package jp.talveren.rpgplus.dialogs;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.RPGPlusApplication;

// loads the event's token item and refreshes the list afterwards
public class LeaderboardAdapter$1 extends DatabaseTask
{
	/**
	 * The adapter whose lockboxItem this task fills in.
	 */
	final LeaderboardAdapter owner;
	
	LeaderboardAdapter$1(LeaderboardAdapter aLeaderboardAdapter, DatabaseAgent agent)
	{
		agent.super();
		owner = aLeaderboardAdapter;
	}

	@Override
	protected void doInBackground(DatabaseAdapter databaseAdapter)
	{
		DatabaseAdapter dbAdapter = databaseAdapter;
		// Reads the active event's token id, so that event must still be set when the task runs.
		owner.lockboxItem = RPGPlusApplication.database().getItem(dbAdapter, RPGPlusApplication.gameModel().mActiveLockboxEvent.mTokenId);
	}
	
	@Override
	protected void onPostExecute() {
		// Redraws the rows so they pick up the loaded icon.
		owner.notifyDataSetChanged();
	}
}
