/*
 * Guild creation tab that sends the trimmed name to the server as "guild_name" in a synchronous
 * guild-create command, with a wait dialog shown until the reply. The fragment is its own command
 * callback: success closes the dialog and asks the parent GuildTabFragment to restart, and an
 * error closes it and shows the server's message or a generic one.
 */
package jp.talveren.rpgplus.fragments.guild.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;

/**
 * The create tab of a player without a guild: a name, and the button that founds the guild. The
 * guild screen then reloads with the player as its leader.
 */
public class GuildCreateFragment extends RPGPlusFragment implements View.OnClickListener, CommandProtocol {

    private EditText mNameEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guild_create, container, false);
        mNameEdit = (EditText) view.findViewById(R.id.guild_name_text);
        view.findViewById(R.id.create_submit_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String name = mNameEdit.getText().toString().trim();
        // An empty or all-whitespace name is ignored without any message, so nothing is sent.
        if (name.length() > 0) {
            ParamsMap params = new ParamsMap();
            params.put("guild_name", name);
            // The wait dialog opened here is closed by both callbacks, so each reply path must
            // call WaitDialog.close.
            WaitDialog.show(getActivity());
            new MapCommand(CommandProtocol.GUILDS_CREATE, "guilds.guilds", params, Command.SYNCHRONOUS, null, this);
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        WaitDialog.close();
        // The parent may already be gone when the reply arrives; then the restart is skipped.
        if (getParentFragment() != null) {
            ((GuildTabFragment) getParentFragment()).restartFragment();
        }
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title) {
        WaitDialog.close();
        if (getActivity() != null) {
            // An empty server message is replaced by the generic guild error text; with no
            // activity the error is dropped.
            new ErrorDialogFragment("".equals(errorMessage) ? getString(R.string.guild_error_generic_description) : errorMessage)
                    .show(getActivity().getSupportFragmentManager());
        }
    }
}
