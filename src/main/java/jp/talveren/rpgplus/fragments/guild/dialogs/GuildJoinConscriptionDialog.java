/*
 * Offers the player up to three randomly chosen guilds that are recruiting conscripts, and sends a
 * join request for the one the player taps. onCreateView connects the list adapter to guildOptions
 * and starts loadGuildList. That load's callback stores the server list in guilds and fills
 * guildOptions through refreshGuildList and pickRandomGuilds. A join tap records mSelectedGuild
 * and sends add_conscript with this dialog as the callback, so onCommandSuccess or onCommandError
 * handles the reply. The overridden dismiss logs a decline event, while the success path closes
 * through dismissDialog so that only the success event is sent.
 */
package jp.talveren.rpgplus.fragments.guild.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.guild.GuildList;
import jp.talveren.rpgplus.data.json.guild.GuildSummary;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.GeneralDialog;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.uilib.button.ThrottleOnClickListener;

import unnamed.GuildJoinListAdapter;

public class GuildJoinConscriptionDialog extends RPGPlusDialogFragment implements CommandProtocol {

    /**
     * Bound to the looper of the thread that constructs the dialog; refreshGuildList posts adapter
     * notifications through it.
     */
    private final Handler handler = new Handler();
    private ListView listView;
    final GuildJoinListAdapter adapter = new GuildJoinListAdapter(this);
    /**
     * The field is final, so the list handed to the adapter in onCreateView is always the one
     * refreshGuildList clears and refills; logConscriptionEvent reads the same list for its
     * option_N fields.
     */
    private final List<GuildSummary> guildOptions = new ArrayList<>();
    private final int maxOptionCount = 3;
    /**
     * Set on each join tap and read by both command callbacks; while it is null, the analytics
     * event uses guild id 0.
     */
    public GuildSummary mSelectedGuild = null;
    /**
     * Flag values written as is_conscription and is_successful in the guild_conscription analytics
     * event.
     */
    private final int conscriptTrue = 1;
    private final int conscriptFalse = 0;
    private final int successTrue = 1;
    private final int successFalse = 0;
    /**
     * The full list from the last successful load; it stays null until then, pickRandomGuilds
     * shuffles it in place, and removeGuildAndReload shrinks it.
     */
    List<GuildSummary> guilds;

    @Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.guild_join_conscription_dialog, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        adapter.setGuilds(guildOptions);
        listView.setAdapter(adapter);

        // Runs each time the view is created, so a recreated view fetches a fresh list.
        loadGuildList();

        final View helpButton = view.findViewById(R.id.learnMoreButton);
        helpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                new GeneralDialog(getActivity(), null, "", RPGPlusApplication.gameModel().mSharedGameProperties.mGuildConscriptHelpText, true).show(getChildFragmentManager());
            }
        });
        return view;
    }

    private void loadGuildList() {
        // Both callbacks below close this wait dialog before doing anything else that could leave
        // it showing.
        WaitDialog.show(getActivity());
        final ParamsMap map = new ParamsMap();
        // Only the first page is ever requested here.
        map.put("page", 0);
        new MapCommand("load_guild_conscript_list", "guilds.guilds", map, Command.SYNCHRONOUS, null, new CommandProtocol() {
            public void onCommandSuccess(final CommandResponse response) {
                final GuildList mReturnValue = (GuildList) response.mReturnValue;
                guilds = mReturnValue.toGuildList();
                // With no recruiting guilds, the dialog closes through the overridden dismiss,
                // which also logs a decline event.
                if (guilds.size() == 0) {
                    dismiss();
                } else {
                    refreshGuildList();
                }
                WaitDialog.close();
            }

            public void onCommandError(final CommandResponse commandResponse, final String codeString, final String code) {
                WaitDialog.close();
                // A non-empty codeString is shown as is, otherwise a generic message; either way
                // nothing is shown once the fragment is being removed, and the dialog then closes
                // and logs a decline.
                if (!"".equals(codeString) && !isRemoving()) {
                    new ErrorDialogFragment(codeString).show(getFragmentManager());
                } else if (!isRemoving()) {
                    new ErrorDialogFragment(getString(R.string.error_generic_message)).show(getFragmentManager());
                }
                dismiss();
            }
        });
    }

    final void refreshGuildList() {
        guildOptions.clear();
        // Only reached after a load has filled guilds, so it is non-null here.
        guildOptions.addAll(pickRandomGuilds(guilds));
        handler.post(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shuffles the given list in place, which reorders guilds itself, then copies the first
     * min(maxOptionCount, size) entries: five guilds give three options, two guilds give both.
     */
    private List<GuildSummary> pickRandomGuilds(final List<GuildSummary> availableGuilds) {
        final List<GuildSummary> guildSummaries = new ArrayList<>();
        Collections.shuffle(availableGuilds);
        for (int i = 0; i < maxOptionCount; i++) {
            if (i < availableGuilds.size()) {
                guildSummaries.add(availableGuilds.get(i));
            }
        }
        return guildSummaries;
    }

    // Drops a full guild; reloads from the server once fewer than three remain.
    private void removeGuildAndReload(final GuildSummary guild) {
        guilds.remove(guild);
        // With four guilds and one full, three remain and the options are just reshuffled locally;
        // two remaining would trigger a server reload.
        if (guilds.size() < 3) {
            loadGuildList();
        } else {
            refreshGuildList();
        }
    }

    /**
     * Handles a failed add_conscript reply: it logs the failure, maps the server reason to an
     * error dialog, and on a full guild refreshes the options.
     */
    public void onCommandError(final CommandResponse response, final String errorMessage, final String title) {
        WaitDialog.close();
        if (mSelectedGuild != null) {
            logConscriptionEvent(Long.parseLong(mSelectedGuild.mId), conscriptTrue, successFalse);
        } else {
            logConscriptionEvent(0, conscriptTrue, successFalse);
        }
        String error;
        if (response != null) {
            // The return value is read as a string map carrying the failure under "reason"; a null
            // response falls back to GENERIC_ERROR.
            HashMap<String, String> returnValue = (HashMap<String, String>) response.mReturnValue;
            error = returnValue.get("reason");
        } else {
            error = "GENERIC_ERROR";
        }
        // Defaults are set first so that each case below only overrides what differs.
        final ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        dialogFragment.setDefaultTitle(R.string.error_uh_oh);
        dialogFragment.setDefaultMessage(R.string.error_retry_later);
        dialogFragment.setPositiveButton(R.string.ok, errorDismissListener);
        // A missing reason, or one that matches no GUILD_ERROR_CODES constant name, is treated
        // as GENERIC_ERROR.
        switch (GuildTabFragment.GUILD_ERROR_CODES.of(error)) {
            case ALREADY_IN_GUILD:
                dialogFragment.setTitle(R.string.error_already_in_a_guild_title);
                dialogFragment.setMessage(R.string.already_in_guild_message);
                dialogFragment.setPositiveButton(R.string.ok, alreadyInGuildDismissListener);
                break;
            case DUPLICATE_REQUEST:
                dialogFragment.setTitle(R.string.error_duplicate_request_title);
                dialogFragment.setMessage(R.string.duplicate_request_message);
                break;
            case GUILD_NOT_FOUND:
                dialogFragment.setTitle(R.string.error_guild_not_found_title);
                dialogFragment.setMessage(R.string.guild_not_found_message);
                break;
            case INVALID_PARAMETERS:
                dialogFragment.setTitle(R.string.error_invalid_request_title);
                dialogFragment.setMessage(R.string.generic_invalid_request_msg);
                break;
            case WD_EVENT_ACTIVE:
                dialogFragment.setTitle(R.string.error_wrong_dimensions_event_in_progress_title);
                dialogFragment.setMessage(R.string.already_in_guild_message_wd);
                break;
            case CONSCRIPT_CAPACITY_REACHED:
                dialogFragment.setTitle(R.string.error_guild_conscription_capacity_reached_title);
                dialogFragment.setMessage(R.string.error_guild_conscription_capacity_reached_message);
                // The full guild is dropped and the options are refilled while this dialog stays
                // open, so the player can choose another.
                if (mSelectedGuild != null) {
                    removeGuildAndReload(mSelectedGuild);
                }
                break;
            default:
                // Unmapped reasons use the title and message the command layer passed in.
                dialogFragment.setTitle(title);
                dialogFragment.setMessage(errorMessage);
                dialogFragment.setPositiveButton(R.string.ok, defaultDismissListener);
                break;
        }
        // The error dialog is skipped if the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            dialogFragment.show(getActivity().getSupportFragmentManager());
        }
    }

    public void onCommandSuccess(final CommandResponse response) {
        WaitDialog.close();
        // Closes through dismissDialog rather than dismiss so no decline event is logged alongside
        // the success event.
        dismissDialog();
        if (mSelectedGuild != null) {
            logConscriptionEvent(Long.parseLong(mSelectedGuild.mId), conscriptTrue, successTrue);
            if (getActivity() != null) {
                // The success alert names the chosen guild via the formatted success message.
                new GuildAlertDialog(getActivity(), getText(R.string.success).toString(), getString(R.string.guild_conscription_success_dialog_message, mSelectedGuild.mName).toString(), true).show(getActivity().getSupportFragmentManager());
            }
        } else {
            logConscriptionEvent(0, conscriptTrue, successTrue);
        }
    }

    private void dismissDialog() {
        // Calls the parent dismiss directly, bypassing this class's logging override.
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Every close through this method reports guild id 0, no conscription and no success; the
        // load callbacks also close this way.
        logConscriptionEvent(0, conscriptFalse, successFalse);
        super.dismiss();
    }

    /**
     * This listener and the two below each close only the error dialog they are attached to,
     * leaving the guild list open.
     */
    final DialogInterface.OnClickListener errorDismissListener = new DialogInterface.OnClickListener() {
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
        }
    };

    final DialogInterface.OnClickListener defaultDismissListener = new DialogInterface.OnClickListener() {
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
        }
    };

    final DialogInterface.OnClickListener alreadyInGuildDismissListener = new DialogInterface.OnClickListener() {
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
        }
    };

    public ThrottleOnClickListener onGuildItemClickListener = new ThrottleOnClickListener() {
        protected void doOnClick(final View v) {
            // Each clicked view's tag must hold the GuildSummary for its row, because both
            // branches cast it.
            switch (v.getId()) {
                case R.id.guild_join_list_item_info:
                    new GuildInformationDialog(getActivity(), (GuildSummary) v.getTag()).show(getFragmentManager());
                    break;
                case R.id.guild_join_list_item_join:
                    WaitDialog.show(getActivity());
                    // Stored before sending so the reply callbacks know which guild was requested.
                    mSelectedGuild = (GuildSummary) v.getTag();
                    final ParamsMap paramsMap = new ParamsMap();
                    // The request sends mGuildId, while logConscriptionEvent parses mId for
                    // analytics.
                    paramsMap.put("guild_id", ((GuildSummary) v.getTag()).mGuildId);
                    // Passing this dialog as the callback routes the reply to onCommandSuccess or
                    // onCommandError.
                    new MapCommand("add_conscript", "guilds.guilds", paramsMap, Command.SYNCHRONOUS, null, GuildJoinConscriptionDialog.this);
                    break;
            }
        }
    };

    /**
     * Builds one flat map per event: two shown options yield option_1_* and option_2_* keys.
     * Long.parseLong throws NumberFormatException if a guild's mId or mOwner is not a decimal
     * number.
     */
    private void logConscriptionEvent(final long playerGuildId, final int isConscription, final int isSuccessful) {
        final ParamsMap map = new ParamsMap();
        map.put("player_guild_id", playerGuildId);
        map.put("is_conscription", isConscription);
        map.put("is_successful", isSuccessful);

        if (guildOptions != null) {
            for (int i = 0; i < guildOptions.size(); i++) {
                GuildSummary guild = guildOptions.get(i);
                map.put("option_" + (i + 1) + "_guild_id", Long.parseLong(guild.mId));
                map.put("option_" + (i + 1) + "_guild_name", guild.mName);
                map.put("option_" + (i + 1) + "_guild_owner_id", Long.parseLong(guild.mOwner));
                map.put("option_" + (i + 1) + "_guild_member_count", guild.mMemberCount);
            }
        }
        map.put("player_ab_test", RPGPlusApplication.gameModel().mActivePlayer.getPlayer().mAbTest);
        map.put("client_version", ServerLog.CONFIG.getClientVersion());
        map.put("client_build", ServerLog.CONFIG.getClientBuild());
        // The map is sent as a JSON string under the event name guild_conscription.
        RPGPlusApplication.getAnalytics().sendEvent("guild_conscription", map.toJsonString());
    }
}
