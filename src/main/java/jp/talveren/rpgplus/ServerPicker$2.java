package jp.talveren.rpgplus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

class ServerPicker$2
	implements DialogInterface.OnClickListener
{
	final ServerPicker picker;

	ServerPicker$2(ServerPicker picker)
	{
		this.picker = picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// get the currently selected item
		AlertDialog d = (AlertDialog) dialog;
		ListView listView = d.getListView();
		// List positions match serverUrls indexes because show adds the items in the same order.
		// The initial check on item 0 keeps this index valid.
		int currentlySelectedPosition = listView.getCheckedItemPosition();
		String selectedServer = (String) picker.serverUrls.get(currentlySelectedPosition);

		// set the configuration with selected server
		RPGPlusApplication.getConfiguration().setServerUrlString(selectedServer);

		// start configured game
		picker.gameStarter.start();

	}
}
