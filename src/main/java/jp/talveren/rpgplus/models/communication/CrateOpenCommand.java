/*
 * Opens a player's inventory crate on the server and hands the looted items to a listener. execute
 * shows a wait dialog and creates a SYNCHRONOUS MapCommand for the crate service's open method,
 * with this object as delegate. On success a CrateOpenTask looks up the loot and then calls the
 * listener. On error the wait dialog closes and an error dialog is shown instead.
 */
package jp.talveren.rpgplus.models.communication;

import android.support.v4.app.FragmentActivity;

import java.util.List;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.CrateOpenParams;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.LocalPlayerInventoryCrate;

public class CrateOpenCommand implements CommandProtocol {
    private static final String TAG = CrateOpenCommand.class.getSimpleName();

    final OnCrateOpenListener listener;
    private final FragmentActivity activity;
    final LocalPlayerInventoryCrate crate;
    private final boolean openMax;

    public CrateOpenCommand(FragmentActivity context, LocalPlayerInventoryCrate crate, boolean openMax,
            OnCrateOpenListener l) {
        activity = context;
        this.crate = crate;
        this.openMax = openMax;
        listener = l;
    }

    public void execute() {
        WaitDialog.show(this.activity);

        // No reference to the MapCommand is kept, so results reach this class only through the two
        // callbacks below.
        new MapCommand(CommandProtocol.OPEN_METHOD, CommandProtocol.CRATE_SERVICE, new CrateOpenParams(this.crate,
                this.openMax), Command.SYNCHRONOUS, null, this);
    }

    @Override
    public void onCommandError(CommandResponse response, String message, String title) {
        WaitDialog.close();
        // An empty message falls back to the crate-specific error string; Command sends an empty
        // message for several error paths.
        if (!"".equals(message)) {
            new ErrorDialogFragment(message).show(this.activity.getSupportFragmentManager());
        } else {
            new ErrorDialogFragment(this.activity.getString(R.string.dialog_error_opening_crate)).show(this.activity
                    .getSupportFragmentManager());
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse p_CommandResponse) {
        DatabaseAgent agent = RPGPlusApplication.getDatabaseAgent();
        // The wait dialog stays open here, and CrateOpenTask closes it when it finishes;
        // requireNonNull throws immediately if no database agent is available.
        new CrateOpenTask(this, Objects.requireNonNull(agent), p_CommandResponse).execute();
    }

    public interface OnCrateOpenListener {
        void onCrateOpenSuccess(LocalMysteryGroup localCrate, List<Item> items);
    }

}
