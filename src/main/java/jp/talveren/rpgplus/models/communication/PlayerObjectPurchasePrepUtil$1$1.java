package jp.talveren.rpgplus.models.communication;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.controller.HoodController;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.BuildingUpgrade;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.PlayerBuilding;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.models.LocalPlayerBuilding;

/**
 * Runs after the server confirms a building purchase, rebuilding the local building from the
 * returned PlayerBuilding.
 */
class PlayerObjectPurchasePrepUtil$1$1 extends DatabaseAgent.DatabaseTask {
    final PlayerObjectPurchasePrepUtil$1 outer;
    final CommandResponse response;

    PlayerObjectPurchasePrepUtil$1$1(PlayerObjectPurchasePrepUtil$1 outer, DatabaseAgent agent, CommandResponse response) {
        agent.super();
        this.outer = outer;
        this.response = response;
    }

    @Override
    protected void doInBackground(DatabaseAdapter adapter) {
        PlayerBuilding playerBuilding = (PlayerBuilding) response.mReturnValue;
        Building building = RPGPlusApplication.database().getBuilding(adapter, playerBuilding.mBuildingId);
        // Reads the rows for the neighbouring ranks; rank 2 reads ranks 1, 2 and 3.
        BuildingUpgrade prevUpgrade = RPGPlusApplication.database().getBuildingUpgrade(adapter, playerBuilding.mBuildingId, playerBuilding.mUpgradeRank - 1);
        BuildingUpgrade upgrade = RPGPlusApplication.database().getBuildingUpgrade(adapter, playerBuilding.mBuildingId, playerBuilding.mUpgradeRank);
        BuildingUpgrade nextUpgrade = RPGPlusApplication.database().getBuildingUpgrade(adapter, playerBuilding.mBuildingId, playerBuilding.mUpgradeRank + 1);
        LocalPlayerBuilding localPlayerBuilding = new LocalPlayerBuilding(playerBuilding, building, prevUpgrade, upgrade, nextUpgrade);
        // The placeholder the player placed is updated in place and added to the map model, rather
        // than being replaced by a new object.
        this.outer.building.updateFromLocalPlayerBuilding(localPlayerBuilding);
        this.outer.model.add(this.outer.building);
        List<LocalPlayerBuilding> buildingList = new ArrayList<LocalPlayerBuilding>();
        buildingList.add(localPlayerBuilding);
        RPGPlusApplication.gameModel().mActivePlayer.updatePlayerBuildings(buildingList);
    }

    @Override
    protected void onPostExecute() {
        // Clears the temporary selection and notifies construction before the wait dialog is
        // closed.
        RPGPlusApplication.controller().transitionTo(new HoodController(this.outer.util.mapActivity, this.outer.scene));
        this.outer.model.mTempSelected = null;
        RPGPlusApplication.controller().mPlayerAreaMgr.onConstructionStarted(this.outer.building);
        RPGPlusApplication.controller().getTutorial().deactivate(28, this.outer.util.mapActivity);
        WaitDialog.close();
    }
}
