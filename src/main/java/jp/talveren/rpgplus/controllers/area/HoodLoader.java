package jp.talveren.rpgplus.controllers.area;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseThread;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.json.PlayerProp;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.displays.ExpansionLayer;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.displays.MapPlayerProp;
import jp.talveren.rpgplus.displays.PersonDisplay;
import jp.talveren.rpgplus.displays.UnitDisplay;
import jp.talveren.rpgplus.models.LocalPlayerBuilding;
import jp.talveren.rpgplus.models.area.HoodMapGrid;
import jp.talveren.rpgplus.models.area.LocalAreaMastery;
import jp.talveren.rpgplus.models.area.MapLocation;
import jp.talveren.rpgplus.models.area.MapTile;
import jp.talveren.rpgplus.models.area.PlayerAreaInfo;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.utils.SafeConcurrentList;

/**
 * Loads a player's hood map on a database thread and installs it as the active map. The listener
 * is notified on the UI thread.
 */
public class HoodLoader extends DatabaseThread {
    protected final AreaLoadListener mListener;
    protected final String mCenterCameraType;
    protected final int mCenterCameraId;
    protected PlayerAreaInfo mArea;
    protected HoodMapGrid mGrid;
    protected SafeConcurrentList<MapObject> mAllObjects = new SafeConcurrentList<>();
    protected SafeConcurrentList<EnemyDisplay> mCharacters = new SafeConcurrentList<>();
    protected UnitDisplay mUnit;

    // Temporary containers for posters and floorings.
    private List<Poster> posters;
    private List<MapTile> floorings;

    private final MapViewActivity mapActivity;

    public HoodLoader(PlayerAreaInfo area, AreaLoadListener listener, String centerCameraType, int centerCameraId, MapViewActivity mapActivity) {
        // start() is the last call, so every field is set before run() can begin.
        super(RPGPlusApplication.getDatabaseAgent());
        mArea = area;
        mListener = listener;
        mCenterCameraType = centerCameraType;
        mCenterCameraId = centerCameraId;
        this.mapActivity = mapActivity;
        RPGPlusApplication.mapModel().mExpansionMap = new ExpansionLayer(area.mPlayerMap.mExpansionMap);
        start();
    }


    /**
     * Hook for subclasses to add character objects
     */
    protected void addCharacterHook(DatabaseAdapter adapter) {}
    
    // Get rid of any heavyweight resources we created.
    private void releaseResources() {
        floorings = null;
        mGrid = null;
        mArea = null;
        mAllObjects = null;
        mCharacters = null;
        posters = null;

        System.gc();
    }

    // Make our map the active map shown in the MapView.
    private void installMapModel() {
        // Buildings, props and characters are installed together. Characters must be added to
        // mAllObjects before this call.
        RPGPlusApplication.mapModel().install(mGrid, mAllObjects, new CopyOnWriteArrayList<>(), floorings, posters, mUnit, mCharacters, new LocalAreaMastery(), new Area());
        Goal.updateGoalArrows();
        if (mArea.mIsHometown) {
            RPGPlusApplication.controller().initPlayerAreaManager();
        }
    }

    // Add buildings and props to the map
    protected void loadBuildingsAndProps(DatabaseAdapter adapter) {
        // Place player buildings.
        Map<Integer, LocalPlayerBuilding> buildings = RPGPlusApplication.gameModel().mActivePlayer.getPlayerBuildings();
        for (Integer id : buildings.keySet()) {
            LocalPlayerBuilding playerBuilding = buildings.get(id);
            if (playerBuilding != null) {
                MapPlayerBuilding mapObject = new MapPlayerBuilding(playerBuilding);
                mGrid.place(mapObject);
                mAllObjects.add(mapObject);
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

    // Load all the bare-bones static map data.
    private void loadGrid() {
        HoodGridLoader hgl = new HoodGridLoader(mArea.mIsHometown, mArea.mPlayerMap);

        // Glue the data from the HoodGridLoader into our model object.
        mGrid = hgl.mGrid;
        floorings = hgl.mTileProcessor.mFloorings;
        posters = hgl.mTileProcessor.mPosters;
    }

    /**
     * Manually set a person (unit, character, etc.) to another location.
     */
    private void setDisplayLocation(PersonDisplay display, MapLocation location) {
        display.getMapArea().mLocation = location;
    }

    // Place characters randomly on the map
    private void placeCharactersRandomly() {
        // Needs the grid from loadGrid. Each character gets its own walkable spot.
        for (EnemyDisplay character : mCharacters) {
            setDisplayLocation(character,mGrid.findWalkablePosition());
            character.startRandomAnimation(mGrid);
        }
    }

    // Sets up the model. Notifies the listener of the load's success or failure.
    @Override
    public void run(DatabaseAdapter adapter) {
        try {
            // Load all our map's data and add it to the MapModel...
            loadGrid();
            loadBuildingsAndProps(adapter);
            // addCharacterHook does nothing here. Subclasses fill mCharacters before they are
            // merged into mAllObjects.
            addCharacterHook(adapter);
            mAllObjects.addAll(mCharacters);
            installMapModel();
            // ...but don't place anything until the MapModel is set
            placeCharactersRandomly();
            // Center the camera, now that the grid is up
            if (mCenterCameraType != null) {
                mapActivity.mMapView.mRenderer.centerCamera(mCenterCameraType, mCenterCameraId, 0, 0);
                RPGPlusApplication.mapModel().mCenterCameraType = null;
            } else {
                mapActivity.mMapView.mRenderer.centerCamera();
            }
            // Notify the listener that all is well
            if (mListener != null) {
                mapActivity.runOnUiThread(new LoadSuccessNotifier(this));
            }
        } catch (Exception ex) {
            // Well, something went wrong. Notify the listener of the failure.
            if (mArea.mIsHometown) {
                ServerLog.error("", "HoodAreaLoader failed to load hometown.", ex);
            } else {
                ServerLog.error("", "RivalHoodAreaLoader failed to load rival player: " + mArea.mPlayerId, ex);
            }
            if (mListener != null) {
                mapActivity.runOnUiThread(new LoadFailureNotifier(this));
            }
        } finally {
            // Dump all the junk we don't need anymore
            releaseResources();
        }
    }

    static class LoadSuccessNotifier implements Runnable {
        final HoodLoader loader;

        LoadSuccessNotifier(HoodLoader loader)
        {
            this.loader = loader;
        }

        @Override
        public void run()
        {
            // Posted to the UI thread by HoodLoader.run after a successful load.
            loader.mListener.onAreaLoadSuccess();
        }
    }

    static class LoadFailureNotifier implements Runnable {
        final HoodLoader loader;

        LoadFailureNotifier(HoodLoader loader)
        {
            this.loader = loader;
        }

        @Override
        public void run()
        {
            // Posted to the UI thread by HoodLoader.run on any load failure. It always sends the same
            // message id.
            loader.mListener.onAreaLoadFailure(2131231404);
        }
    }
}
