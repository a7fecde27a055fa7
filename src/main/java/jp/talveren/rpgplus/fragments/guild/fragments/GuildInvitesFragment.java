/*
 * Shows the guild invites the player holds, inside a parent GuildTabFragment, and handles taps on
 * the invite rows. onCreateView hides the parts of the shared guild layout that don't apply,
 * starts a GetGuildInvites request with the fragment's one adapter, and attaches that adapter to
 * the list. onClick records the tapped invite in selectedInvite, shows a wait dialog and sends one
 * of three synchronous guild commands keyed by guild_id. The matching CommandProtocol closes the
 * wait dialog, then either updates the list and the parent tab or builds an error dialog. Every
 * callback casts getParentFragment() to GuildTabFragment, so this fragment only works as a child
 * of one.
 */
package jp.talveren.rpgplus.fragments.guild.fragments;

import java.util.HashMap;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.guild.GuildPlayerInvite;
import jp.talveren.rpgplus.data.json.guild.GuildSummary;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.guild.adapters.GuildInviteAdapter;
import jp.talveren.rpgplus.fragments.guild.request.GetGuildInvites;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Displays guilds this player has been invited to.
 */
public class GuildInvitesFragment extends RPGPlusFragment implements android.view.View.OnClickListener {

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment. It is
     * handed to GetGuildInvites.
     */
    private final Handler handler = new Handler();
    public ListView mGuildListView;
    /**
     * A single adapter serves the fragment's whole life. The invites request fills it, and the
     * accept and reject success callbacks remove rows from it, so all paths work on the same list.
     */
    final GuildInviteAdapter inviteAdapter = new GuildInviteAdapter(this);

    /**
     * Loads the view shared by the guild tabs. Calls out to {@link GetGuildInvites} to populate the ListView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_guild, container, false);

        mGuildListView = (ListView) view.findViewById(R.id.expanded_guilds_list);

        // The fragment_guild layout is shared with the other guild tabs. The profile and parchment
        // sections are hidden so that only the list and the invites heading remain.
        view.findViewById(R.id.profile_container).setVisibility(View.GONE);
        view.findViewById(R.id.profile_heading).setVisibility(View.GONE);
        view.findViewById(R.id.profile_details_layout).setVisibility(View.GONE);
        view.findViewById(R.id.parchment_container).setVisibility(View.GONE);
        ((StyleableButton) view.findViewById(R.id.join_guild_button)).setVisibility(View.GONE);
        ((CustomTextView) view.findViewById(R.id.guild_tab_defenses_warning)).setVisibility(View.GONE);
        ((CustomTextView) view.findViewById(R.id.included_guild_invites)).setVisibility(View.VISIBLE);

        // The request object is not kept. It receives the handler, the parent fragment and the
        // adapter it fills, and the adapter is attached right after.
        new GetGuildInvites(handler, this.getParentFragment(), inviteAdapter);
        mGuildListView.setAdapter(inviteAdapter);
        inviteAdapter.notifyDataSetChanged();

        return view;
    }

    /**
     * Holds the invite from the most recent tap. The success callbacks read it to know which row
     * to remove, so it is set before each command is sent.
     */
    GuildPlayerInvite selectedInvite;

    /**
     * Either loads a guild information view, or sends a request to accept or reject an invite.
     */
    @Override
    public void onClick(View v) {

        // A fresh map is built on each click. It carries only guild_id, taken from the tapped
        // view's tag.
        ParamsMap params = new ParamsMap();

        // Every clickable view routed here must carry its GuildPlayerInvite as its tag. Each case
        // casts getTag() without a check. The ids are those of GuildInviteAdapter's player_invite_row.
        switch (v.getId()) {
        // An avatar tap asks the server for the guild's summary, which loadGuildProtocol hands to
        // the parent tab.
        case R.id.contacts_row_avatar_image:
            // The wait dialog opens before the request. Each success and error callback closes it.
            WaitDialog.show(getActivity());
            params.clear();
            params.put("guild_id", ((GuildPlayerInvite) v.getTag()).mGuildId);
            selectedInvite = (GuildPlayerInvite) v.getTag();
            // The MapCommand instance is not kept. Its outcome arrives only through the protocol
            // passed as the last argument.
            new MapCommand("load_guild_by_guild_id", "guilds.guilds", params, Command.SYNCHRONOUS, null, loadGuildProtocol);
            break;
        // Accepting an invite; a success removes the row and restarts the parent tab.
        case R.id.player_invite_accept_btn:
            WaitDialog.show(getActivity());
            params.clear();
            params.put("guild_id", ((GuildPlayerInvite) v.getTag()).mGuildId);
            selectedInvite = (GuildPlayerInvite) v.getTag();
            new MapCommand("accept_join_invite", "guilds.guilds", params, Command.SYNCHRONOUS, null, acceptInviteProtocol);
            break;
        // Declining an invite; a success only removes the row.
        case R.id.player_invite_decline_btn:
            WaitDialog.show(getActivity());
            params.clear();
            params.put("guild_id", ((GuildPlayerInvite) v.getTag()).mGuildId);
            selectedInvite = (GuildPlayerInvite) v.getTag();
            new MapCommand("reject_join_invite", "guilds.guilds", params, Command.SYNCHRONOUS, null, rejectInviteProtocol);
            break;
        }
    }

    /**
     * Every error dialog starts with this as its positive action. Only cases that set no other
     * listener keep it, for example MEMBER_CAPACITY_REACHED or INVALID_PARAMETERS, which leave the
     * user on the list.
     */
    final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * Used for unrecognised errors. It pops the back stack immediately and then dismisses the
     * dialog.
     */
    final DialogInterface.OnClickListener popBackStackListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            getActivity().getSupportFragmentManager().popBackStackImmediate();
            dialog.dismiss();
        }
    };

    /**
     * Used where the error calls for a refreshed guild tab, such as GUILD_NOT_FOUND on load or
     * ALREADY_IN_GUILD. It restarts the parent GuildTabFragment and then dismisses the dialog.
     */
    final DialogInterface.OnClickListener restartTabListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ((GuildTabFragment) getParentFragment()).restartFragment();
            dialog.dismiss();
        }
    };

    /**
     * Handles the avatar tap's load_guild_by_guild_id response.
     */
    private final CommandProtocol loadGuildProtocol = new CommandProtocol() {
        @Override
        public void onCommandSuccess(CommandResponse response) {
            // The success payload must be a GuildSummary. It is stored on the parent, and the
            // parent is switched to tab index 1 before the wait dialog closes.
            GuildSummary guild = (GuildSummary) response.mReturnValue;
            ((GuildTabFragment) getParentFragment()).mSelectedGuild = guild;
            ((GuildTabFragment) getParentFragment()).setCurrentTab(1);
            WaitDialog.close();
        }

        @Override
        public void onCommandError(CommandResponse response, String errorResponse, String errorTitle) {
            WaitDialog.close();
            String errorCode;
            // A null response falls back to GENERIC_ERROR. Otherwise mReturnValue must be a
            // HashMap, and its "reason" entry supplies the code.
            if (response != null) {
                errorCode = (String) ((HashMap<String, Object>) response.mReturnValue).get("reason");
            } else {
                errorCode = "GENERIC_ERROR";
            }

            // The default title, message and dismissListener are set first, so each case below
            // overrides only what it needs.
            ErrorDialogFragment editFailed = new ErrorDialogFragment();
            editFailed.setDefaultTitle(R.string.fragment_error_title);
            editFailed.setDefaultMessage(R.string.fragment_error_message);
            editFailed.setPositiveButton(R.string.dialog_control_ok, dismissListener);

            // GUILD_ERROR_CODES.of maps a null or unmatched reason to GENERIC_ERROR, which reaches
            // the default branch. The "GENERIC_ERROR" fallback goes through the same lookup, so it
            // must also be a constant name.
            switch (GuildTabFragment.GUILD_ERROR_CODES.of(errorCode)) {
            case GUILD_NOT_FOUND:
                editFailed.setTitle(R.string.fragment_errors_guild_not_found_title);
                editFailed.setMessage(R.string.fragment_errors_guild_not_found_message);
                editFailed.setPositiveButton(R.string.dialog_control_ok, restartTabListener);
                break;
            // For any other code, the dialog shows the title and message passed into the callback
            // and leaves the screen when confirmed.
            default:
                editFailed.setTitle(errorTitle);
                editFailed.setMessage(errorResponse);
                editFailed.setPositiveButton(R.string.dialog_control_ok, popBackStackListener);
                break;
            }
            editFailed.show(getActivity().getSupportFragmentManager());
        }
    };

    /**
     * Handles the accept_join_invite response.
     */
    private final CommandProtocol acceptInviteProtocol = new CommandProtocol() {
        @Override
        public void onCommandSuccess(CommandResponse response) {
            // The adapter is re-set on the list after the removal, and notifyDataSetChanged
            // redraws the remaining rows.
            inviteAdapter.remove(selectedInvite);
            mGuildListView.setAdapter(inviteAdapter);
            inviteAdapter.notifyDataSetChanged();
            // The wait dialog is closed before the parent tab restarts.
            WaitDialog.close();
            ((GuildTabFragment) getParentFragment()).restartFragment();
        }

        @Override
        public void onCommandError(CommandResponse response, String errorResponse, String errorTitle) {
            WaitDialog.close();
            String errorCode;
            if (response != null) {
                errorCode = (String) ((HashMap<String, Object>) response.mReturnValue).get("reason");
            } else {
                errorCode = "GENERIC_ERROR";
            }

            ErrorDialogFragment editFailed = new ErrorDialogFragment();
            editFailed.setDefaultTitle(R.string.fragment_error_title);
            editFailed.setDefaultMessage(R.string.fragment_error_message);
            editFailed.setPositiveButton(R.string.dialog_control_ok, dismissListener);

            // ALREADY_IN_GUILD and WD_EVENT_ACTIVE restart the tab. MEMBER_CAPACITY_REACHED,
            // GUILD_NOT_FOUND and INVALID_PARAMETERS keep dismissListener and stay on the list.
            // Any other code pops the back stack.
            switch (GuildTabFragment.GUILD_ERROR_CODES.of(errorCode)) {
            case ALREADY_IN_GUILD:
                editFailed.setTitle(R.string.fragment_guild_declare_title);
                editFailed.setMessage(2131231922);
                editFailed.setPositiveButton(R.string.dialog_control_ok, restartTabListener);
                break;
            case WD_EVENT_ACTIVE:
                editFailed.setTitle(R.string.fragment_errors_wd_event_active_title);
                editFailed.setMessage(R.string.fragment_errors_wd_event_active_invite_message);
                editFailed.setPositiveButton(R.string.dialog_control_ok, restartTabListener);
                break;
            case MEMBER_CAPACITY_REACHED:
                editFailed.setTitle(R.string.fragment_errors_member_capacity_reached_title);
                editFailed.setMessage(R.string.fragment_errors_member_capacity_reached_invite_message);
                break;
            case GUILD_NOT_FOUND:
                editFailed.setTitle(R.string.fragment_errors_guild_not_found_title);
                editFailed.setMessage(R.string.fragment_errors_guild_not_found_message);
                break;
            case INVALID_PARAMETERS:
                editFailed.setTitle(R.string.fragment_errors_invalid_parameters_title);
                editFailed.setMessage(2131231939);
                break;
            default:
                editFailed.setTitle(errorTitle);
                editFailed.setMessage(errorResponse);
                editFailed.setPositiveButton(R.string.dialog_control_ok, popBackStackListener);
                break;
            }
            editFailed.show(getActivity().getSupportFragmentManager());
        }
    };

    /**
     * Handles the reject_join_invite response. Unlike accepting, a success leaves the parent tab
     * as it is and only drops the row.
     */
    private final CommandProtocol rejectInviteProtocol = new CommandProtocol() {
        @Override
        public void onCommandSuccess(CommandResponse response) {
            inviteAdapter.remove(selectedInvite);
            mGuildListView.setAdapter(inviteAdapter);
            inviteAdapter.notifyDataSetChanged();
            WaitDialog.close();
        }

        @Override
        public void onCommandError(CommandResponse response, String errorResponse, String errorTitle) {
            WaitDialog.close();
            String errorCode;
            if (response != null) {
                errorCode = (String) ((HashMap<String, Object>) response.mReturnValue).get("reason");
            } else {
                errorCode = "GENERIC_ERROR";
            }

            ErrorDialogFragment editFailed = new ErrorDialogFragment();
            editFailed.setDefaultTitle(R.string.fragment_error_title);
            editFailed.setDefaultMessage(R.string.fragment_error_message);
            editFailed.setPositiveButton(R.string.dialog_control_ok, dismissListener);

            // Only ALREADY_IN_GUILD restarts the tab and only INVALID_PARAMETERS keeps the plain
            // dismiss. Every other code, GUILD_NOT_FOUND included, falls to the default and pops
            // the back stack.
            switch (GuildTabFragment.GUILD_ERROR_CODES.of(errorCode)) {
            case ALREADY_IN_GUILD:
                editFailed.setTitle(R.string.fragment_guild_declare_title);
                editFailed.setMessage(2131231923);
                editFailed.setPositiveButton(R.string.dialog_control_ok, restartTabListener);
                break;
            case INVALID_PARAMETERS:
                editFailed.setTitle(R.string.fragment_errors_invalid_parameters_title);
                editFailed.setMessage(2131231939);
                break;
            default:
                editFailed.setTitle(errorTitle);
                editFailed.setMessage(errorResponse);
                editFailed.setPositiveButton(R.string.dialog_control_ok, popBackStackListener);
                break;
            }
            // getActivity() must be non-null here, so the fragment has to still be attached when
            // the response arrives.
            editFailed.show(getActivity().getSupportFragmentManager());
        }
    };
}
