/*
 * Holds the state of the map currently on screen: the placed objects, the enemies, loot, floor
 * tiles, posters, the occupancy grid, and which area and travel type are shown. Objects go in and
 * out through add and remove so the grid and mAllObjects stay in step, while install swaps in a
 * whole prepared set of collections at once and clear empties them. The find, count and tile
 * helpers are linear scans over mAllObjects or mCharacters that return the first match or a tally.
 * The travel type set from outside decides which of isHometown, isStaticArea and isGuildArea is
 * true.
 */
package jp.talveren.rpgplus;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.talveren.rpgplus.activities.map.MapViewActivity.TravelType;
import jp.talveren.rpgplus.controllers.area.Poster;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.json.NeighborInfo;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.displays.ExpansionLayer;
import jp.talveren.rpgplus.displays.Ground;
import jp.talveren.rpgplus.displays.MapAreaBuilding;
import jp.talveren.rpgplus.displays.MapAreaProp;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.displays.UnitDisplay;
import jp.talveren.rpgplus.displays.loot.MapLoot;
import jp.talveren.rpgplus.models.PlayerInfo;
import jp.talveren.rpgplus.models.area.HoodMapGrid;
import jp.talveren.rpgplus.models.area.LocalAreaMastery;
import jp.talveren.rpgplus.models.area.MapGrid;
import jp.talveren.rpgplus.models.area.MapTile;
import jp.talveren.rpgplus.utils.SafeConcurrentList;

public class MapModel {
    /**
     * The three volatile fields make a reference written on one thread visible to readers on
     * another without locking; this covers only the reference, not the fields of the object it
     * points to.
     */
    public volatile UnitDisplay mUnit;
    public volatile MapObject mTempSelected;
    public volatile MapObject mTempBuy;
    public int mCalculatedFps = 0;
    public PlayerInfo mPlayerInfo;
    /**
     * clear resets this, mCenterCameraId and mCenterCameraType to -1, -1 and null.
     */
    public int mCenterCameraAreaId = -1;
    public int mCenterCameraId = 0;
    public String mCenterCameraType = null;
    public Ground mGround = new Ground();
    public ExpansionLayer mExpansionMap = new ExpansionLayer();
    public SafeConcurrentList<MapObject> mAllObjects = new SafeConcurrentList<MapObject>();
    public SafeConcurrentList<EnemyDisplay> mCharacters = new SafeConcurrentList<EnemyDisplay>();
    public List<MapTile> mFloorings = new ArrayList<MapTile>();
    /**
     * Stays in use until install replaces it, so isTileInGrid measures against this default grid's
     * mWidth and mHeight until then.
     */
    public MapGrid mGrid = new HoodMapGrid(true, 0, 0);
    /**
     * Each write copies the backing array, so a loop over the loot list works on a snapshot and
     * never throws ConcurrentModificationException if another thread adds or removes loot
     * meanwhile.
     */
    public List<MapLoot> mMapLoots = new CopyOnWriteArrayList<MapLoot>();
    public NeighborInfo mNeighborInfo;
    public LocalAreaMastery mAreaMastery = new LocalAreaMastery();
    public List<Poster> mPosters;
    /**
     * The area starts as an empty Area, and travelType starts as INVALID, so isHometown,
     * isStaticArea and isGuildArea all return false until setTravelType is called.
     */
    private Area area = new Area();
    private String displayName = null;
    private TravelType travelType = TravelType.INVALID;

    /**
     * Places the object in the grid and appends it to the object list; remove undoes both steps,
     * so objects should always go through this pair to keep grid and list consistent.
     */
    public void add(MapObject mapObject) {
        mGrid.place(mapObject);
        mAllObjects.add(mapObject);
    }

    /**
     * Only the camera target, enemies, objects, loot and grid are reset; floorings, posters, the
     * unit, ground, area, display name and travel type keep their values until install or a setter
     * replaces them.
     */
    public void clear() {
        mCenterCameraType = null;
        mCenterCameraId = -1;
        mCenterCameraAreaId = -1;
        mCharacters.clear();
        mAllObjects.clear();
        mMapLoots.clear();
        mGrid.clear();
    }

    /**
     * @return The player's MagicAcademy, if it exists. null otherwise
     */
    public MapPlayerBuilding findMagicAcademy() {
        // Stops at the first match in list order, so if more than one building reports
        // isMagicAcademy, the earliest added one is returned.
        MapPlayerBuilding match = null;
        for (MapObject object : mAllObjects) {
            if (object instanceof MapPlayerBuilding && ((MapPlayerBuilding) object).isMagicAcademy()) {
                match = (MapPlayerBuilding) object;
                break;
            }
        }

        return match;
    }

    /**
     * @param BuildingId
     *            Area's static building id of the building to find
     * @param OwnerJobgroupId
     *            Owner jobgroup id of building to find; not used for matching.
     * @return The MapAreaBuilding matching the input building id if the building exists on the screen, null otherwise
     */
    public MapAreaBuilding findMapAreaBuildingForJob(int BuildingId, int OwnerJobgroupId) {
        // Entries that are not MapAreaBuilding are skipped, and the match compares mBuildingId
        // alone, returning the first building with that id.
        MapAreaBuilding match = null;
        for (MapObject object : mAllObjects) {
            if (!(object instanceof MapAreaBuilding)) {
                continue;
            }
            MapAreaBuilding mapAreaBuilding = (MapAreaBuilding) object;
            if (mapAreaBuilding.mBuildingId == BuildingId) {
                match = mapAreaBuilding;
                break;
            }
        }

        return match;
    }

    /**
     * @return the Demon King object or null if it doesn't exist on the screen
     */
    public EnemyDisplay findTutorialDemonKing() {
        // Searches mCharacters rather than mAllObjects, so an enemy present only in the object
        // list is not found.
        EnemyDisplay match = null;
        for (EnemyDisplay enemy : mCharacters) {
            if (enemy.isTutorialDemonKing()) {
                match = enemy;
                break;
            }
        }
        return match;
    }

    /**
     * @return the Dragon object or null if it doesn't exist on the screen
     */
    public EnemyDisplay findTutorialDragon() {
        // Like the Demon King search, this scans only mCharacters and returns the first enemy
        // whose isTutorialDragon is true.
        EnemyDisplay match = null;
        for (EnemyDisplay enemy : mCharacters) {
            if (enemy.isTutorialDragon()) {
                match = enemy;
                break;
            }
        }
        return match;
    }

    /**
     * @return The player's Castle, if it exists. null otherwise
     */
    public MapPlayerBuilding findTutorialHarvestBuilding() {
        // The match is the first player building whose isCastle is true.
        MapPlayerBuilding match = null;
        for (MapObject object : mAllObjects) {
            if (object instanceof MapPlayerBuilding && ((MapPlayerBuilding) object).isCastle()) {
                match = (MapPlayerBuilding) object;
                break;
            }
        }

        return match;
    }

    public Area getArea() {
        return area;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getTotalNumberOfJobs() {
        // Counts MapAreaBuilding and EnemyDisplay entries in mAllObjects only. For example, 3 area
        // buildings, 2 enemies and 5 props give 5. Enemies kept only in mCharacters are not
        // counted.
        int count = 0;
        for (MapObject mapObject : mAllObjects) {
            if (mapObject instanceof MapAreaBuilding || mapObject instanceof EnemyDisplay) {
                count++;
            }
        }
        return count;
    }

    public TravelType getTravelType() {
        return travelType;
    }

    public void install(MapGrid grid, SafeConcurrentList<MapObject> objects, List<MapLoot> mapLoots, List<MapTile> floorings,
            List<Poster> posters, UnitDisplay unit, SafeConcurrentList<EnemyDisplay> enemies, LocalAreaMastery mastery, Area area) {
        // Stores the given references without copying, so later changes made through the caller's
        // collections show up in this model and the other way round. Camera target, display name
        // and travel type are left as they were.
        mGrid = grid;
        mAllObjects = objects;
        mMapLoots = mapLoots;
        mFloorings = floorings;
        mPosters = posters;
        mUnit = unit;
        mCharacters = enemies;
        mAreaMastery = mastery;
        this.area = area;
    }

    public boolean isHometown() {
        return getTravelType() == TravelType.HOOD;
    }

    public boolean isStaticArea() {
        return getTravelType() == TravelType.PVE;
    }

    public boolean isGuildArea() {
        // A guild area must be a PVE travel type and also have an area type equal to "guild".
        return getTravelType() == TravelType.PVE && area.mAreaType.equals("guild");
    }

    /**
     * A tile counts as occupied only when an area building's or area prop's iso rectangle contains
     * it; player buildings, enemies and loot are not checked. The first hit returns false
     * immediately.
     */
    public boolean isTileEmpty(Point cartTile) {
        for (MapObject object : this.mAllObjects) {
            if (object instanceof MapAreaBuilding && ((MapAreaBuilding) object).getIsoRect().contains(cartTile.x, cartTile.y)) {
                return false;
            }
            if (object instanceof MapAreaProp && ((MapAreaProp) object).getIsoRect().contains(cartTile.x, cartTile.y)) {
                return false;
            }
        }

        return true;
    }

    /**
     * @param tile
     *            (x,y) tile coordinates we want to check
     * @return true if the tile coordinate is valid, and false otherwise
     */
    public boolean isTileInGrid(Point tile) {
        // Valid coordinates run from 0 to width minus one and from 0 to height minus one. With
        // mWidth 40, x = 39 passes and x = 40 fails.
        if (tile.x < 0 || tile.x >= mGrid.mWidth) {
            return false;
        }
        if (tile.y < 0 || tile.y >= mGrid.mHeight) {
            return false;
        }
        return true;
    }

    public int numberOfPlayerBuilding(int buildingId) {
        int matches = 0;
        for (MapObject object : mAllObjects) {
            // Matches on the nested building definition id, so every placed copy of the same
            // building type is counted. For example, three farms of one id give 3.
            if (object instanceof MapPlayerBuilding && ((MapPlayerBuilding) object).mPlayerBuilding.mBuilding.mId == buildingId) {
                matches++;
            }
        }

        return matches;
    }

    public void remove(MapObject mapObject) {
        mGrid.remove(mapObject);
        mAllObjects.remove(mapObject);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Only stores the value; the frame rate itself is measured by the caller.
     */
    public void setFrameStats(int fps) {
        mCalculatedFps = fps;
    }

    public void setTravelType(TravelType travelType) {
        this.travelType = travelType;
    }
}
