/*
 * Shows one guild wall post in full, with the poster's name, the message and the creation time,
 * and closes when its dismiss button is clicked. The post comes through the constructor. With the
 * no-argument form it is null, and onCreateView then dismisses at once and returns no view.
 */
package jp.talveren.rpgplus.fragments.guild.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.guild.GuildWall;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildChatFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;

public class GuildChatExpandDialog extends RPGPlusDialogFragment implements OnClickListener {
	
	private GuildChatFragment chatFragment;
	private GuildWall post;
	private TextView posterText;
	private TextView messageText;
	private TextView timeText;
	
	public GuildChatExpandDialog(GuildChatFragment parent, GuildWall post) {
		chatFragment = parent;
		this.post = post;
	}

	public GuildChatExpandDialog() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (post == null) {
			dismiss();
			return null;
		}
		View view = inflater.inflate(R.layout.dialog_guild_wall_expand, container, false);
		posterText = (TextView) view.findViewById(R.id.guild_chat_expand_poster);
		messageText = (TextView) view.findViewById(R.id.guild_chat_expand_message);
		timeText = (TextView) view.findViewById(R.id.guild_chat_expand_time);
		posterText.setText(post.mPosterUsername);
		messageText.setText(post.mMessage);
		// Converts the post's raw time into mTimeCreated before its toString() form is shown.
		post.setTimeFromRaw();
		timeText.setText(post.mTimeCreated.toString());
		// This is the only view given this listener, so onClick can dismiss without checking which
		// view was clicked.
		view.findViewById(R.id.guild_chat_exand_dismiss_button).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		
	}

	@Override
	public boolean handleEvent(FZEvent event) {
		return false;
	}

}
