/*
 * Shows a guild-join prompt whose help button opens the general guild dialog through DialogHelper
 * and then closes this prompt.
 */
package jp.talveren.rpgplus.fragments.guild.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.dialogs.DialogHelper;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;

public class GuildJoinGuildDialog extends RPGPlusDialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.guild_join_guild_dialog, container, false);
		
		view.findViewById(R.id.guild_help_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.showGuildDialog(getContext(), getFragmentManager());
				dismiss();
			}
		});
		return view;
	}

	@Override
	public boolean handleEvent(FZEvent event) {
		return false;
	}
}
