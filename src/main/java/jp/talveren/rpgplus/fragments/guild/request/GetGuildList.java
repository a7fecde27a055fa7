/*
 * Loads guilds into a GuildListAdapter, in one of two ways chosen by constructor. The
 * three-argument constructor requests page 0 of the guild list and is answered through this
 * class's own callbacks, which unwrap a GuildList. The four-argument one looks up a guild by
 * invite code and is answered through singleGuildProtocol, which wraps the single GuildSummary in
 * a list. Both paths show WaitDialog on start and close it in every callback, and both give the
 * new list to the adapter through the Handler before notifying it.
 */
package jp.talveren.rpgplus.fragments.guild.request;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.Fragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.guild.GuildList;
import jp.talveren.rpgplus.data.json.guild.GuildSummary;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.guild.adapters.GuildListAdapter;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment.GUILD_ERROR_CODES;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;

/**
 * create a MapCommand that gets all guild available. 
 * 
 * requires a GuildListAdapter to put the list
 * 
 * notifies the adapter when a list is set to redraw the listView
 * 
 *
 */
public class GetGuildList implements CommandProtocol {

    final Handler handler;
    final GuildListAdapter adapter;
    final Fragment fragment;
    /**
     * Default positive-button action for invite-code errors; only the fallback branch of that
     * switch replaces it.
     */
    final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

    };
    
    public GetGuildList(Handler handler, Fragment fragment, GuildListAdapter adapter) {
        this.handler = handler;
        this.adapter = adapter;
        this.fragment = fragment;
        WaitDialog.show(fragment.getActivity());
        ParamsMap params = new ParamsMap();
        // Only page 0 is requested; this constructor takes no page argument.
        params.put("page", 0);
        new MapCommand("load_guild_list", "guilds.guilds", params, Command.SYNCHRONOUS, null, this);
    }

    /**
     * Field initializers run before either constructor body, so this protocol is already set when
     * the invite-code constructor passes it to MapCommand.
     */
    private final CommandProtocol singleGuildProtocol = new CommandProtocol() {

        @Override
        public void onCommandError(CommandResponse response, String message, String fullMessage) {
            WaitDialog.close();
            // A null response falls back to GENERIC_ERROR, and so does a missing reason or one
            // that names no GUILD_ERROR_CODES constant.
            String reason = "GENERIC_ERROR";
            if (response != null) {
                // The error return value is read as a map keyed by "reason".
                reason = (String) ((HashMap<String, Object>) response.mReturnValue).get("reason");
            }

            ErrorDialogFragment errorDialog = new ErrorDialogFragment();
            errorDialog.setDefaultTitle(2131231893);
            errorDialog.setDefaultMessage(2131231918);
            errorDialog.setPositiveButton(2131230869, dismissListener);

            // The three known search errors keep dismissListener with fixed title and message
            // resources. Any other code shows the server's fullMessage and message and uses
            // finishButton from the parent fragment, which must be a GuildTabFragment.
            switch (GUILD_ERROR_CODES.of(reason)) {
            case GUILD_NOT_FOUND:
                errorDialog.setTitle(2131231900);
                errorDialog.setMessage(2131231930);
                break;
            case INVALID_INVITE_CODE:
                errorDialog.setTitle(2131231906);
                errorDialog.setMessage(2131231938);
                break;
            case INVALID_PARAMETERS:
                errorDialog.setTitle(2131231907);
                errorDialog.setMessage(2131231939);
                break;
            default:
                errorDialog.setTitle(fullMessage);
                errorDialog.setMessage(message);
                errorDialog.setPositiveButton(2131230869, ((GuildTabFragment)fragment.getParentFragment()).finishButton);
                break;
            }
            errorDialog.show(fragment.getActivity().getSupportFragmentManager());
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // The search yields one GuildSummary, and Arrays.asList wraps it as a fixed-size list
            // of one, so a found guild becomes a single-row list.
            final List<GuildSummary> list = Arrays.asList((GuildSummary) response.mReturnValue);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                }
            });
            WaitDialog.close();
        }
    };

    /**
     * constructs a MapCommand that queries the backend for a guild search(by invite code)
     * 
     * @param fragment fragment where this class is being called from
     * @param inviteCode the invite code used for the search query
     */
    public GetGuildList(Handler handler, Fragment fragment, GuildListAdapter adapter, String inviteCode) {
        this.handler = handler;
        this.adapter = adapter;
        this.fragment = fragment;
        WaitDialog.show(fragment.getActivity());
        ParamsMap params = new ParamsMap();
        params.put("invite_code", inviteCode);
        // Unlike the page-list constructor, the response goes to singleGuildProtocol, not to this
        // object's callbacks.
        new MapCommand("find_guild_by_invite_code", "guilds.guilds", params, Command.SYNCHRONOUS, null, singleGuildProtocol);
    }

    @Override
    public void onCommandError(CommandResponse response, String message, String fullMessage) {
        WaitDialog.close();
        // A non-empty message is shown as is. A null message also takes this branch, because
        // "".equals(null) is false. While the fragment is being removed, no dialog is shown at
        // all.
        if(!"".equals(message) && !fragment.isRemoving()){
            
                new ErrorDialogFragment(message).show(fragment.getFragmentManager());
        }else{
            if(!fragment.isRemoving()){
            // An empty message falls back to a fixed string resource.
            new ErrorDialogFragment(fragment.getString(2131231874)).show(fragment.getFragmentManager());
        }}

    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // The page response is a GuildList, and toGuildList turns it into the raw List handed to
        // the adapter.
        GuildList returnValue = (GuildList) response.mReturnValue;
        final List list = returnValue.toGuildList();
        // As in the invite-code path, the adapter is changed on the Handler's thread, and
        // WaitDialog closes right after posting.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        });
        WaitDialog.close();
    }

}
