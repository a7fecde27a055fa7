package jp.talveren.rpgplus.models.communication;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databasetable.CustomDragonRealmsDatabaseTable;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.CrateLoot;
import jp.talveren.rpgplus.data.json.CratePurchaseResult;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.rewards.LocalItemReward;
import jp.talveren.rpgplus.models.rewards.LocalReward;

/**
 * Converts the crate loot returned by the server into local rewards and refreshes the cached
 * mystery groups. Both lists then go to the purchase listener.
 */
class CratePurchaseCommand$1 extends DatabaseAgent.DatabaseTask {

    private final List<Item> items = new ArrayList<>();
    private final List<LocalReward> rewards = new ArrayList<>();

    final CommandResponse response;
    final CratePurchaseCommand command;

    CratePurchaseCommand$1(CratePurchaseCommand command, DatabaseAgent databaseAgent, CommandResponse response) {
        databaseAgent.super();
        this.command = command;
        this.response = response;
    }

    @Override
    protected void doInBackground(DatabaseAdapter databaseAdapter) {
        // The response must carry a CratePurchaseResult; any other type throws ClassCastException
        // here.
        CratePurchaseResult mReturnValue = (CratePurchaseResult) response.mReturnValue;
        CustomDragonRealmsDatabaseTable table = RPGPlusApplication.database();
        for (CrateLoot loot : mReturnValue.mCrateLoots) {
            LocalReward rew = table.getRewardItem(databaseAdapter,
                    loot.mLootType,
                    loot.mLootId,
                    loot.mQuantity);
            // Loot with no matching reward is dropped. Item rewards are unwrapped into items, and
            // every other kind stays in rewards.
            if (rew != null) {
                if (rew instanceof LocalItemReward) {
                    items.add(((LocalItemReward) rew).item);
                } else {
                    rewards.add(rew);
                }
            }
        }
        // Cache the mystery groups
        ActivePlayer mActivePlayer = RPGPlusApplication.gameModel().mActivePlayer;
        // A null set leaves the cached set as it was. A null or empty free-group list likewise
        // keeps the old free groups.
        if (mReturnValue.mPlayerMysteryGroupSet != null) {
            mActivePlayer.updatePlayerMysteryGroupSet(mReturnValue.mPlayerMysteryGroupSet);
        }
        if (mReturnValue.mPlayerFreeMysteryGroup != null
                && mReturnValue.mPlayerFreeMysteryGroup.size() > 0) {
            mActivePlayer.setPlayerFreeMysteryGroups(mReturnValue.mPlayerFreeMysteryGroup);
        }
    }

    @Override
    protected void onPostExecute() {
        // Runs after doInBackground, so both lists are complete when the listener gets them.
        WaitDialog.close();
        command.listener.onCratePurchaseSuccess(items, rewards);
    }
}
