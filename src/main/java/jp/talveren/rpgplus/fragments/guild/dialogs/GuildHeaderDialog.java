/*
 * Inflates the dialog_header layout with no data binding and no click handling. The activity
 * passed to the constructor is stored in a field, and handleEvent reports every event as
 * unhandled.
 */
package jp.talveren.rpgplus.fragments.guild.dialogs;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;

public class GuildHeaderDialog extends RPGPlusDialogFragment {
	
	private FragmentActivity activity;
	
	public GuildHeaderDialog(FragmentActivity activity) {
		this.activity  = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_header, container, false);
	}

	@Override
	public boolean handleEvent(FZEvent event) {
		return false;
	}

}
