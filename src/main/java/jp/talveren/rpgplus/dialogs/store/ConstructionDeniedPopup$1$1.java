package jp.talveren.rpgplus.dialogs.store;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.BuildingUpgrade;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.PlayerBuilding;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.models.LocalPlayerBuilding;

/**
 * Reloads the upgrade rows off the UI thread if the rank changed, then applies the server's
 * building on the UI thread.
 */
class ConstructionDeniedPopup$1$1 extends DatabaseAgent.DatabaseTask {

    final ConstructionDeniedPopup$1 outer;
    final LocalPlayerBuilding playerBuilding;
    final int rank;
    final CommandResponse response;

    ConstructionDeniedPopup$1$1(ConstructionDeniedPopup$1 callback, DatabaseAgent databaseAgent, LocalPlayerBuilding building, int previousRank, CommandResponse commandResponse) {
        databaseAgent.super();
        outer = callback;
        playerBuilding = building;
        rank = previousRank;
        response = commandResponse;
        // These default to the building's current rows, so an unchanged rank reuses them.
        previousUpgrade = playerBuilding.mPreviousBuildingUpgradeValues;
        currentUpgrade = playerBuilding.mCurrentBuildingUpgradeValues;
        nextUpgrade = playerBuilding.mNextBuildingUpgradeValues;
    }

    @Override
    protected void doInBackground(DatabaseAdapter databaseAdapter) {
        // Looks up rows only when the rank now differs from the rank captured as the response
        // arrived. The lookups fetch the rows for rank - 1, rank and rank + 1.
        if (rank != outer.popup.building.mPlayerBuilding.mPlayerBuilding.mUpgradeRank) {
            previousUpgrade = RPGPlusApplication.database().getBuildingUpgrade(databaseAdapter, playerBuilding.mPlayerBuilding.mBuildingId, playerBuilding.mPlayerBuilding.mUpgradeRank - 1);
            currentUpgrade = RPGPlusApplication.database().getBuildingUpgrade(databaseAdapter, playerBuilding.mPlayerBuilding.mBuildingId, playerBuilding.mPlayerBuilding.mUpgradeRank);
            nextUpgrade = RPGPlusApplication.database().getBuildingUpgrade(databaseAdapter, playerBuilding.mPlayerBuilding.mBuildingId, playerBuilding.mPlayerBuilding.mUpgradeRank + 1);
        }
    }

    @Override
    protected void onPostExecute() {
        // Order matters: the building is updated before the area manager is told construction
        // finished, and the popup is dismissed last.
        WaitDialog.close();
        // The response's return value is expected to be a PlayerBuilding.
        PlayerBuilding updatedBuilding = (PlayerBuilding) response.mReturnValue;
        // Update the building with new player building info
        outer.popup.building.mPlayerBuilding.updateWith(updatedBuilding, previousUpgrade, currentUpgrade, nextUpgrade);

        // complete the construction on our side
        RPGPlusApplication.controller().mPlayerAreaMgr.onConstructionCompleted(outer.popup.building);
        // close the instant construction dialog
        outer.popup.dismiss();
    }

    BuildingUpgrade previousUpgrade;
    BuildingUpgrade currentUpgrade;
    BuildingUpgrade nextUpgrade;
}
