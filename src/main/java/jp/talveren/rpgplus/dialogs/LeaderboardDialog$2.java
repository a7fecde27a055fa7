package jp.talveren.rpgplus.dialogs;

import android.view.View;

/**
 * Opens the lockbox info dialog as a child of the leaderboard dialog when the info icon is tapped.
 */
class LeaderboardDialog$2 implements View.OnClickListener
{
	final LeaderboardDialog dialog;
	
	LeaderboardDialog$2(LeaderboardDialog aLeaderboardDialog)
	{
		super();
		dialog = aLeaderboardDialog;
	}

	@Override
	public void onClick(View arg0)
	{
		// The local name hides the field, so the parent dialog is reached through this.dialog.
		LockBoxInfoDialog dialog = new LockBoxInfoDialog();
		dialog.show(this.dialog.getChildFragmentManager());
	}
}
