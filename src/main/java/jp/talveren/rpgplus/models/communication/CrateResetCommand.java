/*
 * Asks the server to reset one mystery group's crate with "reset" on "crates.crates"; nothing is
 * sent until execute is called. On success, the player's cached set for the group's set id is
 * removed before the listener is notified. On error, the wait dialog closes and an error dialog
 * shows the server's message or a fallback string.
 */
package jp.talveren.rpgplus.models.communication;

import android.support.v4.app.FragmentActivity;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.CrateResetParams;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.store.OnCrateResetListener;

public class CrateResetCommand implements CommandProtocol {
    private final FragmentActivity activity;
    private final MysteryGroup mysteryGroup;
    private final OnCrateResetListener listener;

    public CrateResetCommand(FragmentActivity activity, MysteryGroup mysteryGroup, OnCrateResetListener listener) {
        this.activity = activity;
        this.mysteryGroup = mysteryGroup;
        this.listener = listener;
    }

    public void execute() {
        new MapCommand("reset", "crates.crates", new CrateResetParams(mysteryGroup), Command.SYNCHRONOUS, null, this);
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String errorCode) {
        WaitDialog.close();
        // An empty message uses the local fallback; null takes the first branch.
        if (!"".equals(errorMessage)) {
            (new ErrorDialogFragment(errorMessage)).show(activity.getSupportFragmentManager());
        } else {
            (new ErrorDialogFragment(activity.getString(2131231216))).show(activity.getSupportFragmentManager());
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // The cache is cleared first, so the listener already sees the reset state.
        RPGPlusApplication.gameModel().mActivePlayer.removePlayerMysteryGroupSet(mysteryGroup.mMysteryGroupSetId);
        listener.onCrateResetSuccess();
    }
}
