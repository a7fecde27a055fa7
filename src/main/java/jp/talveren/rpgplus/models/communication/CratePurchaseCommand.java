package jp.talveren.rpgplus.models.communication;

import android.support.v4.app.FragmentActivity;

import java.util.List;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.CratePurchaseParams;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.NeedMoreCurrencyDialog;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.rewards.LocalReward;

/**
 * Sends a crate purchase to the "crates.crates" service and hands the resulting loot to the
 * listener. This object receives the server callbacks.
 */
public class CratePurchaseCommand implements CommandProtocol {
    private static final String logTag = CratePurchaseCommand.class.getSimpleName();

    private final FragmentActivity activity;
    private final LocalMysteryGroup crate;
    private final boolean freeCrate;
    final OnCratePurchaseListener listener;

    public CratePurchaseCommand(FragmentActivity activity, LocalMysteryGroup crate, boolean freeCrate, OnCratePurchaseListener listener) {
        this.activity = activity;
        this.crate = crate;
        this.freeCrate = freeCrate;
        this.listener = listener;
    }

    /**
     * A paid crate is requested only when the player can afford it. Otherwise the shortfall dialog
     * is shown, the wait dialog is closed and no request goes out. Free crates skip the check
     * entirely.
     */
    public void execute() {
        // Check player currency
        if (!freeCrate) {
            NeedMoreCurrencyDialog alert = crate.canPlayerAfford();
            if (alert != null) {
                alert.show(activity.getSupportFragmentManager());
                WaitDialog.close();
            } else {
                new MapCommand("buy", "crates.crates", new CratePurchaseParams(crate, freeCrate), Command.SYNCHRONOUS, null, this);
            }
        } else {
            new MapCommand("buy", "crates.crates", new CratePurchaseParams(crate, freeCrate), Command.SYNCHRONOUS, null, this);
        }
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String errorCode) {
        WaitDialog.close();
        // An empty message falls back to a stored string. A null message also takes the first
        // branch.
        if (!"".equals(errorMessage)) {
            (new ErrorDialogFragment(errorMessage)).show(activity.getSupportFragmentManager());
        } else {
            (new ErrorDialogFragment(activity.getString(2131231215))).show(activity.getSupportFragmentManager());
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // Loot lookup runs as a database task, and the listener is told from that task.
        // requireNonNull throws if no database agent is available.
        new CratePurchaseCommand$1(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), response)
                .execute();
    }

    /**
     * Told the units and the other rewards that a bought crate gave.
     */
    public interface OnCratePurchaseListener {
        void onCratePurchaseSuccess(List<Item> items, List<LocalReward> freeDrops);
    }
}
