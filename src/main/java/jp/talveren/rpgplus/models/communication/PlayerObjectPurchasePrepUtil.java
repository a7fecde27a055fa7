/*
 * Sets up a provisional building or prop for the player to place on the map, then buys it once the
 * placement is accepted. Each constructor builds a preview object at a fixed starting tile and
 * stores it as both the temporary selection and the pending buy on the shared map model. When the
 * area editor accepts the edit, the dropped tile is written back into the player record and a
 * synchronous "buy" map command is sent behind a wait dialog. A successful reply is handled by a
 * database task, which builds the owned object from the server's record, updates the map model and
 * the player's state, and returns to the hood controller. Either error callback closes the wait
 * dialog and shows a message.
 */
package jp.talveren.rpgplus.models.communication;

import com.funzio.pure2D.Scene;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.MapModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.activities.map.controller.HoodController;
import jp.talveren.rpgplus.controllers.area.PlayerAreaEditListener;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.BuildingUpgrade;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.PlayerBuilding;
import jp.talveren.rpgplus.data.json.PlayerProp;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.displays.MapPlayerProp;
import jp.talveren.rpgplus.displays.PlayerMapObject;
import jp.talveren.rpgplus.models.LocalPlayerBuilding;
import jp.talveren.rpgplus.models.area.MapArea;
import jp.talveren.rpgplus.models.area.MapDirection;
import jp.talveren.rpgplus.models.area.MapLocation;
import jp.talveren.rpgplus.models.area.MapSize;

/**
 * Prepares a building or prop for purchase on the map and sends the buy command
 * once its placement has been accepted.
 */
public class PlayerObjectPurchasePrepUtil implements PlayerAreaEditListener {
    private static final String TAG = PlayerObjectPurchasePrepUtil.class.getSimpleName();

    /**
     * Package-private so the nested callbacks can reach the activity's fragment manager, map view
     * and strings through their util reference.
     */
    final MapViewActivity mapActivity;

    /**
     * Exactly one of building and prop is non-null, depending on which constructor ran.
     */
    private final Building building;
    private final Prop prop;
    /**
     * Created once in the constructor. It is the same instance stored in the map model's temporary
     * slots.
     */
    private final PlayerMapObject mapObject;

    /**
     * Building the preview overwrites mTempSelected and mTempBuy on the shared map model, so a
     * second util replaces the pending purchase of an earlier one.
     */
    public PlayerObjectPurchasePrepUtil(Building building, MapViewActivity mapActivity) {
        this.building = building;
        this.prop = null;
        this.mapActivity = mapActivity;
        this.mapObject = this.createBuildingForPurchase(this.building);
    }

    public PlayerObjectPurchasePrepUtil(Prop prop, MapViewActivity mapActivity) {
        this.prop = prop;
        this.building = null;
        this.mapActivity = mapActivity;
        this.mapObject = this.createPropForPurchase(this.prop);
    }

    /**
     * Returns the preview instance itself, so whatever moves it also changes what onAcceptEdit
     * later submits.
     */
    public PlayerMapObject getObjectForPurchase() {
        return this.mapObject;
    }

    /**
     * Dispatches on runtime type. A null object or any other subtype fails both instanceof checks
     * and raises IllegalArgumentException.
     */
    @Override
    public void onAcceptEdit(PlayerMapObject editObject) {
        MapModel model = RPGPlusApplication.mapModel();
        if (editObject instanceof MapPlayerBuilding) {
            onAcceptBuildingEdit((MapPlayerBuilding) editObject);
        } else if (editObject instanceof MapPlayerProp) {
            onAcceptPropEdit((MapPlayerProp) editObject);
        } else {
            throw new IllegalArgumentException();
        }
    }

    public void onAcceptBuildingEdit(MapPlayerBuilding mapBuilding) {
        MapModel model = RPGPlusApplication.mapModel();
        MapScene scene = this.mapActivity.mMapView.mRenderer;

        // The column and row from the edit replace the initial 70/140 before the record goes into
        // the params, so the server receives the spot where the player dropped it.
        mapBuilding.mPlayerBuilding.mPlayerBuilding.mIsoX = mapBuilding.getMapColumn();
        mapBuilding.mPlayerBuilding.mPlayerBuilding.mIsoY = mapBuilding.getMapRow();
        ParamsMap params = new ParamsMap();
        params.put("player_building", mapBuilding.mPlayerBuilding.mPlayerBuilding);
        // The request id is the catalogue building id in decimal, so building id 12 gives "12".
        String requestId = Integer.toString(mapBuilding.mPlayerBuilding.mPlayerBuilding.mBuildingId);

        // Closed either by BuildingBoughtTask.onPostExecute or by
        // BuildingBuyCallback.onCommandError.
        WaitDialog.show(this.mapActivity);
        // The area manager is told about the purchase before the command goes out, while the reply
        // is still pending.
        RPGPlusApplication.controller().mPlayerAreaMgr.onPurchaseInitiated(mapBuilding);

        // The command object is not kept. Its outcome arrives only through the callback, which
        // carries the placed map building for reuse.
        new MapCommand("buy", "buildings.buildings", params, Command.SYNCHRONOUS, requestId,
                new BuildingBuyCallback(this, mapBuilding, model, scene));
    }

    public void onAcceptPropEdit(MapPlayerProp prop) {
        MapModel model = RPGPlusApplication.mapModel();
        MapScene scene = this.mapActivity.mMapView.mRenderer;

        // Same write-back as for buildings: the edited tile becomes the prop record's position
        // sent to the server.
        prop.mPlayerProp.mIsoX = prop.getMapColumn();
        prop.mPlayerProp.mIsoY = prop.getMapRow();
        ParamsMap params = new ParamsMap();
        params.put("player_prop", prop.mPlayerProp);
        // Like the building path, this uses the catalogue prop id as a decimal string.
        String requestId = Integer.toString(prop.mPlayerProp.mPropId);

        WaitDialog.show(this.mapActivity);

        new MapCommand("buy", "props.props", params, Command.SYNCHRONOUS, requestId,
                new PropBuyCallback(this, model, scene));
    }

    /**
     * Only the temporary selection is cleared. mTempBuy still points at the preview.
     */
    @Override
    public void onRejectEdit(PlayerMapObject editObject) {
        MapModel model = RPGPlusApplication.mapModel();
        model.mTempSelected = null;
    }

    /**
     * Fills a fresh player building with the catalogue id, the active player's id, a south-east
     * facing and the fixed tile (70,140). No upgrade rows exist before purchase, so the three
     * upgrade arguments are null.
     */
    private MapPlayerBuilding createBuildingForPurchase(Building building) {
        MapModel model = RPGPlusApplication.mapModel();

        PlayerBuilding playerBuilding = new PlayerBuilding();
        playerBuilding.mBuildingId = building.mId;
        playerBuilding.mPlayerId = RPGPlusApplication.gameModel().mActivePlayer.getPlayerID();
        playerBuilding.mIsoDirection = "SE";
        playerBuilding.mIsoX = 70;
        playerBuilding.mIsoY = 140;
        playerBuilding.mTimeLastConstructionStarted = new Date();
        // Production start is placed a fixed offset after the game clock's current time in
        // milliseconds, while construction start uses the device's current time.
        playerBuilding.mTimeLastProductionStarted = new Date(RPGPlusApplication.time().inMillis() + 604800000L);
        LocalPlayerBuilding localPlayerBuilding = new LocalPlayerBuilding(playerBuilding, building, null, null, null);

        MapPlayerBuilding result = new MapPlayerBuilding(localPlayerBuilding);
        // Points mPlayerBuilding at the same local building that was passed to the constructor.
        result.mPlayerBuilding = localPlayerBuilding;
        MapArea area = new MapArea();
        area.mLocation = new MapLocation(playerBuilding.mIsoX, playerBuilding.mIsoY);
        // The footprint is the catalogue width and length at the starting tile. For example, a
        // 3-by-4 building occupies a 3x4 area anchored at (70,140).
        area.mSize = new MapSize(building.mIsoWidth, building.mIsoLength);
        result.mMapArea = area;
        result.mHeading = MapDirection.SOUTHEAST.degrees;
        result.mIsoDirection = "SE";
        // Called after direction and area are set, so the image reflects the south-east heading.
        result.updateImage();
        // Both model slots refer to this one object, so either one reaches the preview.
        model.mTempSelected = result;
        model.mTempBuy = result;
        return result;
    }

    /**
     * Unlike the building path, the prop record gets no player id or timestamps, and the preview
     * is selected explicitly.
     */
    private MapPlayerProp createPropForPurchase(Prop prop) {
        MapModel model = RPGPlusApplication.mapModel();

        PlayerProp playerProp = new PlayerProp();
        playerProp.mPropId = prop.mId;
        playerProp.mIsoDirection = "SE";
        playerProp.mIsoX = 70;
        playerProp.mIsoY = 140;

        MapPlayerProp result = new MapPlayerProp(playerProp, prop);
        MapArea area = new MapArea();
        area.mLocation = new MapLocation(playerProp.mIsoX, playerProp.mIsoY);
        area.mSize = new MapSize(prop.mIsoWidth, prop.mIsoLength);
        result.mMapArea = area;
        result.mHeading = MapDirection.SOUTHEAST.degrees;
        result.updateImage();
        result.select();
        model.mTempSelected = result;
        model.mTempBuy = result;
        return result;
    }

    /**
     * Carries the placed map building, the model and the scene so the background task and its post
     * step can finish the purchase.
     */
    static class BuildingBuyCallback implements CommandProtocol {
        final MapModel model;
        final MapPlayerBuilding building;
        final PlayerObjectPurchasePrepUtil util;
        final Scene scene;

        BuildingBuyCallback(PlayerObjectPurchasePrepUtil util, MapPlayerBuilding building, MapModel model, Scene scene) {
            this.util = util;
            this.building = building;
            this.model = model;
            this.scene = scene;
        }

        @Override
        public void onCommandSuccess(final CommandResponse response) {
            // Resolving catalogue and upgrade rows needs a database adapter, so the work moves to
            // a DatabaseTask instead of running in the callback.
            new BuildingBoughtTask(this, RPGPlusApplication.getDatabaseAgent(), response).execute();
        }

        /**
         * A non-empty server message is shown as is. A null message also fails the "" comparison
         * and is passed through unchanged. Only the exact empty string falls back to the
         * requestErrorNoPlayer string.
         */
        @Override
        public void onCommandError(CommandResponse response, String errorMessage, String title) {
            WaitDialog.close();

            // if error, display it
            if (!"".equals(errorMessage)) {
                ErrorDialogFragment dialog = new ErrorDialogFragment(errorMessage);
                dialog.show(this.util.mapActivity.getSupportFragmentManager());
            } else {
                // error occurred, but we don't know why?
                ErrorDialogFragment dialog = new ErrorDialogFragment(this.util.mapActivity.getString(R.string.requestErrorNoPlayer));
                dialog.show(this.util.mapActivity.getSupportFragmentManager());
            }
        }
    }

    static class BuildingBoughtTask extends DatabaseAgent.DatabaseTask {
        final BuildingBuyCallback outer;
        final CommandResponse response;

        BuildingBoughtTask(BuildingBuyCallback outer, DatabaseAgent agent, CommandResponse response) {
            // Qualified superclass constructor call: DatabaseTask is an inner class of
            // DatabaseAgent, so each task is bound to the given agent instance.
            agent.super();
            this.outer = outer;
            this.response = response;
        }

        @Override
        protected void doInBackground(DatabaseAdapter adapter) {
            // The success payload is expected to be a PlayerBuilding. Any other type throws
            // ClassCastException here.
            PlayerBuilding playerBuilding = (PlayerBuilding) response.mReturnValue;
            Building building = RPGPlusApplication.database().getBuilding(adapter, playerBuilding.mBuildingId);
            // Upgrade rows are read for the ranks around the returned one. Rank 1 loads ranks 0, 1
            // and 2.
            BuildingUpgrade prevUpgrade = RPGPlusApplication.database().getBuildingUpgrade(adapter, playerBuilding.mBuildingId, playerBuilding.mUpgradeRank - 1);
            BuildingUpgrade upgrade = RPGPlusApplication.database().getBuildingUpgrade(adapter, playerBuilding.mBuildingId, playerBuilding.mUpgradeRank);
            BuildingUpgrade nextUpgrade = RPGPlusApplication.database().getBuildingUpgrade(adapter, playerBuilding.mBuildingId, playerBuilding.mUpgradeRank + 1);
            LocalPlayerBuilding localPlayerBuilding = new LocalPlayerBuilding(playerBuilding, building, prevUpgrade, upgrade, nextUpgrade);
            // The sprite the player positioned is updated in place with the server's data rather
            // than replaced, and that same instance is added to the map model.
            this.outer.building.updateFromLocalPlayerBuilding(localPlayerBuilding);
            this.outer.model.add(this.outer.building);
            List<LocalPlayerBuilding> buildingList = new ArrayList<LocalPlayerBuilding>();
            buildingList.add(localPlayerBuilding);
            // The active player receives a one-element list containing just the new building.
            RPGPlusApplication.gameModel().mActivePlayer.updatePlayerBuildings(buildingList);
        }

        @Override
        protected void onPostExecute() {
            // Runs after the background step. It switches to the hood controller, clears the
            // selection, starts construction tracking, turns off tutorial step 28 and closes the
            // wait dialog last.
            RPGPlusApplication.controller().transitionTo(new HoodController(this.outer.util.mapActivity, this.outer.scene));
            this.outer.model.mTempSelected = null;
            RPGPlusApplication.controller().mPlayerAreaMgr.onConstructionStarted(this.outer.building);
            RPGPlusApplication.controller().getTutorial().deactivate(28, this.outer.util.mapActivity);
            WaitDialog.close();
        }
    }

    /**
     * Holds no preview object, because the bought prop is rebuilt from the server's response.
     */
    static class PropBuyCallback implements CommandProtocol {
        final MapModel model;
        final Scene scene;
        final PlayerObjectPurchasePrepUtil util;

        PropBuyCallback(PlayerObjectPurchasePrepUtil util, MapModel model, Scene scene) {
            this.util = util;
            this.model = model;
            this.scene = scene;
        }

        @Override
        public void onCommandSuccess(final CommandResponse response) {
            // Catalogue prop data has to be read through a database adapter, so the work moves to
            // a DatabaseTask.
            new PropBoughtTask(this, RPGPlusApplication.getDatabaseAgent(), response).execute();
        }

        /**
         * Same message choice as the building error path: only an exact empty string falls back to
         * requestErrorNoPlayer.
         */
        @Override
        public void onCommandError(CommandResponse response, String errorMessage, String title) {
            WaitDialog.close();

            // if error, display it
            if (!"".equals(errorMessage)) {
                ErrorDialogFragment dialog = new ErrorDialogFragment(errorMessage);
                dialog.show(this.util.mapActivity.getSupportFragmentManager());
            } else {
                // error occurred, but we don't know why?
                ErrorDialogFragment dialog = new ErrorDialogFragment(this.util.mapActivity.getString(R.string.requestErrorNoPlayer));
                dialog.show(this.util.mapActivity.getSupportFragmentManager());
            }
        }
    }

    static class PropBoughtTask extends DatabaseAgent.DatabaseTask {
        final PropBuyCallback outer;
        final CommandResponse response;

        PropBoughtTask(PropBuyCallback outer, DatabaseAgent agent, CommandResponse response) {
            agent.super();
            this.outer = outer;
            this.response = response;
        }

        @Override
        protected void doInBackground(DatabaseAdapter adapter) {
            // The payload is cast to PlayerProp. A different type throws ClassCastException.
            PlayerProp playerProp = (PlayerProp) this.response.mReturnValue;
            Prop prop = RPGPlusApplication.database().getProp(adapter, playerProp.mPropId);
            // A new map prop is built from the server's record instead of reusing the preview.
            final MapPlayerProp userProp = new MapPlayerProp(playerProp, prop);
            this.outer.model.add(userProp);
            // Here the selection is cleared during the background step, not in onPostExecute as
            // for buildings.
            this.outer.model.mTempSelected = null;

            RPGPlusApplication.gameModel().mPlayerProps.add(playerProp);
            // Adding to the map layer is queued on the renderer through queueEvent, so the scene
            // graph is changed by the renderer rather than by this task.
            this.outer.util.mapActivity.mMapView.mRenderer.queueEvent(new PropInstallRunnable(this, userProp));
        }

        @Override
        protected void onPostExecute() {
            RPGPlusApplication.controller().transitionTo(new HoodController(this.outer.util.mapActivity, this.outer.scene));
            WaitDialog.close();
        }
    }

    /**
     * Executed by the renderer's event queue. The prop is attached to the map layer before the
     * area manager is told it is installed.
     */
    static class PropInstallRunnable implements Runnable {
        final PropBoughtTask outer;
        final MapPlayerProp prop;

        PropInstallRunnable(PropBoughtTask outer, MapPlayerProp prop) {
            this.outer = outer;
            this.prop = prop;
        }

        @Override
        public void run() {
            this.outer.outer.util.mapActivity.mMapView.mRenderer.mMapLayer.addChild(this.prop);
            RPGPlusApplication.controller().mPlayerAreaMgr.onPropInstalled(this.prop);
        }
    }

    /**
     * A single boolean callback reporting a buy outcome.
     */
    public interface OnPlayerObjectBoughtStatusListener {
        void playerObjectBuyStatusListener(boolean response);
    }
}
