/*
 * Fetches the current user's guild join invites and shows them in a GuildInviteAdapter. The
 * constructor shows WaitDialog and builds a MapCommand with this object as its CommandProtocol, so
 * the outcome comes back through onCommandSuccess or onCommandError, and each of them closes
 * WaitDialog. On success the invites list reaches the adapter through the Handler. On error an
 * ErrorDialogFragment is built whose button comes from the fragment, which must itself be a
 * GuildTabFragment.
 */
package jp.talveren.rpgplus.fragments.guild.request;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.guild.GuildInvites;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.guild.adapters.GuildInviteAdapter;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment.GUILD_ERROR_CODES;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;

/**
 * create a MapCommand that retrieves Guild Invites to current user
 * 
 * require a GuildInviteAdapter to set its list after a success 
 * 
 * notifies the adapter when a list is set to redraw the listView
 * 
 *
 */
public class GetGuildInvites implements CommandProtocol {

    private final Handler handler;
    final GuildInviteAdapter adapter;
    /**
     * Default positive-button action for the error dialog; it is replaced in both branches of the
     * error switch.
     */
    final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

    };

    public GetGuildInvites(Handler handler, Fragment fragment, GuildInviteAdapter adapter) {
        this.handler = handler;
        this.adapter = adapter;
        this.fragment = fragment;
        WaitDialog.show(fragment.getActivity());

        // No parameters are sent (null), and the response comes back to this object's callbacks.
        new MapCommand("get_all_join_invites", "guilds.guilds", null, Command.SYNCHRONOUS, null, this);
    }

    private final Fragment fragment;

    /**
     * A null response is treated as GENERIC_ERROR, and so is a missing reason or one that is not
     * the exact name of a GUILD_ERROR_CODES constant.
     */
    @Override
    public void onCommandError(CommandResponse response, String message, String fullMessage) {
        WaitDialog.close();
        // Skips the dialog when the fragment has no activity, because the dialog is shown through
        // the activity's support FragmentManager; WaitDialog is closed before this check either
        // way.
        if (fragment.getActivity() != null) {
            String reason = "GENERIC_ERROR";
            if (response != null) {
                // On error the return value is read as a map, and its "reason" entry selects the
                // branch below.
                reason = (String) ((HashMap<String, Object>) response.mReturnValue).get("reason");
            }

            ErrorDialogFragment errorDialog = new ErrorDialogFragment();
            errorDialog.setDefaultTitle(2131231893);
            errorDialog.setDefaultMessage(2131231918);
            errorDialog.setPositiveButton(2131230869, dismissListener);

            // Both branches replace the default title, message and button. ALREADY_IN_GUILD uses
            // fixed resources and the fragment's restartButton. Any other code shows the server's
            // fullMessage as title and message as body, with finishButton.
            switch (GUILD_ERROR_CODES.of(reason)) {
            case ALREADY_IN_GUILD:
                errorDialog.setTitle(2131231895);
                errorDialog.setMessage(2131231921);
                errorDialog.setPositiveButton(2131230869, ((GuildTabFragment) fragment).restartButton);
                break;
            default:
                errorDialog.setTitle(fullMessage);
                errorDialog.setMessage(message);
                errorDialog.setPositiveButton(2131230869, ((GuildTabFragment) fragment).finishButton);
                break;
            }
            errorDialog.show(fragment.getActivity().getSupportFragmentManager());
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {

        GuildInvites returnValue = (GuildInvites) response.mReturnValue;
        final List list = returnValue.toInvitesList();
        // Posting keeps the list swap and the redraw notice together on the Handler's thread
        // rather than the callback's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        });
        // Runs right after posting, without waiting for the adapter update.
        WaitDialog.close();
    }

}
