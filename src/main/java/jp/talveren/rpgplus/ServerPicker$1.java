package jp.talveren.rpgplus;

import android.content.DialogInterface;

class ServerPicker$1
	implements DialogInterface.OnClickListener
{
	final ServerPicker picker;

	ServerPicker$1(ServerPicker picker)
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
