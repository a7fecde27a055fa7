package jp.talveren.rpgplus;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ServerPicker {

	// parallel lists of server name strings and their urls
	private final List<String> serverNames;
	/**
	 * Package-private because ServerPicker$2 reads it. show assumes it has at least as many
	 * entries as serverNames.
	 */
	final List<String> serverUrls;

	// the gameStarter start is called when the Okay button is pressed
	final ServerPicker$GameStarter gameStarter;

	public ServerPicker(List<String> serverNames, List<String> serverUrls, ServerPicker$GameStarter gameStarter) {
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
		serverPickerBuilder.setSingleChoiceItems(serverArray, 0, new ServerPicker$1(this));

		serverPickerBuilder.setPositiveButton("Okay", new ServerPicker$2(this));
		serverPickerBuilder.show();

	}

}
