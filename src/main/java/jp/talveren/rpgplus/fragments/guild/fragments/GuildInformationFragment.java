/*
 * Shows the player's current guild and lets them edit its description, invite members, or leave.
 * The data is not fetched here: onResume reads the cached guild summary and the player's own rank
 * and permissions from the parent GuildTabFragment, then fills the views and lists any guild
 * bonuses. Saving a description or leaving sends a synchronous MapCommand to "guilds.guilds", and
 * the reply comes back through descriptionProtocol or leaveProtocol. onCreateView must run before
 * onResume or any click handler, because all of them work through rootView.
 */
package jp.talveren.rpgplus.fragments.guild.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.guild.GuildSummary;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildAlertDialog;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildInviteDialog;
import jp.talveren.rpgplus.models.LocalPlayerBonus;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.utils.MafiaCodeUtil;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Every getParentFragment() cast in this class assumes the parent is a GuildTabFragment; under any
 * other parent those casts throw ClassCastException.
 */
public class GuildInformationFragment extends RPGPlusFragment {
	/*
	 * ---------------------------------------------------------------------------
	 * Instance Fields
	 * ---------------------------------------------------------------------------
	 */
	View rootView;
	/**
	 * Holds the last text taken from the edit box. It is a field so that descriptionProtocol's
	 * success handler can copy the same value into the parent's cached summary after the server
	 * replies.
	 */
	String description = "";

	/**
	 * Default positive button for both error handlers, so the error dialog just closes. Some cases
	 * below replace it with the parent's restart or finish listener.
	 */
	final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick( DialogInterface dialog, int which ) {
			dialog.dismiss();
		}
	};

	/*
	 * ---------------------------------------------------------------------------
	 * Button Listeners
	 * ---------------------------------------------------------------------------
	 */
	/**
	 * On click listener for "edit description" button
	 */
	public void editDescButton( View v ) {
		// All three views are looked up inside v, so v must be the fragment's root view. The click
		// listener in onCreateView passes rootView, not the clicked button.
		CustomTextView guildDescText = (CustomTextView) v.findViewById( R.id.guild_information_fragment_desc_text );
		EditText guildDescEdit = (EditText) v.findViewById( R.id.guild_information_fragment_desc_edit );
		StyleableButton editDescButton = (StyleableButton) v.findViewById( R.id.guild_information_fragment_desc_button );

		// The button toggles between editing the description and saving it.
		if( editDescButton.getText().equals( getText( R.string.guilds_edit_description ) ) ) {
			guildDescText.setVisibility( View.GONE );
			guildDescEdit.setVisibility( View.VISIBLE );
			// The button's label is the only record of which mode the toggle is in. If the label
			// matches neither string, a click does nothing.
			editDescButton.setText( getText( R.string.done ) );
		} else if( editDescButton.getText().equals( getText( R.string.done ) ) ) {
			// The value is captured before the command is sent, and the text view shows it at
			// once, before the server has answered.
			description = guildDescEdit.getText().toString();
			guildDescText.setText( description );

			guildDescEdit.setVisibility( View.GONE );
			guildDescText.setVisibility( View.VISIBLE );
			editDescButton.setText( getText( R.string.guilds_edit_description ) );

			ParamsMap params = new ParamsMap();
			params.put( "guild_description", description );

			// Both callbacks of descriptionProtocol close this wait dialog.
			WaitDialog.show( getActivity() );
			// The server's answer comes back through descriptionProtocol.
			new MapCommand( "update_guild_description", "guilds.guilds", params, Command.SYNCHRONOUS, null,
					descriptionProtocol );
		}
	}

	/*
	 * ---------------------------------------------------------------------------
	 * Command Protocols
	 * ---------------------------------------------------------------------------
	 */
	private final CommandProtocol descriptionProtocol = new CommandProtocol() {

		// Maps the server's failure reason to an error dialog. If there is no response, the tag
		// stays "GENERIC_ERROR". Otherwise mReturnValue is cast to a String map and its "reason"
		// entry is used; that entry is null if the key is missing.
		@SuppressWarnings( "unchecked" )
		@Override
		public void onCommandError( CommandResponse response, String message, String title ) {
			WaitDialog.close();
			String errorTag = "GENERIC_ERROR";
			if( response != null ) {
				errorTag = ( (HashMap<String, String>) response.mReturnValue ).get( "reason" );
			}
			// The default title and message are set first, and each case may then override the
			// title, message and button. For example, INSUFFICIENT_RANK makes OK run the parent's
			// restartButton, while INVALID_PARAMETERS keeps dismissListener.
			ErrorDialogFragment dialog = new ErrorDialogFragment();
			dialog.setDefaultTitle( R.string.gs_error_title_generic );
			dialog.setDefaultMessage( R.string.gs_error_body_generic );
			dialog.setPositiveButton( R.string.ok, dismissListener );
			switch( GuildTabFragment.GUILD_ERROR_CODES.of( errorTag ) ) {
				case INVALID_GUILD_DESCRIPTION:
					// "guild info is invalid"
					dialog.setTitle( R.string.gs_error_title_guild_info_invalid );
					dialog.setMessage( R.string.gs_error_body_description_invalid );
					break;
				case INVALID_PARAMETERS:
					// "invalid params"
					dialog.setTitle( R.string.gs_error_title_invalid_param );
					dialog.setMessage( R.string.gs_error_body_invalid_param );
					break;
				case INSUFFICIENT_RANK:
					// "player does not have permission to update description"
					dialog.setTitle( R.string.gs_error_title_description_denied );
					dialog.setMessage( R.string.gs_error_body_description_denied );
					dialog.setPositiveButton( R.string.ok, ( (GuildTabFragment) getParentFragment() ).restartButton );
					break;
				case NOT_IN_GUILD:
					// "player is not in a guild"
					dialog.setTitle( R.string.gs_error_title_not_in_guild );
					dialog.setMessage( R.string.gs_error_body_not_in_guild );
					dialog.setPositiveButton( R.string.ok, ( (GuildTabFragment) getParentFragment() ).restartButton );
					break;
				default:

					// For unrecognised reasons the dialog shows the title and message passed into
					// the callback, and OK runs the parent's finishButton.
					dialog.setTitle( title );
					dialog.setMessage( message );
					dialog.setPositiveButton( R.string.ok, ( (GuildTabFragment) getParentFragment() ).finishButton );
					break;
			}
			// Needs the fragment to still be attached, because getActivity() is dereferenced here.
			dialog.show( getActivity().getSupportFragmentManager() );
		}

		// Copies the saved text into the parent's cached summary so the next onResume shows it
		// instead of the old description.
		@Override
		public void onCommandSuccess( CommandResponse response ) {
			( (GuildTabFragment) getParentFragment() ).mGuildLoad.mSummary.mGuildDesc = description;
			WaitDialog.close();
		}
	};

	/**
	 * Handles replies to "leave_guild" with the same error pattern as descriptionProtocol.
	 * WD_EVENT_ACTIVE keeps the plain dismiss button, so the player stays on this screen.
	 */
	private final CommandProtocol leaveProtocol = new CommandProtocol() {

		@SuppressWarnings( "unchecked" )
		@Override
		public void onCommandError( CommandResponse response, String message, String title ) {
			WaitDialog.close();
			String errorTag = "GENERIC_ERROR";
			if( response != null ) {
				errorTag = ( (HashMap<String, String>) response.mReturnValue ).get( "reason" );
			}
			ErrorDialogFragment dialog = new ErrorDialogFragment();
			dialog.setDefaultTitle( R.string.gs_error_title_generic );
			dialog.setDefaultMessage( R.string.gs_error_body_generic );
			dialog.setPositiveButton( R.string.ok, dismissListener );
			switch( GuildTabFragment.GUILD_ERROR_CODES.of( errorTag ) ) {
				case NOT_IN_GUILD:
					// "player is not in a guild"
					dialog.setTitle( R.string.gs_error_title_not_in_guild );
					dialog.setMessage( R.string.gs_error_body_not_in_guild );
					dialog.setPositiveButton( R.string.ok, ( (GuildTabFragment) getParentFragment() ).restartButton );
					break;

				case WD_EVENT_ACTIVE:
					dialog.setTitle( R.string.gs_error_title_wd_active );
					dialog.setMessage( R.string.gs_error_body_wd_active );
					break;

				default:
					dialog.setTitle( title );
					dialog.setMessage( message );
					dialog.setPositiveButton( R.string.ok, ( (GuildTabFragment) getParentFragment() ).finishButton );
					break;
			}
			dialog.show( getActivity().getSupportFragmentManager() );
		}

		// Leaving clears the game model's guild and its enemy models, then has the parent restart.
		// This handler does not close the wait dialog itself; this fragment's onResume calls
		// WaitDialog.close().
		@Override
		public void onCommandSuccess( CommandResponse response ) {
			GameModel gameModel = RPGPlusApplication.gameModel();
			gameModel.mGuild = null;
			gameModel.mGuildEnemyModels.clear();
			( (GuildTabFragment) getParentFragment() ).restartFragment();
		}
	};

	/*
	 * ---------------------------------------------------------------------------
	 * Fragment Methods
	 * ---------------------------------------------------------------------------
	 */
	final void showInviteDialog() {
		GuildInviteDialog dialog = new GuildInviteDialog();
		dialog.show( getFragmentManager() );
	}

	/**
	 * Picks the confirmation text by member count. At exactly one member the one-member wording is
	 * used; any other count uses the normal text. Both fill in the guild name.
	 */
	final void showLeaveDialog() {
		GuildAlertDialog leaveDialog;
		if( ( (GuildTabFragment) getParentFragment() ).mGuildLoad.mSummary.mMemberCount == 1 ) {
			leaveDialog = new GuildAlertDialog( this, getText( R.string.gs_leave_guild ).toString(),
					getString( R.string.gs_one_member_leave_guild_confirmation,
							( (GuildTabFragment) getParentFragment() ).mGuildLoad.mSummary.mName ).toString(),
					null );
		} else {
			leaveDialog = new GuildAlertDialog( this, getText( R.string.gs_leave_guild ).toString(),
					getString( R.string.gs_leave_guild_confirmation,
							( (GuildTabFragment) getParentFragment() ).mGuildLoad.mSummary.mName ).toString(),
					null );
		}
		leaveDialog.show( getFragmentManager() );
	}

	/**
	 * Sends the leave request with no parameters and routes the reply to leaveProtocol.
	 */
	public void leaveCommand() {
		WaitDialog.show( getActivity() );
		new MapCommand( "leave_guild", "guilds.guilds", null, Command.SYNCHRONOUS, null, leaveProtocol );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// Stored so the click handlers and onResume can find views without being passed an
		// inflater or a view.
		rootView = inflater.inflate( R.layout.guild_information_fragment, container, false );

		Button helpButton = (Button) rootView.findViewById( R.id.guild_help_button );
		helpButton.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				onHelpClick();
			}
		} );

		Button leaveButton = (Button) rootView.findViewById( R.id.guild_information_fragment_leave_button );
		leaveButton.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				showLeaveDialog();
			}
		} );

		Button inviteButton = (Button) rootView.findViewById( R.id.guild_information_fragment_invite_button );
		inviteButton.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				showInviteDialog();
			}
		} );

		Button editDescButton = (Button) rootView.findViewById( R.id.guild_information_fragment_desc_button );
		editDescButton.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				// Passes rootView rather than the clicked v, because editDescButton looks up
				// sibling views.
				editDescButton( rootView );
			}
		} );

		return rootView;
	}

	public void onHelpClick() {
		GuildAlertDialog dialog = new GuildAlertDialog( getActivity(), getText( R.string.gs_about_guilds ).toString(),
				getText( R.string.guild_message ).toString(), null );
		dialog.show( getFragmentManager() );
	}

	@Override
	public void onResume() {
		super.onResume();
		WaitDialog.close();
		// Returns early if the fragment is detached or the parent has not loaded the guild yet.
		// Past this point mGuildSelf is also dereferenced without a null check.
		if( getActivity() == null || ( (GuildTabFragment) getParentFragment() ).mGuildLoad == null ) {
			return;
		}
		// Use information in "mGuildLoad" when loading data about guild
		GuildSummary guildSummary = ( (GuildTabFragment) getParentFragment() ).mGuildLoad.mSummary;
		String permissions = ( (GuildTabFragment) getParentFragment() ).mGuildSelf.mPermissions;

		StyleableButton inviteButton = (StyleableButton) rootView
				.findViewById( R.id.guild_information_fragment_invite_button );
		// Permissions are checked by substring. Invite is shown only when there is room: for
		// example, 19/20 shows it and 20/20 hides it.
		if( permissions.contains( "invite" ) && guildSummary.mMemberCount < guildSummary.mMemberLimit ) {
			inviteButton.setVisibility( View.VISIBLE );
		} else {
			inviteButton.setVisibility( View.GONE );
		}

		StyleableButton editDescButton = (StyleableButton) rootView
				.findViewById( R.id.guild_information_fragment_desc_button );
		// The edit button appears only when the permission string contains "update_description".
		if( permissions.contains( "update_description" ) ) {
			editDescButton.setVisibility( View.VISIBLE );
		} else {
			editDescButton.setVisibility( View.GONE );
		}

		// At rank id 0 the description block is set INVISIBLE, which keeps its layout space, and
		// the leader label is shown instead. Any other rank does the reverse.
		if( ( (GuildTabFragment) getParentFragment() ).mGuildSelf.mRankId == 0 ) {
			((RelativeLayout) rootView.findViewById( R.id.guild_information_fragment_description_and_button_linear_layout ))
			.setVisibility( View.INVISIBLE );
			((CustomTextView) rootView.findViewById( R.id.information_fragment_guild_leader ))
			.setVisibility( View.VISIBLE );
		} else {
			((RelativeLayout) rootView.findViewById( R.id.guild_information_fragment_description_and_button_linear_layout ))
			.setVisibility( View.VISIBLE );
			((CustomTextView) rootView.findViewById( R.id.information_fragment_guild_leader ))
			.setVisibility( View.INVISIBLE );
		}

		((CustomTextView) rootView.findViewById( R.id.information_fragment_name_content_scroll ))
		.setText( "" + guildSummary.mName );
		((CustomTextView) rootView.findViewById( R.id.information_fragment_tag_content_scroll ))
		.setText( "" + guildSummary.mTag );
		((CustomTextView) rootView.findViewById( R.id.information_fragment_leader_content_scroll ))
		.setText( "" + guildSummary.mOwnerName );
		((CustomTextView) rootView.findViewById( R.id.information_fragment_member_content_textview ))
		.setText( guildSummary.mMemberCount + "/" + guildSummary.mMemberLimit );
		// Show Conscription stats if it's enabled.
		if( RPGPlusApplication.gameModel().mSharedGameProperties.mGuildConscriptionEnable != 0 ) {
			((CustomTextView) rootView.findViewById( R.id.information_fragment_conscript_content_textview ))
			.setText( guildSummary.mConscriptCount + "/" + guildSummary.mConscriptLimit );
		} else {
			// With conscription disabled, only the conscript label view is hidden here; the
			// conscript content view is left untouched.
			rootView.findViewById( R.id.information_fragment_conscript_textview ).setVisibility( View.GONE );
		}

		((CustomTextView) rootView.findViewById( R.id.information_fragment_rank_content_scroll ))
		.setText( "" + guildSummary.mRank );

		((CustomTextView) rootView.findViewById( R.id.guild_information_fragment_description_content_scroll ))
		.setText( "" + guildSummary.mGuildDesc );

		((CustomTextView) rootView.findViewById( R.id.information_fragment_invite_code_content_scroll ))
		.setText( MafiaCodeUtil.formatCode( guildSummary.mInviteCode ) );

		( (GuildTabFragment) getParentFragment() ).mSelectedGuild = null;

		// Player bonus views
		Collection<LocalPlayerBonus> playerBonuses = RPGPlusApplication.gameModel().mActivePlayer.getPlayerBonuses();
		// Keeps only bonuses whose display name contains "Guild" or "guild"; other casings such as
		// "GUILD" are excluded. If the player has no bonus collection, the list stays empty and
		// the no-bonuses label is shown.
		Collection<LocalPlayerBonus> guildBonuses = new ArrayList<LocalPlayerBonus>();
		if( playerBonuses != null ) {
			for( LocalPlayerBonus localPlayerBonus : playerBonuses ) {
				if( localPlayerBonus.getDisplayName().contains( "Guild" )
						|| localPlayerBonus.getDisplayName().contains( "guild" ) ) {
					guildBonuses.add( localPlayerBonus );
				}
			}
		}
		// onResume receives no inflater, so the activity's inflater is used to build the rows.
		LayoutInflater inflater = getActivity().getLayoutInflater();

		CustomTextView noBonusesLabel = (CustomTextView) rootView
				.findViewById( R.id.information_fragment_no_bonuses_label );
		TableLayout bonusList = (TableLayout) rootView.findViewById( R.id.information_fragment_list );
		// Cleared first so repeated onResume calls do not stack duplicate rows.
		bonusList.removeAllViews();
		if( guildBonuses.size( ) > 0 ) {
			bonusList.setVisibility( View.VISIBLE );
			noBonusesLabel.setVisibility( View.GONE );

			for( LocalPlayerBonus localPlayerBonus : guildBonuses ) {
				// Each row is inflated without a parent and then added to the table.
				LinearLayout line = (LinearLayout) inflater.inflate( R.layout.list_line, null );
				final TextView name = (TextView) line.findViewById( R.id.display_name );
				final TextView text = (TextView) line.findViewById( R.id.display_text );
				// The name is followed by a colon and two spaces, so the value text reads as
				// "Name:  text".
				name.setText( localPlayerBonus.getDisplayName() + ":  " );
				text.setText( localPlayerBonus.getDisplayText() );
				bonusList.addView( line );
			}
		} else {
			bonusList.setVisibility( View.GONE );
			noBonusesLabel.setVisibility( View.VISIBLE );
		}
	}
}
