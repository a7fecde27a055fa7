package jp.talveren.rpgplus.dialogs;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTaskWithResult;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Loads the active event's token item, then puts its icon and name into the dialog.
 */
class LeaderboardDialog$1 extends DatabaseTaskWithResult
{
	final LeaderboardDialog dialog;
	
	LeaderboardDialog$1(LeaderboardDialog aLeaderboardDialog, DatabaseAgent agent)
	{
		agent.super();
		dialog = aLeaderboardDialog;
	}

	@Override
	protected Object doInBackground(DatabaseAdapter result)
	{
		 // The item is returned as the result and reaches onPostExecute as an Object, where it is
		 // cast back.
		 Item lockboxItem = loadLockboxItem(result);
	        return lockboxItem;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		Item lockboxItem = (Item) result;
		displayLockboxItem(lockboxItem);
	}
    
    protected Item loadLockboxItem(DatabaseAdapter adapter) {
        // Reads the active event's token id, so the event must still be set when the task runs.
        Item lockboxItem = RPGPlusApplication.database().getItem(adapter, RPGPlusApplication.gameModel().mActiveLockboxEvent.mTokenId);
        return lockboxItem;
    }
    
    protected void displayLockboxItem(Item lockboxItem) {
    	// One path feeds both icons. The title is set only when the item and its display name are
    	// non-null; otherwise the layout's text stays.
    	String iconPath = AssetUtils.getItemImagePath(lockboxItem);
        // icon beside the tokens-needed text
        RPGPlusAsyncImageView myImage = (RPGPlusAsyncImageView) dialog.rootView.findViewById(R.id.dialog_leaderboard_rank_icon);
        myImage.loadPath(iconPath);
        // second token icon
        myImage = (RPGPlusAsyncImageView) dialog.rootView.findViewById(R.id.dialog_leaderboard_status_text_image);
        myImage.loadPath(iconPath);

        // get name of token/event
        if (lockboxItem != null && lockboxItem.mDisplayName != null) {
            CustomTextView nameText = (CustomTextView) dialog.rootView.findViewById(R.id.dialog_leaderboard_event_title);
            nameText.setText(lockboxItem.mDisplayName);
        }
    }
}
