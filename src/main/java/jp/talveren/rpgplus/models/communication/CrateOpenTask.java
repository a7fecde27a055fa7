/*
 * Turns the loot of an opened crate into Item rows and reports them. doInBackground reads the
 * CratePurchaseResult from the response and looks up each loot id in turn; onPostExecute closes
 * the wait dialog left open by CrateOpenCommand and passes the crate's local group and the items
 * to its listener.
 */
package jp.talveren.rpgplus.models.communication;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.CrateLoot;
import jp.talveren.rpgplus.data.json.CratePurchaseResult;
import jp.talveren.rpgplus.dialogs.WaitDialog;

class CrateOpenTask extends DatabaseTask {

    final CrateOpenCommand command;
    final CommandResponse response;
    List<Item> items = new ArrayList<>();

    CrateOpenTask(CrateOpenCommand command, DatabaseAgent agent, final CommandResponse response) {
        // DatabaseTask is an inner class of DatabaseAgent
        agent.super();

        this.command = command;
        this.response = response;
    }

    @Override
    protected void doInBackground(DatabaseAdapter db) {
        // The cast requires the crate open response to carry a CratePurchaseResult; any other type
        // throws ClassCastException.
        final CratePurchaseResult mCratePurchase = (CratePurchaseResult) this.response.mReturnValue;

        for (final CrateLoot lootItem : mCratePurchase.mCrateLoots) {
            Item item = RPGPlusApplication.database().getItem(db, lootItem.mLootId);
            // Each lookup result is added as returned, so the list keeps loot order, including
            // repeated ids.
            this.items.add(item);
        }
    }

    @Override
    protected void onPostExecute() {
        WaitDialog.close();
        this.command.listener.onCrateOpenSuccess(this.command.crate.getLocalCrate(), this.items);
    }
}
