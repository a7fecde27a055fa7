package jp.talveren.rpgplus.dialogs.hood;

import java.util.Iterator;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Collects the display names of items unlocked by the building's next rank, for unit buildings.
 */
class UpgradeBuildingDialog$1 extends DatabaseAgent.DatabaseTask {

    private String itemNames;
    final UpgradeBuildingDialog dialog;

    UpgradeBuildingDialog$1(UpgradeBuildingDialog upgradeBuildingDialog, DatabaseAgent databaseAgent) {
        databaseAgent.super();
        dialog = upgradeBuildingDialog;
        itemNames = "";
    }

    @Override
    protected void doInBackground(DatabaseAdapter databaseAdapter) {
        Item i;
        // Queries rank + 1 and appends each name followed by "\n". An empty result leaves the text
        // as "".
        for (Iterator iterator = RPGPlusApplication.database().getUnlockedByBuilding(databaseAdapter, dialog.mBuilding.mPlayerBuilding.mPlayerBuilding.mBuildingId, dialog.mBuilding.mPlayerBuilding.mPlayerBuilding.mUpgradeRank + 1).iterator(); iterator.hasNext(); itemNames = (new StringBuilder(itemNames)).append(i.mDisplayName).append("\n").toString()) {
            i = (Item) iterator.next();
        }

    }

    @Override
    protected void onPostExecute() {
        // Runs after the lookup, writing into the view that adjust assigned before starting this
        // task.
        dialog.unlockedItemsText.setText(itemNames);
    }
}
