/*
 * Shows a guild confirmation or notice dialog with a title and description, and on confirm runs a
 * guild action chosen by matching the title against string resources. The title picks the action,
 * the version field tells the two change-owner actions apart, and the fragment field is cast to
 * the fragment type that action needs. Simple mode hides the two main buttons and shows a single
 * button that only closes the dialog. A null title closes the dialog before any view is built.
 */
package jp.talveren.rpgplus.fragments.guild.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildInformationFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildListFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildMembersFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.uilib.button.StyleableButton;

public class GuildAlertDialog extends RPGPlusDialogFragment implements View.OnClickListener {

	private String title;
	private String description;
	/**
	 * Used only for the change-owner title: 1 runs updateGuildMember and 2 runs switchGuildOwner.
	 * Constructors without a version pass 1, and the simple constructor leaves it 0.
	 */
	private int version;
	private Activity activity;
	/**
	 * Target of the confirm actions; only the Fragment constructors set it.
	 */
	private Fragment fragment;
	private ParamsMap params;
	private boolean isSimple;

	public GuildAlertDialog(Activity activity, String title, String description, ParamsMap params) {
		// Delegates with version 1, so a change-owner title from here runs the update action.
		this(activity, title, 1, description, params);
	}

	public GuildAlertDialog(Fragment fragment, String title, String description, ParamsMap params) {
		// The activity is read from the fragment at construction time; Fragment.getActivity()
		// returns null if the fragment is not attached.
		this(fragment.getActivity(), title, 1, description, params);
		this.fragment = fragment;
	}

	/**
	 * @param version
	 *            1 if its an update, 2 if it is changing owner
	 */
	public GuildAlertDialog(Fragment fragment, String title, int version, String description, ParamsMap params) {
		this(fragment.getActivity(), title, version, description, params);
		this.fragment = fragment;
	}

	/**
	 * @param activity
	 *            the calling activity
	 * @param title
	 *            title of the dialog
	 * @param version
	 *            1 if update, 2 if changing owner
	 * @param description
	 *            description of the dialog
	 * @param params
	 *            params of the command
	 */
	public GuildAlertDialog(Activity activity, String title, int version, String description, ParamsMap params) {
		this.activity = activity;
		this.version = version;
		this.title = title;
		this.params = params;
		this.description = description;
	}

	/**
	 * Simple mode: params and fragment stay null and version stays 0, so only the dismiss-only
	 * button is useful.
	 */
	public GuildAlertDialog(Activity activity, String title, String description, boolean isSimple) {
		this.activity = activity;
		this.title = title;
		this.description = description;
		this.isSimple = isSimple;
	}

	/**
	 * Leaves title null, so onCreateView dismisses at once and returns no view.
	 */
	public GuildAlertDialog() {
	}

	@Override
	public boolean handleEvent(FZEvent anEvent) {
		// Consumes no events.
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a title there is nothing to show or dispatch on.
		if (title == null) {
			dismiss();
			return null;
		}
		View view = inflater.inflate(R.layout.guild_dialog_generic, container, false);
		((TextView) view.findViewById(R.id.guild_dialog_title)).setText(title);
		((TextView) view.findViewById(R.id.guild_dialog_description)).setText(description);
		view.findViewById(R.id.guild_dialog_button_cancel).setOnClickListener(this);
		view.findViewById(R.id.guild_dialog_button_confirm).setOnClickListener(this);

		// With this title or in simple mode, both action buttons are hidden.
		if (title.equals(activity.getText(R.string.guild_information_gmote_title).toString()) || isSimple) {
			((StyleableButton) view.findViewById(R.id.guild_dialog_button_cancel)).setVisibility(View.GONE);
			((StyleableButton) view.findViewById(R.id.guild_dialog_button_confirm)).setVisibility(View.GONE);
		}

		// Special Case
		if (title.equals(activity.getText(R.string.guild_join_request_title).toString())) {
			((StyleableButton) view.findViewById(R.id.guild_dialog_button_cancel)).setText(activity.getText(R.string.guild_join_request_rejected).toString());
			((StyleableButton) view.findViewById(R.id.guild_dialog_button_confirm)).setText(activity.getText(R.string.guild_join_request_accept).toString());
		}

		// Shown only in simple mode, this button only dismisses.
		if (isSimple) {
			StyleableButton confirm = ((StyleableButton) view.findViewById(R.id.guild_dialog_button_confirm1));
			confirm.setVisibility(View.VISIBLE);
			confirm.setOnClickListener(this);
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guild_dialog_button_cancel:
			dismiss();
			break;
		case R.id.guild_dialog_button_confirm:
			// The title string selects the action. For example, the change-owner title with
			// version 2 calls switchGuildOwner(params), and with version 1 it calls
			// updateGuildMember(params). A title matching none of these branches runs no action.
			if (title.equals(activity.getText(R.string.guild_leave_dialog_title).toString())) {
				((GuildInformationFragment) fragment).leaveCommand();
			} else if (title.equals(activity.getText(R.string.guild_join_request_title).toString())) {
				((GuildListFragment) fragment).requestCommand(params);
			} else if ((title.equals(activity.getText(R.string.guild_members_change_owner).toString()) && version == 1)
					|| title.equals(activity.getText(R.string.guild_demote_dialog_title).toString())) {
				((GuildMembersFragment) fragment).updateGuildMember(params);
			} else if (title.equals(activity.getText(R.string.guild_members_change_owner).toString()) && version == 2) {
				((GuildMembersFragment) fragment).switchGuildOwner(params);
			} else if (title.equals(activity.getText(R.string.guild_kick_dialog_title).toString())) {
				((GuildMembersFragment) fragment).removeMemberFromGuild(params);
			}
			// Dismisses after any confirm, whether or not an action ran.
			dismiss();
			break;
		case R.id.guild_dialog_button_confirm1:
			dismiss();
			break;
		}
	}

}
