/*
 * Confirms blocking another player and sends the block request. The caller supplies a listener and
 * the player's id and name. Pressing block disables the button, shows a wait dialog and sends a
 * "block_player" map command. The command's protocol then either shows an error and re-enables the
 * button, or notifies the listener and closes the dialog.
 */
package jp.talveren.rpgplus.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;

public class BlockPlayerDialog extends RPGPlusDialogFragment implements View.OnClickListener {
    String playerId;
    private String playerName;
    Button blockButton;
    private Button cancelButton;
    BlockPlayerDialog.OnPlayerBlockedListener blockedListener;

    /**
     * Callers must use this constructor. The empty one leaves the listener null, which makes
     * onCreateView dismiss at once, as also happens when the framework re-creates the fragment.
     */
    public BlockPlayerDialog(BlockPlayerDialog.OnPlayerBlockedListener listener, String playerId, String playerName) {
        this.playerId = playerId;
        this.playerName = playerName;
        blockedListener = listener;
    }

    public BlockPlayerDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (blockedListener == null) {
            dismiss();
            return null;
        }
        View rootView = inflater.inflate(R.layout.block_player_view, container, false);

        TextView playerNameView = (TextView) rootView.findViewById(R.id.blocked_player_name);
        playerNameView.setText(playerName);
        blockButton = (Button) rootView.findViewById(R.id.block_player);
        cancelButton = (Button) rootView.findViewById(R.id.cancel_block);

        blockButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == blockButton) {
            // Making the button unclickable stops repeat requests while the command is pending.
            // Only the error path restores it.
            blockButton.setClickable(false);
            WaitDialog.show(getContext());

            ParamsMap params = new ParamsMap();
            params.put("blocked_id", playerId);
            // The target id goes under "blocked_id" in a SYNCHRONOUS command, and the result
            // arrives through protocol below.
            new MapCommand("block_player", "wall.wall", params, Command.SYNCHRONOUS, null, protocol);
        } else if (v == cancelButton) {
            dismiss();
        }

    }

    private CommandProtocol protocol = new CommandProtocol() {
        @Override
        public void onCommandError(CommandResponse response, String errorMessage, String title) {
            WaitDialog.close();
            blockButton.setClickable(true);

            Context ctx = getContext();

            // An empty server message falls back to the generic block-failed string.
            if(!"".equals(errorMessage)) {
                new ErrorDialogFragment(errorMessage).show(getFragmentManager());
            } else {
                new ErrorDialogFragment(ctx.getString(R.string.block_player_failed)).show(getFragmentManager());
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // The listener learns of the block before the wait dialog closes and this dialog
            // dismisses.
            blockedListener.onPlayerBlocked(playerId);
            WaitDialog.close();
            dismiss();
        }
    };

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }

    public interface OnPlayerBlockedListener {
        void onPlayerBlocked(String playerId);
    }
}
