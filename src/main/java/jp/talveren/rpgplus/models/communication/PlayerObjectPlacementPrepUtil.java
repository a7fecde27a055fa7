/*
 * Prepares a building or prop from the player's inventory for placement on the map, then asks the
 * server to place it and applies the result. Each constructor finds the inventory entry with the
 * given unique id and builds a temporary map object at a fixed starting tile, which it also stores
 * as the map model's selected and bought object. When the player accepts the edit, onAcceptEdit
 * writes the object's column and row into its data and sends a synchronous "place" MapCommand with
 * this instance as the callback. On success a database task rebuilds the placed object, adds it to
 * the map and game model, updates the inventory and switches to a HoodController; on error an
 * error dialog is shown.
 */
package jp.talveren.rpgplus.models.communication;

import java.util.ArrayList;
import java.util.Date;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.MapModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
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
import jp.talveren.rpgplus.models.LocalPlayerInventory;
import jp.talveren.rpgplus.models.LocalPlayerInventoryBuilding;
import jp.talveren.rpgplus.models.LocalPlayerInventoryProp;
import jp.talveren.rpgplus.models.area.MapArea;
import jp.talveren.rpgplus.models.area.MapDirection;
import jp.talveren.rpgplus.models.area.MapLocation;
import jp.talveren.rpgplus.models.area.MapSize;

public class PlayerObjectPlacementPrepUtil implements PlayerAreaEditListener, CommandProtocol {

    /**
     * Temporary object built once in the constructor and handed out by getObjectForPlacement.
     */
    private final PlayerMapObject placementObject;
    /**
     * Inventory entry whose unique id matched invId; it stays null when no entry matches, and
     * onCommandSuccess calls decrementInventoryQuantity on it, so the id must belong to an
     * existing entry.
     */
    LocalPlayerInventory inventory;
    /**
     * Exactly one of building and prop is non-null, and that choice selects the branch taken in
     * onCommandError and onCommandSuccess.
     */
    final Building building;
    final Prop prop;
    final MapViewActivity activity;

    /**
     * Takes the first inventory building whose unique id equals invId, then builds the placement
     * object, which also sets mTempSelected and mTempBuy on the map model.
     */
    public PlayerObjectPlacementPrepUtil(Building building, MapViewActivity activity, int invId) {
        for (LocalPlayerInventoryBuilding inventoryProp : RPGPlusApplication.gameModel().mActivePlayer.getPlayerInventoryBuildings()) {
            if (inventoryProp.getPlayerInventory().mUniqueId == invId) {
                inventory = inventoryProp;
                break;
            }
        }
        this.building = building;
        this.activity = activity;
        prop = null;
        placementObject = createBuildingForPlacement(this.building);
    }

    /**
     * Same search as the building constructor but over inventory props; the placement object is
     * also selected on the map.
     */
    public PlayerObjectPlacementPrepUtil(Prop prop, MapViewActivity activity, int invId) {

        for (LocalPlayerInventoryProp inventoryProp : RPGPlusApplication.gameModel().mActivePlayer.getPlayerInventoryProps()) {
            if (inventoryProp.getPlayerInventory().mUniqueId == invId) {
                inventory = inventoryProp;
                break;
            }
        }
        building = null;
        this.activity = activity;
        this.prop = prop;
        placementObject = createPropForPlacement(this.prop);
    }

    /**
     * Returns the map object created for placement.
     *
     * @return the map object being placed
     */
    public PlayerMapObject getObjectForPlacement() {
        return placementObject;
    }

    /**
     * Clears the temporary selection, copies the object's current tile into its iso coordinates
     * and sends them to the server; the reply arrives through onCommandSuccess or onCommandError.
     */
    @Override
    public void onAcceptEdit(PlayerMapObject object) {
        RPGPlusApplication.mapModel().mTempSelected = null;
        if (object instanceof MapPlayerBuilding) {
            MapPlayerBuilding building = (MapPlayerBuilding) object;
            // Iso x takes the map column and iso y the map row, so a building dropped at column
            // 12, row 30 is sent as iso_x 12, iso_y 30.
            building.mPlayerBuilding.mPlayerBuilding.mIsoX = building.getMapColumn();
            building.mPlayerBuilding.mPlayerBuilding.mIsoY = building.getMapRow();

            // Place the building
            ParamsMap params = new ParamsMap();
            params.put("building_id", building.mPlayerBuilding.mPlayerBuilding.mBuildingId);
            params.put("iso_y", building.mPlayerBuilding.mPlayerBuilding.mIsoY);
            params.put("iso_x", building.mPlayerBuilding.mPlayerBuilding.mIsoX);
            params.put("iso_direction", building.mPlayerBuilding.mPlayerBuilding.mIsoDirection);
            // The command's object id is the building definition id as text, not an id for the
            // placed instance.
            String objectID = Integer.toString(building.mPlayerBuilding.mPlayerBuilding.mBuildingId);

            // Send this to the server
            WaitDialog.show(activity);
            new MapCommand("place", "buildings.buildings", params, Command.SYNCHRONOUS, objectID, this);
        } else if (object instanceof MapPlayerProp) {
            MapPlayerProp prop = (MapPlayerProp) object;
            prop.mPlayerProp.mIsoX = prop.getMapColumn();
            prop.mPlayerProp.mIsoY = prop.getMapRow();

            ParamsMap params = new ParamsMap();
            params.put("prop_id", prop.mPlayerProp.mPropId);
            params.put("iso_y", prop.mPlayerProp.mIsoY);
            params.put("iso_x", prop.mPlayerProp.mIsoX);
            params.put("iso_direction", prop.mPlayerProp.mIsoDirection);
            String objectID = Integer.toString(prop.mPlayerProp.mPropId);

            WaitDialog.show(activity);
            new MapCommand("place", "props.props", params, Command.SYNCHRONOUS, objectID, this);

        } else {
            // Only buildings and props can be placed; any other map object is rejected.
            throw new IllegalArgumentException();
        }

    }

    /**
     * Only the selection is cleared; mTempBuy keeps the placement object.
     */
    @Override
    public void onRejectEdit(PlayerMapObject object) {
        RPGPlusApplication.mapModel().mTempSelected = null;
    }

    /**
     * Displays the error from the server
     *
     * @param response     Response from the server
     * @param errorMessage The nice error message
     * @param title        The error title
     */
    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title) {
        WaitDialog.close();
        if (building != null) {
            RPGPlusApplication.controller().getTutorial().notifyIncomplete(28, this);
        }
        // An empty message from the server is replaced by a fixed string resource so the dialog
        // never shows blank text.
        if (!"".equals(errorMessage)) {
            new ErrorDialogFragment(errorMessage).show(activity.getSupportFragmentManager());
        } else {
            new ErrorDialogFragment(activity.getString(R.string.error_string_payment_systems_are)).show(activity.getSupportFragmentManager());
        }
    }

    /**
     * Adds the placed object to the map and updates the inventory
     *
     * @param response The response to the place command
     */
    @Override
    public void onCommandSuccess(final CommandResponse response) {
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
            @Override
            protected void doInBackground(DatabaseAdapter database) {
                if(building != null){
                    // The return value is cast according to which constructor was used, so it must
                    // be a PlayerBuilding here and a PlayerProp in the prop branch.
                    PlayerBuilding updatedPlayerBuilding = (PlayerBuilding) response.mReturnValue;

                    Building buildingDefinition = RPGPlusApplication.database().getBuilding(database, updatedPlayerBuilding.mBuildingId);
                    // Upgrades are looked up around the returned rank: for mUpgradeRank 2, current
                    // is rank 1, next is rank 2 and futureNext is rank 3.
                    BuildingUpgrade current = RPGPlusApplication.database().getBuildingUpgrade(database, updatedPlayerBuilding.mBuildingId, updatedPlayerBuilding.mUpgradeRank - 1);
                    BuildingUpgrade next = RPGPlusApplication.database().getBuildingUpgrade(database, updatedPlayerBuilding.mBuildingId, updatedPlayerBuilding.mUpgradeRank);
                    BuildingUpgrade futureNext = RPGPlusApplication.database().getBuildingUpgrade(database, updatedPlayerBuilding.mBuildingId, updatedPlayerBuilding.mUpgradeRank + 1);


                    LocalPlayerBuilding localPlayerBuilding = new LocalPlayerBuilding(updatedPlayerBuilding, buildingDefinition, current, next, futureNext);
                    MapPlayerBuilding playerBuilding = new MapPlayerBuilding(localPlayerBuilding);

                    // Add the building to the map
                    MapModel mapModel = RPGPlusApplication.mapModel();
                    mapModel.add(playerBuilding);

                    // Load the new building into the game model
                    ArrayList<LocalPlayerBuilding> toUpdateBuildings = new ArrayList<LocalPlayerBuilding>();
                    toUpdateBuildings.add(localPlayerBuilding);
                    // The new building is passed in a one-element list because
                    // updatePlayerBuildings takes a list.
                    RPGPlusApplication.gameModel().mActivePlayer.updatePlayerBuildings(toUpdateBuildings);

                    mapModel.mTempSelected = null;

                    // Remove from Inventory
                    if (!inventory.decrementInventoryQuantity()) {
                        // A false result from decrementInventoryQuantity makes the inventory
                        // building for this definition id get removed from the player's inventory.
                        RPGPlusApplication.gameModel().mActivePlayer.removePlayerInventoryBuilding(building.mId);
                    }
                    // Alert the player area manager
                    RPGPlusApplication.controller().mPlayerAreaMgr.onPlacement(playerBuilding);
                } else if(prop != null) {
                    PlayerProp updatedPlayerProp = (PlayerProp) response.mReturnValue;

                    // Pairs the server's prop record with the prop definition held since
                    // construction.
                    final MapPlayerProp mapPlayerProp = new MapPlayerProp(updatedPlayerProp, prop);

                    MapModel mapModel = RPGPlusApplication.mapModel();
                    mapModel.add(mapPlayerProp);

                    mapModel.mTempSelected = null;

                    // Add the prop to PlayerProps list
                    RPGPlusApplication.gameModel().mPlayerProps.add(updatedPlayerProp);

                    // Remove from Inventory
                    if (!inventory.decrementInventoryQuantity()) {
                        // Mirrors the building branch: a false decrement result removes the
                        // inventory prop for this definition id.
                        RPGPlusApplication.gameModel().mActivePlayer.removePlayerInventoryProp(prop.mId);
                    }

                    // Alert the player area manager
                    activity.mMapView.mRenderer.queueEvent(new Runnable() {
                        // This runs on the renderer through queueEvent, not on the database
                        // thread; it adds the prop to the map layer and then notifies the player
                        // area manager.
                        @Override
                        public void run() {
                            activity.mMapView.mRenderer.mMapLayer.addChild(mapPlayerProp);
                            RPGPlusApplication.controller().mPlayerAreaMgr.onPropInstalled(mapPlayerProp);
                        }
                    });
                }
            }

            @Override
            protected void onPostExecute() {
                // Switches to a new HoodController using the activity's renderer, then closes the
                // wait dialog.
                RPGPlusApplication.controller().transitionTo(new HoodController(activity, activity.mMapView.mRenderer));

                WaitDialog.close();
            }
        }.execute();
    }

    /**
     * Builds an unsaved PlayerBuilding at tile (70, 140) facing SE for the player to move before
     * accepting.
     */
    private PlayerMapObject createBuildingForPlacement(Building building) {
        PlayerBuilding pb = new PlayerBuilding();
        pb.mBuildingId = building.mId;
        pb.mPlayerId = RPGPlusApplication.gameModel().mActivePlayer.getPlayerID();
        pb.mIsoDirection = "SE";
        pb.mIsoX = 70;
        pb.mIsoY = 140;
        pb.mTimeLastConstructionStarted = new Date();
        // Production start is set 604800000 ms after the current game time, which is 7 × 24 × 60 ×
        // 60 × 1000 ms, one week ahead.
        pb.mTimeLastProductionStarted = new Date(RPGPlusApplication.time().inMillis() + 604800000L);

        // Upgrade data is left null because onCommandSuccess builds a fresh LocalPlayerBuilding
        // with looked-up upgrades.
        LocalPlayerBuilding lpb = new LocalPlayerBuilding(pb, building, null, null, null);
        MapPlayerBuilding playerBuilding = new MapPlayerBuilding(lpb);
        playerBuilding.mPlayerBuilding = lpb;

        MapArea area = new MapArea();
        // The map area repeats the (70, 140) start given to the PlayerBuilding, so changing one
        // start tile means changing both.
        area.mLocation = new MapLocation(70, 140);
        // The footprint takes its width and length from the building definition.
        area.mSize = new MapSize(building.mIsoWidth, building.mIsoLength);
        playerBuilding.mMapArea = area;

        playerBuilding.mHeading = MapDirection.SOUTHEAST.degrees;
        playerBuilding.mIsoDirection = "SE";
        playerBuilding.updateImage();

        // Both temporary slots point at the new object; accepting or rejecting later clears only
        // mTempSelected.
        RPGPlusApplication.mapModel().mTempSelected = playerBuilding;
        RPGPlusApplication.mapModel().mTempBuy = playerBuilding;
        return playerBuilding;
    }


    /**
     * Builds an unsaved PlayerProp at tile (70, 140) facing SE, selects it, and stores it as the
     * map model's selected and bought object.
     */
    private MapPlayerProp createPropForPlacement(Prop prop) {

        PlayerProp ourProp = new PlayerProp();
        ourProp.mPropId = prop.mId;
        ourProp.mIsoDirection = "SE";
        ourProp.mIsoX = 70;
        ourProp.mIsoY = 140;

        MapPlayerProp playerProp = new MapPlayerProp(ourProp, prop);

        MapArea area = new MapArea();
        // The area location reads the prop's own iso fields, so it always matches the starting
        // tile set above.
        area.mLocation = new MapLocation(ourProp.mIsoX, ourProp.mIsoY);
        area.mSize = new MapSize(prop.mIsoWidth, prop.mIsoLength);
        playerProp.mMapArea = area;

        playerProp.mHeading = MapDirection.SOUTHEAST.degrees;
        playerProp.updateImage();
        playerProp.select();

        RPGPlusApplication.mapModel().mTempSelected = playerProp;

        RPGPlusApplication.mapModel().mTempBuy = playerProp;
        return playerProp;
    }

    /**
     * Callback whose single flag reports whether buying a player object succeeded.
     */
    public interface OnPlayerObjectBoughtStatusListener {
        public void playerObjectBuyStatusListener(boolean successful);
    }
}
