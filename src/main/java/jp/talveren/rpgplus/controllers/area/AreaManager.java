package jp.talveren.rpgplus.controllers.area;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.activities.map.manipulator.CameraManipulator;
import jp.talveren.rpgplus.controllers.tutorial.Tutorial;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.AreaFlag;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.json.AreaCommand;
import jp.talveren.rpgplus.data.json.PlayerBuildingActive;
import jp.talveren.rpgplus.data.json.PlayerEnemyActive;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.displays.ExpansionLayer;
import jp.talveren.rpgplus.displays.Ground;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.UnitDisplay;
import jp.talveren.rpgplus.models.area.LocalAreaFlag;
import jp.talveren.rpgplus.models.area.LocalAreaMastery;
import jp.talveren.rpgplus.models.area.LocalAreaMasteryReward;
import jp.talveren.rpgplus.models.area.MapGrid;
import jp.talveren.rpgplus.models.area.MapTile;
import jp.talveren.rpgplus.models.area.PVEMapGrid;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.SafeConcurrentList;

/**
 * This class is responsible for holding references to map objects,units, etc. necessary for
 * area management packaged into a nicer (though still not perfect) interface
 */
public abstract class AreaManager {

    public Area mArea;

    private final SafeConcurrentList<MapObject> mapObjects = new SafeConcurrentList<MapObject>();

    private UnitDisplay avatarUnit;

    private LocalAreaMastery areaMastery;

    public MapGrid mGrid;

    public MapScene mRenderer;

    public AreaFlag mAreaFlag;

    public AreaCommand mAreaCommand;

    public final AreaEnemyManager mAreaEnemyManager = new AreaEnemyManager();

    private final AreaBuildingPropsManager buildingPropsManager = new AreaBuildingPropsManager();

    private List<MapTile> floorings = new ArrayList<MapTile>();

    /**
     * Begins loading area data into memory
     *
     * @param area                   area that is to be loaded
     * @param listener               listener which will handle success/failures
     * @param centerCameraType       type of camera that we want to reposition to
     * @param centerCameraBuildingId id of which building to reposition the camera to
     * @param centerCameraAreaId     area of which building to reposition the camera to
     * @param renderer               renderer which will handle rendering of area objects
     */
    public void loadArea(final Area area, final AreaLoadListener listener, final String centerCameraType,
                    final int centerCameraBuildingId, final int centerCameraAreaId, final MapScene renderer) {
        mArea = area;
        mRenderer = renderer;
        // Loading runs on the database task, and onPostExecute runs afterwards whether or not an
        // exception was caught.
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {

            private int pendingCameraId;

            private String pendingCameraType;

            private int errorMessageId = R.string.alert_error_pve_load;

            private Exception exception = null;

            @Override
            protected void doInBackground(DatabaseAdapter params) {
                try {
                    mAreaFlag = RPGPlusApplication.database().getAreaFlag(params, mArea);
                    pendingCameraType = centerCameraType;
                    pendingCameraId = centerCameraBuildingId;
                    mAreaCommand = RPGPlusApplication.gameModel().getPVEWorld().getAreaById(mArea.mId);
                    mAreaEnemyManager.loadEnemiesFromAreaCommandActives(params, mArea.mId, mAreaCommand.mPlayerEnemyActives);
                    // The order matters. Mastery rewards are read by the building and enemy
                    // loaders, the grid from loadTiles is passed to enemy creation, and
                    // createAreaModel installs the grid, objects and unit built before it.
                    loadAreaMasteryRewards(params, mArea);
                    loadTiles();
                    loadBuildingAndProps(params);
                    loadCharacters(params, false);
                    createUnit();
                    createAreaModel();
                }
                catch (Exception e) {
                    exception = e;
                    // SocketException is a subclass of IOException, so it must be tested first or
                    // it would always get the offline message.
                    if (exception instanceof SocketException) {
                        errorMessageId = R.string.alert_error_pve_load_connection_problem;
                    }
                    else if (exception instanceof IOException) {
                        errorMessageId = R.string.alert_error_pve_load_connection_offline;
                    }
                    else {
                        errorMessageId = R.string.alert_error_pve_load;
                    }
                    loadFailed();
                }
            }

            @Override
            protected void onPostExecute() {
                // The camera is centred even when loading failed, and the listener is only called
                // after that.
                sendAreaLoadCommand();
                if (pendingCameraType != null) {
                    mRenderer.centerCamera(pendingCameraType, pendingCameraId, 0, 0);
                    // The pending camera type is cleared so a centring request is used for one
                    // load only.
                    RPGPlusApplication.mapModel().mCenterCameraType = null;
                }
                else {
                    mRenderer.centerCamera();
                }
                if (exception == null) {
                    listener.onAreaLoadSuccess();
                }
                else {
                    listener.onAreaLoadFailure(errorMessageId);
                }
            }
        }.execute();
    }

    // Clears the cached map assets of the area after a failed load
    protected void loadFailed() {
        // The name is normalised exactly as in loadTiles, so that the cleared path matches the one
        // that was loaded. For example, "King's Road" becomes "KingsRoad".
        String name = mArea.mName.replaceAll(" ", "").replaceAll("'", "");
        RPGPlusApplication.assets().getParser(TileProcessor.class).clear(AssetUtils.getMapAssetPath(name));
    }

    /**
     * Triggers the clean up process of data contained within managers
     */
    public void cleanUp() {
        mAreaEnemyManager.cleanUp();
        buildingPropsManager.cleanUp();
        // Floorings and map objects are emptied after the managers release their own data.
        floorings.clear();
        mapObjects.clear();
    }

    /**
     * Adds a collection of mapObjects to the current list of mapObjects
     *
     * @param mapObjects collection of mapObjects that will be added
     */
    public void addAllMapObjects(Collection<MapObject> mapObjects) {
        this.mapObjects.addAll(mapObjects);
    }

    /**
     * Adds an individual mapObject into the current list of mapObjects
     *
     * @param mapObject mapObject that will be added
     */
    public void addMapObjects(MapObject mapObject) {
        this.mapObjects.add(mapObject);
    }

    public void loadTiles() {
        String name = mArea.mName.replaceAll(" ", "").replaceAll("'", "");
        String mapPath = AssetUtils.getMapAssetPath(name);
        // Load the area assets
        TileProcessor tileProvider =
                RPGPlusApplication.assets().loadSync(TileProcessor.class,
                                RPGPlusApplication.getConfiguration().getAssetNetworkCdnUrlString(), mapPath,
                                new TileProcessor(mAreaFlag));
        // A fresh expansion layer and ground replace those left by any previously loaded area.
        RPGPlusApplication.mapModel().mExpansionMap = new ExpansionLayer();
        RPGPlusApplication.mapModel().mGround = new Ground();
        RPGPlusApplication.mapModel().mGround.setBackgroundTile(tileProvider.mBackground);
        // The same floorings list is given to the grid and later installed in the map model.
        floorings = tileProvider.mFloorings;
        mGrid =
                new PVEMapGrid(new LocalAreaFlag(mAreaFlag), floorings, tileProvider.mGridSize.mWidth,
                                tileProvider.mGridSize.mHeight);
        CameraManipulator.setCameraBoundsPVE(tileProvider.mCameraBounds);
    }

    public void createUnit() {
        String unitKey = RPGPlusApplication.gameModel().mActivePlayer.getAvatarBaseCacheKey();
        // If there is no avatar key, the strongest party unit is used instead. If both are null,
        // no avatar unit is created.
        if (unitKey == null) {
            unitKey = RPGPlusApplication.gameModel().mActivePlayer.getKeyOfStrongestUnitInParty();
        }
        if (unitKey != null) {
            avatarUnit = new UnitDisplay(unitKey);
            avatarUnit.setAutoUpdateBounds(true);
            // The unit starts hidden.
            avatarUnit.setVisible(false);
        }
        else {
            avatarUnit = null;
        }
    }

    public void updateUnit() {
        // Show the player unit if it exists
        final UnitDisplay oldUnit = RPGPlusApplication.mapModel().mUnit;
        String unitKey = RPGPlusApplication.gameModel().mActivePlayer.getAvatarBaseCacheKey();
        if (unitKey == null) {
            Tutorial tutorial = RPGPlusApplication.controller().getTutorial();
            // During the unfinished main tutorial, the tutorial champion takes priority over the
            // strongest unit.
            if (!tutorial.isMainTutorialFinished() && tutorial.getPlayerChampion() != null) {
                unitKey = tutorial.getPlayerChampion().mItem.mBaseCacheKey;
            }
            else {
                unitKey = RPGPlusApplication.gameModel().mActivePlayer.getKeyOfStrongestUnitInParty();
            }
        }
        if (unitKey != null) {
            // A new display is built only when the key differs from the shown unit's name.
            if (oldUnit == null || !unitKey.equals(oldUnit.name)) {
                final UnitDisplay newUnit = new UnitDisplay(unitKey);
                // Display changes are queued to the renderer rather than made on the calling
                // thread.
                mRenderer.queueEvent(new Runnable() {

                    @Override
                    public void run() {
                        if (oldUnit != null) {
                            oldUnit.removeFromParent();
                        }
                        RPGPlusApplication.mapModel().mUnit = newUnit;
                        mRenderer.mMapLayer.addChild(newUnit);
                    }
                });
            }
        }
        // If not, hide the current unit
        else {
            // With no unit key, the cached avatar is dropped and the shown unit is removed.
            avatarUnit = null;
            mRenderer.queueEvent(new Runnable() {

                @Override
                public void run() {
                    if (oldUnit != null) {
                        oldUnit.removeFromParent();
                    }
                    RPGPlusApplication.mapModel().mUnit = null;
                }
            });
        }
    }

    public SafeConcurrentList<PlayerEnemyActive> getPlayerEnemyActives() {

        return mAreaEnemyManager.getPlayerEnemyActives();
    }

    /**
     * Loads areas enemies and consumes spawn amount from areaActives before returning amount that still needs to spawn
     *
     * @param params DatabaseAdapter with opened database connection
     * @param respawning true if a spawn triggered event occurred false otherwise
     */
    protected int loadCharacters(final DatabaseAdapter params, boolean respawning) {
        mAreaEnemyManager.setUpFilteredEnemiesOnly(params);
        AreaMasteryReward masteryReward = getCurrentAreaMasteryReward();

        // Setup Enemy Actives
        mAreaEnemyManager.spawnMinimumEnemy(params, masteryReward);
        // Free slots are the area maximum minus the current actives, never below zero. A maximum
        // of 8 with 5 active gives 3, and 10 active gives 0. With no area the result is 0.
        int newSpawnSlots = mArea != null ? Math.max(0, mArea.mMaxEnemies - mAreaEnemyManager.getEnemyActivesSize()) : 0;
        mAreaEnemyManager.spawnNewRandomEnemy(params, masteryReward, newSpawnSlots);

        // A negative delta, meaning fewer enemies than before, is treated as nothing to spawn.
        int amountToSpawn = Math.max(0, mAreaEnemyManager.getDeltaEnemySize());

        if (amountToSpawn > 0) {
            // Load enemy characters
            mapObjects.addAll(mAreaEnemyManager.createCharacterEnemies(params, mRenderer, mGrid, respawning));
        }

        return amountToSpawn;
    }

    public void removeNPC(EnemyDisplay enemy) {
        mAreaEnemyManager.removeNPC(enemy);
        // The enemy is removed from both lists before the respawn check runs.
        mapObjects.remove(enemy);
        handleRespawns();
    }

    public void handleRespawns() {
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {

            @Override
            protected void doInBackground(DatabaseAdapter params) {

                // Respawn tasks lock the enemy manager so that two of them cannot load characters
                // at the same time.
                synchronized (mAreaEnemyManager) {
                    loadCharacters(params, true);
                    Goal.updateGoalArrows();
                }
                // The updated enemy list is written back and saved only when the area command
                // already has an enemy list.
                if (mAreaCommand != null && mAreaCommand.mPlayerEnemyActives != null) {
                    mAreaCommand.mPlayerEnemyActives = getPlayerEnemyActives();
                    RPGPlusApplication.gameModel().getPVEWorld().saveAreaById(mArea.mId, mAreaCommand);
                }
            }
        }.execute();
    }

    public void loadBuildingAndProps(final DatabaseAdapter params) {
        // The area command is looked up here when this runs before loadArea has set it.
        if(mAreaCommand == null) {
            mAreaCommand = RPGPlusApplication.gameModel().getPVEWorld().getAreaById(mArea.mId);
        }

        buildingPropsManager.loadBuildings(params, mArea, getCurrentAreaMasteryReward(), mAreaCommand.mPlayerBuildingActives);
        mapObjects.addAll(buildingPropsManager.getAreaBuildings());
        mapObjects.addAll(buildingPropsManager.getProps(params, mArea));
    }

    public List<PlayerBuildingActive> getBuildingActives() {
        return buildingPropsManager.getBuildingActives();
    }

    public void loadAreaMasteryRewards(DatabaseAdapter databaseAdapter, Area area) {
        Map<Integer, LocalAreaMasteryReward> masteryRewards = RPGPlusApplication.database().getLocalAreaMasteryRewards(databaseAdapter, area.mId);
        areaMastery = RPGPlusApplication.gameModel().getAreaMasteryById(area, masteryRewards);
    }

    /**
     * @return The area mastery rewards for the player
     */
    public AreaMasteryReward getCurrentAreaMasteryReward() {
        // This is null until loadAreaMasteryRewards has set the mastery. Otherwise it is the
        // reward at the displayable mastery level.
        return areaMastery != null ? areaMastery.getRewardAtLevel(areaMastery.getDisplayableMasteryLevel()) : null;
    }

    public void createAreaModel() {
        // Each install gets new empty lists for the loot and poster arguments.
        RPGPlusApplication.mapModel().install(mGrid, mapObjects, new CopyOnWriteArrayList<>(), floorings, new ArrayList<>(), avatarUnit,
                        mAreaEnemyManager.getCharacters(), areaMastery, mArea);

        Goal.updateGoalArrows();
    }

    /**
     * Takes into an integer and the current area mastery reward the player has and calculates the resulting number
     * after factoring in the area mastery rewards applied if there were any
     *
     * @param oldMaxHealth value of the old max health
     * @param areaMasteryReward area mastery reward to get applied to value
     * @return calculated health value
     */
    public static int getMaxHealth(int oldMaxHealth, AreaMasteryReward areaMasteryReward) {
        // A reward with id 0 counts as no reward. An increase of 0.25 on 100 health gives
        // floor(1.25 * 100) = 125.
        return areaMasteryReward != null && areaMasteryReward.mId != 0 ? (int) Math
                        .floor((1 + areaMasteryReward.mEnemyHealthIncrease) * oldMaxHealth) : oldMaxHealth;
    }

    /**
     * Checks if the given map object is still on the map
     *
     * @return true if the map object is still present otherwise false
     */
    public boolean isAlive(MapObject mapObject) {
        // A null object is never reported as alive.
        return mapObject != null ? mapObjects.contains(mapObject) : false;
    }

    /**
     * Abstract method used to handle AreaLoad Commands
     */
    protected abstract void sendAreaLoadCommand();
}
