package jp.talveren.rpgplus.models.communication;

import java.util.Date;

import jp.talveren.rpgplus.MapModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.controllers.area.PlayerAreaEditListener;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.PlayerBuilding;
import jp.talveren.rpgplus.data.json.PlayerProp;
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

    final MapViewActivity mapActivity;

    /**
     * Exactly one of building and prop is non-null, depending on which constructor was used.
     */
    private final Building building;
    private final Prop prop;
    private final PlayerMapObject mapObject;

    /**
     * Construction has side effects: the new placeholder becomes the map model's mTempSelected and
     * mTempBuy.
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

    public PlayerMapObject getObjectForPurchase() {
        return this.mapObject;
    }

    /**
     * Dispatches on the edited object's runtime type; any other PlayerMapObject subtype throws
     * IllegalArgumentException.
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

        // Copies the grid cell the player accepted into the data object that is sent as
        // player_building; otherwise the server receives the default 70,140.
        mapBuilding.mPlayerBuilding.mPlayerBuilding.mIsoX = mapBuilding.getMapColumn();
        mapBuilding.mPlayerBuilding.mPlayerBuilding.mIsoY = mapBuilding.getMapRow();
        ParamsMap params = new ParamsMap();
        params.put("player_building", mapBuilding.mPlayerBuilding.mPlayerBuilding);
        // The request id is the catalog building id, not a player-owned instance id.
        String requestId = Integer.toString(mapBuilding.mPlayerBuilding.mPlayerBuilding.mBuildingId);

        WaitDialog.show(this.mapActivity);
        // Only the building path notifies the area manager before the buy command is sent.
        RPGPlusApplication.controller().mPlayerAreaMgr.onPurchaseInitiated(mapBuilding);

        // The wait dialog shown above is closed only by the success task or the error callback.
        new MapCommand("buy", "buildings.buildings", params, Command.SYNCHRONOUS, requestId,
                new PlayerObjectPurchasePrepUtil$1(this, mapBuilding, model, scene));
    }

    public void onAcceptPropEdit(MapPlayerProp prop) {
        MapModel model = RPGPlusApplication.mapModel();
        MapScene scene = this.mapActivity.mMapView.mRenderer;

        prop.mPlayerProp.mIsoX = prop.getMapColumn();
        prop.mPlayerProp.mIsoY = prop.getMapRow();
        ParamsMap params = new ParamsMap();
        params.put("player_prop", prop.mPlayerProp);
        String requestId = Integer.toString(prop.mPlayerProp.mPropId);

        WaitDialog.show(this.mapActivity);

        new MapCommand("buy", "props.props", params, Command.SYNCHRONOUS, requestId,
                new PlayerObjectPurchasePrepUtil$2(this, model, scene));
    }

    @Override
    public void onRejectEdit(PlayerMapObject editObject) {
        MapModel model = RPGPlusApplication.mapModel();
        model.mTempSelected = null;
    }

    private MapPlayerBuilding createBuildingForPurchase(Building building) {
        MapModel model = RPGPlusApplication.mapModel();

        PlayerBuilding playerBuilding = new PlayerBuilding();
        playerBuilding.mBuildingId = building.mId;
        playerBuilding.mPlayerId = RPGPlusApplication.gameModel().mActivePlayer.getPlayerID();
        playerBuilding.mIsoDirection = "SE";
        // Every new placeholder starts at 70,140 facing SE until the player moves it.
        playerBuilding.mIsoX = 70;
        playerBuilding.mIsoY = 140;
        playerBuilding.mTimeLastConstructionStarted = new Date();
        // 604800000 ms is seven days, so this is set a week after the current game time.
        playerBuilding.mTimeLastProductionStarted = new Date(RPGPlusApplication.time().inMillis() + 604800000L);
        // Upgrade rows stay null here; they are looked up after the server returns the upgrade
        // rank.
        LocalPlayerBuilding localPlayerBuilding = new LocalPlayerBuilding(playerBuilding, building, null, null, null);

        MapPlayerBuilding result = new MapPlayerBuilding(localPlayerBuilding);
        result.mPlayerBuilding = localPlayerBuilding;
        MapArea area = new MapArea();
        area.mLocation = new MapLocation(playerBuilding.mIsoX, playerBuilding.mIsoY);
        area.mSize = new MapSize(building.mIsoWidth, building.mIsoLength);
        result.mMapArea = area;
        result.mHeading = MapDirection.SOUTHEAST.degrees;
        result.mIsoDirection = "SE";
        result.updateImage();
        model.mTempSelected = result;
        model.mTempBuy = result;
        return result;
    }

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
        // Props are selected at creation; buildings are not.
        result.select();
        model.mTempSelected = result;
        model.mTempBuy = result;
        return result;
    }
}
