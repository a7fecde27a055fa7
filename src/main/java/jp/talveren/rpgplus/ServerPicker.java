package jp.talveren.rpgplus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ServerPicker {

	// parallel lists of server name strings and their urls
	private final List<String> serverNames;
	/**
	 * Package-private because OkayClickListener reads it. show assumes it has at least as many
	 * entries as serverNames.
	 */
	final List<String> serverUrls;

	// the gameStarter start is called when the Okay button is pressed
	final GameStarter gameStarter;

	public ServerPicker(List<String> serverNames, List<String> serverUrls, GameStarter gameStarter) {
		this.serverNames = serverNames;
		this.serverUrls = serverUrls;
		this.gameStarter = gameStarter;
	}

	public void show(Context context) {
		// build the list for  the dialog
		AlertDialog.Builder serverPickerBuilder = new AlertDialog.Builder(context);
		// Not cancelable, so the dialog closes only through Okay, which starts the game.
		serverPickerBuilder.setCancelable(false);
		serverPickerBuilder.setTitle("Choose a server to use:");
		List<String> serversAndUrls = new ArrayList<String>();
		int size = serverNames.size();
		for (int i = 0; i < size; i++) {
			serversAndUrls.add(serverNames.get(i) + ": " + serverUrls.get(i));
		}
		final String[] serverArray = serversAndUrls.toArray(new String[size]);

		// Item 0 starts checked, so Okay always finds a selection even if the user taps nothing.
		serverPickerBuilder.setSingleChoiceItems(serverArray, 0, new ChoiceClickListener(this));

		serverPickerBuilder.setPositiveButton("Okay", new OkayClickListener(this));
		serverPickerBuilder.show();

	}

	static class ChoiceClickListener
		implements DialogInterface.OnClickListener
	{
		final ServerPicker picker;

		ChoiceClickListener(ServerPicker picker)
		{
			this.picker = picker;
		}

		/**
		 * The choice is read from the list view when Okay is pressed, so taps need no handling.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// do nothing
		}
	}

	static class OkayClickListener
		implements DialogInterface.OnClickListener
	{
		final ServerPicker picker;

		OkayClickListener(ServerPicker picker)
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
			String selectedServer = picker.serverUrls.get(currentlySelectedPosition);

			// set the configuration with selected server
			RPGPlusApplication.getConfiguration().setServerUrlString(selectedServer);

			// start configured game
			picker.gameStarter.start();

		}
	}

	public interface GameStarter
	{

		/**
		 * Called when Okay is pressed, after the chosen server URL has been stored in the
		 * configuration.
		 */
		public abstract void start();
	}
}
