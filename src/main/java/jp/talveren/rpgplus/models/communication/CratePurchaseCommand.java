/*
 * Buys a crate from the server and hands what it contained to a listener. execute skips the
 * affordability check for free crates, otherwise shows a need-more-currency dialog instead of
 * sending anything, and sends a synchronous "buy" request on "crates.crates" with this object as
 * the delegate. On success, CrateLootTask sorts each loot entry into an item or another reward and
 * refreshes the active player's cached mystery group data; its onPostExecute then closes the wait
 * dialog and calls the listener. On error, the wait dialog is closed and an error dialog shows the
 * server's message or a fallback string.
 */
package jp.talveren.rpgplus.models.communication;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databasetable.CustomDragonRealmsDatabaseTable;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.CrateLoot;
import jp.talveren.rpgplus.data.json.CratePurchaseParams;
import jp.talveren.rpgplus.data.json.CratePurchaseResult;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.NeedMoreCurrencyDialog;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.rewards.LocalItemReward;
import jp.talveren.rpgplus.models.rewards.LocalReward;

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

    public void execute() {
        // Check player currency
        if (!freeCrate) {
            // canPlayerAfford returns a ready-made dialog when the player lacks currency, and null
            // when the purchase can go ahead.
            NeedMoreCurrencyDialog alert = crate.canPlayerAfford();
            if (alert != null) {
                alert.show(activity.getSupportFragmentManager());
                // No request is sent on this path, so neither callback will run to close the wait
                // dialog; it has to be closed here.
                WaitDialog.close();
            } else {
                // The MapCommand is not kept; this object learns the outcome through
                // onCommandError or onCommandSuccess.
                new MapCommand("buy", "crates.crates", new CratePurchaseParams(crate, freeCrate), Command.SYNCHRONOUS, null, this);
            }
        } else {
            // Free crates skip the currency check entirely; freeCrate is still passed in the
            // params so the server knows.
            new MapCommand("buy", "crates.crates", new CratePurchaseParams(crate, freeCrate), Command.SYNCHRONOUS, null, this);
        }
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String errorCode) {
        WaitDialog.close();
        // Only an exactly empty message falls back to the local string; a null message still takes
        // the first branch, because "".equals(null) is false.
        if (!"".equals(errorMessage)) {
            (new ErrorDialogFragment(errorMessage)).show(activity.getSupportFragmentManager());
        } else {
            (new ErrorDialogFragment(activity.getString(2131231215))).show(activity.getSupportFragmentManager());
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // requireNonNull throws NullPointerException when no database agent is available, so no
        // loot task starts and the listener is never called.
        new CrateLootTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), response)
                .execute();
    }

    /**
     * Told the units and the other rewards that a bought crate gave.
     */
    public interface OnCratePurchaseListener {
        void onCratePurchaseSuccess(List<Item> items, List<LocalReward> freeDrops);
    }

    /**
     * The two lists are filled in doInBackground and only read in onPostExecute, which hands them
     * to the command's listener.
     */
    static class CrateLootTask extends DatabaseAgent.DatabaseTask {

        private final List<Item> items = new ArrayList<>();
        private final List<LocalReward> rewards = new ArrayList<>();

        final CommandResponse response;
        final CratePurchaseCommand command;

        CrateLootTask(CratePurchaseCommand command, DatabaseAgent databaseAgent, CommandResponse response) {
            // DatabaseTask is an inner class of DatabaseAgent, so its constructor needs this
            // qualified super call to bind the enclosing agent instance.
            databaseAgent.super();
            this.command = command;
            this.response = response;
        }

        @Override
        protected void doInBackground(DatabaseAdapter databaseAdapter) {
            // The cast assumes the buy response always carries a CratePurchaseResult; any other
            // type throws ClassCastException here.
            CratePurchaseResult mReturnValue = (CratePurchaseResult) response.mReturnValue;
            CustomDragonRealmsDatabaseTable table = RPGPlusApplication.database();
            for (CrateLoot loot : mReturnValue.mCrateLoots) {
                LocalReward rew = table.getRewardItem(databaseAdapter,
                        loot.mLootType,
                        loot.mLootId,
                        loot.mQuantity);
                // Loot the table cannot resolve comes back null and is dropped silently.
                if (rew != null) {
                    // Item rewards are unwrapped into items, and every other kind goes to rewards;
                    // for example, loot of one unit and one currency drop gives one entry in each
                    // list.
                    if (rew instanceof LocalItemReward) {
                        items.add(((LocalItemReward) rew).item);
                    } else {
                        rewards.add(rew);
                    }
                }
            }
            // Cache the mystery groups
            ActivePlayer mActivePlayer = RPGPlusApplication.gameModel().mActivePlayer;
            if (mReturnValue.mPlayerMysteryGroupSet != null) {
                mActivePlayer.updatePlayerMysteryGroupSet(mReturnValue.mPlayerMysteryGroupSet);
            }
            // An empty free-group list is ignored, so the previously cached free groups stay in
            // place.
            if (mReturnValue.mPlayerFreeMysteryGroup != null
                    && mReturnValue.mPlayerFreeMysteryGroup.size() > 0) {
                mActivePlayer.setPlayerFreeMysteryGroups(mReturnValue.mPlayerFreeMysteryGroup);
            }
        }

        @Override
        protected void onPostExecute() {
            // The dialog is closed before the listener runs, so the listener can open its own UI
            // on a clear screen.
            WaitDialog.close();
            command.listener.onCratePurchaseSuccess(items, rewards);
        }
    }
}
