/*
 * Builds the map display objects for an area's buildings and props from database rows.
 * loadBuildings takes one of two paths: if there are saved or already held player building
 * records, it rebuilds each display from those; otherwise it creates fresh records from the area's
 * building rows through pbaBuilder and appends them to the held list. Either way the displays
 * collect in areaBuildings, and the record list is returned for the caller to keep. getProps
 * builds a new prop list on each call and stores nothing.
 */
package jp.talveren.rpgplus.controllers.area;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.AreaBuilding;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.databaserow.AreaProp;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.json.PlayerBuildingActive;
import jp.talveren.rpgplus.displays.MapAreaBuilding;
import jp.talveren.rpgplus.displays.MapAreaProp;
import jp.talveren.rpgplus.models.job.LootCloud;

/**
 * Used to track buildings for a given area.
 */
public class AreaBuildingPropsManager {
    /**
     * Grows with each loadBuildings call; only cleanUp empties it, and cleanUp leaves
     * buildingActives untouched.
     */
    private final List<MapAreaBuilding> areaBuildings;
    private List<PlayerBuildingActive> buildingActives;

    public AreaBuildingPropsManager() {
        areaBuildings = new ArrayList<MapAreaBuilding>();
        buildingActives = new ArrayList<PlayerBuildingActive>();
    }

    public void cleanUp() {
        areaBuildings.clear();
    }

    /**
     * A non-null savedPBAs replaces the held list; a null keeps whatever an earlier call or
     * setBuildingActives left there.
     */
    public List<PlayerBuildingActive> loadBuildings(DatabaseAdapter adapter, Area currentArea, AreaMasteryReward currentAreaMasteryReward, List<PlayerBuildingActive> savedPBAs) {
        if (savedPBAs != null)
            buildingActives = savedPBAs;

        // A non-empty list means the records already exist, so each record's mBaseObjectId is
        // looked up as an area building id to reach its building row.
        if(buildingActives.size() > 0) {
            for (PlayerBuildingActive building : buildingActives) {
                AreaBuilding areaRow = RPGPlusApplication.database().getAreaBuilding(adapter, building.mBaseObjectId);
                Building buildingRow = RPGPlusApplication.database().getBuilding(adapter, areaRow.mBuildingId);
                LootCloud lootCloud = LootCloud.createLootCloud(adapter, buildingRow.mId, "building");
                MapAreaBuilding holder = new MapAreaBuilding(building, areaRow, lootCloud, currentArea, buildingRow);
                areaBuildings.add(holder);
                holder.updateSprite();
            }
        }
        else {
            List<AreaBuilding> areaBuildingRows = RPGPlusApplication.database().getAreaBuildings(adapter, currentArea);
            for (AreaBuilding area : areaBuildingRows) {
                // Check that a building exists for the current area building, skip if it doesn't
                Building buildingRow = RPGPlusApplication.database().getBuilding(adapter, area.mBuildingId);
                // A building row with id 0 is skipped, so that area building gets neither a record
                // nor a display.
                if (buildingRow.mId != 0) {
                    PlayerBuildingActive pba = pbaBuilder(area, buildingRow, currentArea.mId, currentAreaMasteryReward);
                    // New records are added to the held list, so a later call with a null
                    // savedPBAs takes the first branch instead of creating them again.
                    buildingActives.add(pba);
                    LootCloud lootCloud = LootCloud.createLootCloud(adapter, buildingRow.mId, "building");
                    MapAreaBuilding holder = new MapAreaBuilding(pba, area, lootCloud, currentArea, buildingRow);
                    areaBuildings.add(holder);
                    holder.updateSprite();
                }
            }
        }

        return buildingActives;
    }

    public List<MapAreaProp> getProps(DatabaseAdapter adapter, Area currentArea) {
        List<MapAreaProp> props = new ArrayList<MapAreaProp>();
        List<AreaProp> areaPropRows = RPGPlusApplication.database().getAreaProps(adapter, currentArea);
        for (AreaProp areaProp : areaPropRows) {
            Prop propData = RPGPlusApplication.database().getProp(adapter, areaProp.mPropId);
            MapAreaProp prop = new MapAreaProp(areaProp, propData);
            props.add(prop);
            // As with buildings, updateSprite runs on each prop right after it is constructed.
            prop.updateSprite();
        }
        return props;
    }

    /**
     * Returns the held list itself, so a caller's changes show up here.
     */
    public List<MapAreaBuilding> getAreaBuildings() {
        return areaBuildings;
    }

    public List<PlayerBuildingActive> getBuildingActives() {
        return buildingActives;
    }

    public void setBuildingActives(List<PlayerBuildingActive> buildingActives) {
        this.buildingActives = buildingActives;
    }

    /**
     * Returns null unless both rows are given. mBaseObjectId and mAreaBuildingId both take the
     * area building's id, and health starts equal to the maximum that AreaManager.getMaxHealth
     * derives from the building's base value and the mastery reward.
     */
    public static PlayerBuildingActive pbaBuilder(AreaBuilding areaBuildingRow, Building buildingRow, int mAreaId, AreaMasteryReward currentAreaMasteryReward) {
        PlayerBuildingActive pba = new PlayerBuildingActive();
        PlayerBuildingActive result = null;
        pba.mPlayerId = RPGPlusApplication.gameModel().mActivePlayer.getPlayerID();
        pba.mAreaId = mAreaId;
        if (areaBuildingRow != null) {
        	pba.mBaseObjectId = areaBuildingRow.mId;
            pba.mAreaBuildingId = areaBuildingRow.mId;
            pba.mBuildingId = areaBuildingRow.mBuildingId;
            if (buildingRow != null) {
            	pba.mName = buildingRow.mName;
            	pba.mMaxHealth = AreaManager.getMaxHealth(buildingRow.mMaxHealth, currentAreaMasteryReward);
            	pba.mHealth = pba.mMaxHealth;
                result = pba;
            }
        }
        return result;
    }

}
