package jp.talveren.rpgplus;

import java.util.ArrayList;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.activities.map.GameObserver;
import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.activities.map.MapViewActivity.TravelType;
import jp.talveren.rpgplus.activities.map.UICommandRunner;
import jp.talveren.rpgplus.activities.map.controller.MapViewController;
import jp.talveren.rpgplus.controllers.area.AreaLoadListener;
import jp.talveren.rpgplus.controllers.area.AreaManager;
import jp.talveren.rpgplus.controllers.area.GuildAreaManager;
import jp.talveren.rpgplus.controllers.area.HoodLoader;
import jp.talveren.rpgplus.controllers.area.NeighborHoodLoader;
import jp.talveren.rpgplus.controllers.area.PlayerAreaManager;
import jp.talveren.rpgplus.controllers.communication.CommandQueue;
import jp.talveren.rpgplus.controllers.tutorial.Tutorial;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.json.NeighborInfo;
import jp.talveren.rpgplus.data.json.PlayerMap;
import jp.talveren.rpgplus.data.json.PlayerProp;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.displays.ExpansionLayer;
import jp.talveren.rpgplus.models.area.PlayerAreaInfo;
import jp.talveren.rpgplus.models.communication.PlayerSyncCommand;

/**
 * Holds the game together while it runs: the command queue, the tutorial, the map controller
 * that takes the player's input, the managers of the area shown, the periodic player syncs and
 * the observers of goal progress.
 */
public class Controller {

    /** Seconds between two player syncs. */
    private static final long PLAYER_SYNC_INTERVAL_SECONDS = 60;

    /** Made at once, as the activity's start and sign-in callbacks read it before the game starts. */
    public CommandQueue mCommandQueue = new CommandQueue();
    public PlayerAreaManager mPlayerAreaMgr = new PlayerAreaManager();
    public AreaManager mAreaManager;
    public MapViewController mCurrentController;

    private Object[] currentPayload;
    private MapViewController lastController;
    private Object[] lastPayload;
    private UICommandRunner hoodCommandRunner;
    private final Tutorial tutorial = new Tutorial();
    private final GameObserver.GameObserverable observers = new GameObserver.GameObserverable();

    /**
     * Sends a player sync when the player has done something since the last one.
     */
    private final Runnable playerSync = new Runnable() {
        @Override
        public void run() {
            if (mCommandQueue != null && mCommandQueue.mIsStartupComplete && mCommandQueue.isPlayerActive()) {
                new PlayerSyncCommand();
            }
        }
    };

    /**
     * Compares two data set or client versions, such as "dr_20131015_9", number group by number
     * group ("dr_20131015_10" is more recent than "dr_20131015_9").
     *
     * @return true if version is more recent than otherVersion; an empty or null otherVersion is
     *         older than any version
     */
    public static boolean isMoreRecentVersion(String version, String otherVersion) {
        if (version == null || version.length() == 0) {
            return false;
        }
        if (otherVersion == null || otherVersion.length() == 0) {
            return true;
        }
        String[] parts = version.split("\\D+");
        String[] otherParts = otherVersion.split("\\D+");
        int i = 0;
        int j = 0;
        while (i < parts.length || j < otherParts.length) {
            while (i < parts.length && parts[i].length() == 0) {
                i++;
            }
            while (j < otherParts.length && otherParts[j].length() == 0) {
                j++;
            }
            if (i >= parts.length || j >= otherParts.length) {
                return i < parts.length;
            }
            long number = Long.parseLong(parts[i++]);
            long otherNumber = Long.parseLong(otherParts[j++]);
            if (number != otherNumber) {
                return number > otherNumber;
            }
        }
        return false;
    }

    public Tutorial getTutorial() {
        return tutorial;
    }

    /**
     * Leaves the current map controller and enters the next one with the payload.
     */
    public void transitionTo(MapViewController next, Object... payload) {
        if (mCurrentController != null) {
            mCurrentController.onExit();
        }
        lastController = mCurrentController;
        lastPayload = currentPayload;
        mCurrentController = next;
        currentPayload = payload;
        if (next != null) {
            next.onEnter(payload);
        }
    }

    /**
     * Goes back to the map controller that was in charge before the current one.
     */
    public void revertToLastState() {
        if (lastController != null) {
            transitionTo(lastController, lastPayload);
        }
    }

    /**
     * Loads a battle area (a guild area through its own manager) into the map.
     */
    public void loadArea(Area area, AreaLoadListener listener, MapScene scene) {
        leaveArea();
        MapModel mapModel = RPGPlusApplication.mapModel();
        mapModel.setTravelType(TravelType.PVE);
        mapModel.setDisplayName(area.mDisplayName);
        if ("guild".equals(area.mAreaType)) {
            mAreaManager = new GuildAreaManager();
        } else {
            // A battle area's state is kept on the client (PVEWorld): there is no load command.
            mAreaManager = new AreaManager() {
                @Override
                protected void sendAreaLoadCommand() {
                }
            };
        }
        mAreaManager.loadArea(area, listener, mapModel.mCenterCameraType, mapModel.mCenterCameraId,
                mapModel.mCenterCameraAreaId, scene);
    }

    /**
     * Loads the player's own hood into the map.
     */
    public void loadHood(String displayName, AreaLoadListener listener, MapViewActivity activity) {
        leaveArea();
        MapModel mapModel = RPGPlusApplication.mapModel();
        mapModel.setTravelType(TravelType.HOOD);
        mapModel.setDisplayName(displayName);
        new HoodLoader(RPGPlusApplication.gameModel().toPlayerAreaInfo(), listener, mapModel.mCenterCameraType,
                mapModel.mCenterCameraId, activity);
    }

    /**
     * Loads an ally's hood into the map: the ally's buildings and units, laid out on the player's
     * own hood map (the answer carries no map of the ally's).
     */
    public void loadNeighborArea(NeighborInfo neighborInfo, String displayName, AreaLoadListener listener,
            MapViewActivity activity) {
        leaveArea();
        MapModel mapModel = RPGPlusApplication.mapModel();
        mapModel.setTravelType(TravelType.NEIGHBOR);
        mapModel.setDisplayName(displayName);
        mapModel.mNeighborInfo = neighborInfo;
        PlayerAreaInfo area = new PlayerAreaInfo(neighborInfo.mNeighborBuildings, new ArrayList<PlayerProp>(),
                neighborInfo.mNeighborItems, RPGPlusApplication.gameModel().mPlayerMap);
        area.mPlayerId = neighborInfo.mNeighbor == null ? null : neighborInfo.mNeighbor.mPlayerId;
        new NeighborHoodLoader(area, listener, null, 0, activity);
    }

    /**
     * Rebuilds the player's area trackers from the hood just installed in the map.
     */
    public void initPlayerAreaManager() {
        mPlayerAreaMgr.init();
    }

    /**
     * Takes the hood map the server returned after an expansion; the hood, when shown, gets the
     * new expansion layer and ground.
     */
    public void applyHoodExpansion(PlayerMap playerMap) {
        if (playerMap == null) {
            return;
        }
        GameModel gameModel = RPGPlusApplication.gameModel();
        gameModel.mPlayerMap = playerMap;
        gameModel.mExpansionMap = playerMap.mExpansionMap;
        gameModel.mCurrentExpansionRequirement = playerMap.mCurrentHometownExpansion;
        gameModel.mNextExpansionRequirement = playerMap.mNextHometownExpansion;
        gameModel.mTimeExpansionStarted = playerMap.mTimeExpansionStarted;

        final MapModel mapModel = RPGPlusApplication.mapModel();
        if (mapModel.isHometown() && mCurrentController != null) {
            mapModel.mExpansionMap = new ExpansionLayer(playerMap.mExpansionMap);
            final MapScene scene = mCurrentController.mScene;
            scene.queueEvent(new Runnable() {
                @Override
                public void run() {
                    scene.updateGround(mapModel.mGround, mapModel.mExpansionMap);
                }
            });
        }
    }

    public void setHoodCommandRunner(UICommandRunner runner) {
        hoodCommandRunner = runner;
    }

    /**
     * Refreshes the area shown after the player's units changed: the unit that stands for the
     * player.
     */
    public void updateArea() {
        if (mAreaManager != null) {
            mAreaManager.updateUnit();
        }
    }

    /**
     * Takes a defeated enemy off the area shown.
     */
    public void removeNPC(EnemyDisplay enemy) {
        if (mAreaManager != null) {
            mAreaManager.removeNPC(enemy);
        }
    }

    public void startPlayerSyncs() {
        RPGPlusApplication.scheduler().repeatInUI(playerSync, PLAYER_SYNC_INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    public void stopPlayerSyncs() {
        RPGPlusApplication.scheduler().cancel(playerSync);
    }

    public void registerObserver(Observer observer) {
        observers.addObserver(observer);
    }

    public void unregisterObserver(Observer observer) {
        observers.deleteObserver(observer);
    }

    public void unregisterAllObserver() {
        observers.deleteObservers();
    }

    /**
     * Tells every observer of goal progress; data is a GoalContainer or null.
     */
    public void notifyObservers(Object data) {
        observers.setChanged();
        observers.notifyObservers(data);
    }

    /**
     * Ends the game: the syncs, the map controller, the area and the command queue stop.
     */
    public void clear() {
        stopPlayerSyncs();
        if (mCurrentController != null) {
            mCurrentController.onExit();
        }
        mCurrentController = null;
        lastController = null;
        hoodCommandRunner = null;
        leaveArea();
        mPlayerAreaMgr.stop();
        mPlayerAreaMgr.clear();
        if (mCommandQueue != null) {
            mCommandQueue.shutdown();
        }
    }

    private void leaveArea() {
        if (mAreaManager != null) {
            mAreaManager.cleanUp();
            mAreaManager = null;
        }
    }
}
