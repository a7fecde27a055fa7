package jp.talveren.rpgplus.controllers.area;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.json.PlayerBuilding;
import jp.talveren.rpgplus.data.json.PlayerProp;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.displays.MapPlayerProp;
import jp.talveren.rpgplus.models.LocalPlayerBuilding;
import jp.talveren.rpgplus.models.area.PlayerAreaInfo;

/**
 * Loads another player's hood. Buildings come from the area data rather than the active player.
 */
public class NeighborHoodLoader extends HoodLoader {

    public NeighborHoodLoader(PlayerAreaInfo area, AreaLoadListener listener, String centerCameraType, int centerCameraId, MapViewActivity mapActivity) {
        super(area, listener, centerCameraType, centerCameraId, mapActivity);
    }

    /**
     * Add the neighbor's buildings and props to the map
     */
    @Override
    protected void loadBuildingsAndProps(DatabaseAdapter adapter) {
        for (PlayerBuilding playerBuilding : mArea.mBuildings) {
            if (playerBuilding != null) {
                // Get the static building data for the player building
                Building building = RPGPlusApplication.database().getBuilding(adapter, playerBuilding.mBuildingId);
                // Combine building data with position data
                LocalPlayerBuilding localPlayerBuilding = new LocalPlayerBuilding(playerBuilding, building, null, null, null);
                MapPlayerBuilding mapPlayerBuilding = new MapPlayerBuilding(localPlayerBuilding);
                mGrid.place(mapPlayerBuilding);
                mAllObjects.add(mapPlayerBuilding);
            }
        }

        // Place props.
        for (PlayerProp playerPropData : mArea.mProps) {
            if (playerPropData != null) {
                // Get the static prop data.
                Prop prop = RPGPlusApplication.database().getProp(adapter, playerPropData.mPropId);

                // Combine the static and dynamic data. Store the combined data as an immovable display object on the map.
                MapPlayerProp mapObject = new MapPlayerProp(playerPropData, prop);
                mGrid.place(mapObject);
                mAllObjects.add(mapObject);
            }
        }
    }
}
