/*
 * Loads a guild area map and keeps its guild bosses in step with the clock. loadArea stores the
 * area, renderer, listener and camera target, then sends the "load_guild_area" command. On
 * success, AreaLoadCommandCallback starts AreaLoadTask on the database agent, which reads the area
 * flag and enemies, fetches the guild boss rows and their enemies, passes them to the game model
 * and builds mastery rewards, tiles, buildings, characters and the unit. loadCharacters adds,
 * updates or removes boss displays, and isBossActiveNow records the nearest future start or end so
 * a delayed main-thread area update can be posted; cleanUp cancels that update.
 */
package jp.talveren.rpgplus.controllers.area;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.Enemy;
import jp.talveren.rpgplus.data.databaserow.GuildAreaBoss;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.GuildAreasLoadParams;
import jp.talveren.rpgplus.data.json.GuildBossEnemyActive;
import jp.talveren.rpgplus.data.json.LoadGuildAreaResult;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.models.area.GuildEnemyModel;
import jp.talveren.rpgplus.models.area.PlayerEnemyModel;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.models.goal.Goal;

public class GuildAreaManager extends AreaManager {
    private static final String logTag = GuildAreaManager.class.getSimpleName();
    AreaLoadListener areaLoadListener;
    int centerCameraId;
    String centerCameraType;
    /**
     * Filled from string resources in the constructor; animateBossDeathText picks one of the five
     * at random.
     */
    private final String[] bossDeathMessages = new String[5];
    /**
     * Earliest upcoming boss start or end seen by isBossActiveNow during one loadCharacters pass;
     * it stays null when no boss has a future transition, and scheduleProgressUpdate consumes and
     * resets it.
     */
    private Date nextUpdateTime;
    /**
     * A single instance, so the removeCallbacks call in cleanUp can cancel whatever was posted.
     */
    private final Runnable updateRunnable = new AreaUpdateRunnable(this);
    /**
     * Bound to the main looper, so the update runs on the UI thread even though loadCharacters is
     * called from the background database task.
     */
    private final Handler mainHandler;


    public GuildAreaManager() {
        loadDeathMessages();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private void loadDeathMessages() {
        Context ctx = RPGPlusApplication.getContext();
        bossDeathMessages[0] = ctx.getString(2131231960);
        bossDeathMessages[1] = ctx.getString(2131231961);
        bossDeathMessages[2] = ctx.getString(2131231962);
        bossDeathMessages[3] = ctx.getString(2131231963);
        bossDeathMessages[4] = ctx.getString(2131231964);
    }

    /**
     * The area id is the only parameter sent. The response is handled on a background database
     * task by AreaLoadCommandCallback.
     */
    @Override
    protected void sendAreaLoadCommand() {
        GuildAreasLoadParams params = new GuildAreasLoadParams();
        params.mAreaId = mArea.mId;

        // The callback holds this manager, so the background task it starts can write the loaded
        // state back here.
        new MapCommand("load_guild_area", "areas.areas", params, Command.SYNCHRONOUS, null, new AreaLoadCommandCallback(this));
    }

    @Override
    public int loadCharacters(DatabaseAdapter adapter, boolean openCharacterMenu) {
        // Load only the guild bosses of this area into the map

        if (RPGPlusApplication.gameModel().mGuildEnemyModels != null) {
            for (PlayerEnemyModel playerEnemyModel : RPGPlusApplication.gameModel().mGuildEnemyModels.values()) {
                GuildEnemyModel guildEnemyModel = playerEnemyModel.guildEnemyModel;
                GuildBossEnemyActive guildBossEnemyActive = guildEnemyModel.guildBossEnemyActive;

                // Bosses belonging to other areas are skipped, so their displays are never touched
                // by this pass.
                if (guildBossEnemyActive.mAreaId == mArea.mId) {
                    GuildAreaBoss bossData = guildEnemyModel.guildAreaBoss;
                    boolean isExistingEnemyUpdated = false;
                    // check if death animation needed
                    EnemyDisplay bossDisplay = findBossDisplay(guildBossEnemyActive.mBossId);

                    // Because of the short-circuit, a defeated boss never reaches isBossActiveNow
                    // and never contributes a time to nextUpdateTime.
                    if (!guildBossEnemyActive.mIsDefeated && isBossActiveNow(guildBossEnemyActive, bossData)) {
                        if (bossDisplay != null) {
                            // update existing display
                            int playerProgress = guildEnemyModel.totalProgress;
                            // Health is the boss's max health minus the guild's total progress,
                            // floored at zero: a max of 1000 with progress 1200 gives 0, not -200.
                            int newHealth = Math.max(0, guildEnemyModel.guildBossEnemyActive.mMaxHealth - playerProgress);
                            bossDisplay.mEnemyModel.playerEnemyActive.mHealth = newHealth;
                            bossDisplay.updateHealth(newHealth);
                            isExistingEnemyUpdated = true;
                        }
                        if (!isExistingEnemyUpdated) {
                            // if no boss is on the map, then add it to the current map
                            addMapObjects(mAreaEnemyManager.createCharacterEnemyBoss(adapter, playerEnemyModel, mRenderer, mGrid, getCurrentAreaMasteryReward(), openCharacterMenu));
                        }
                    } else if (bossDisplay != null) {
                        // the boss is on the map but defeated or no longer active, so remove it
                        updateBossDisplay(guildBossEnemyActive, bossDisplay);
                    }
                }
            }
            // Posted only after every boss has been checked, so the earliest transition among all
            // of them is the one scheduled.
            scheduleProgressUpdate();
        }

        // Regular characters are loaded by the base class after the bosses have been handled.
        return super.loadCharacters(adapter, openCharacterMenu);
    }

    /**
     * Scans every map character and returns the last boss display whose boss id matches, or null
     * if there is none.
     */
    private EnemyDisplay findBossDisplay(int targetBossId) {
        EnemyDisplay result = null;
        for (EnemyDisplay enemyDisplay : RPGPlusApplication.mapModel().mCharacters) {
            PlayerEnemyModel displayEnemyModel = enemyDisplay.mEnemyModel;
            // The guild boss id is read only for displays that report isBoss.
            if (displayEnemyModel.isBoss() && targetBossId == displayEnemyModel.guildEnemyModel.guildAreaBoss.mBossId) {
                //found the one in question
                result = enemyDisplay;
            }
        }
        return result;
    }

    private void scheduleProgressUpdate() {
        // we should do nothing if we don't have a boss that's set to start or running
        if (nextUpdateTime != null) {
            // The delay is measured against the game clock, not the system clock; if the time has
            // already passed, the delay is negative and the Handler runs the update as soon as it
            // can.
            long delayInMillis = nextUpdateTime.getTime() - RPGPlusApplication.time().inMillis();
            mainHandler.postDelayed(updateRunnable, delayInMillis);
            // Reset so the next pass computes a fresh minimum; a stale earlier time would
            // otherwise keep winning the comparisons in isBossActiveNow.
            nextUpdateTime = null;
        }
    }

    /**
     * A defeated boss gets death text, a death animation and a screen shake, while a boss whose
     * window has simply ended just fades out.
     */
    private void updateBossDisplay(GuildBossEnemyActive guildBossEnemyActive, EnemyDisplay bossDisplay) {
        if (guildBossEnemyActive.mIsDefeated) {
            animateBossDeathText(bossDisplay);
            bossDisplay.dieIfNotInJobAnimation();
            mRenderer.shake();
        } else {
            bossDisplay.fadeOutAndRemove();
        }
    }

    /**
     * Picks the window start from the boss row's start date, then from the active record's
     * activated time, with "0" or "" meaning unset; with neither set, or a zero duration, the boss
     * is always shown. Example: start 10:00 and 2 hours; at 9:00 it returns false and the next
     * update is set to 10:00; at 11:00 it returns true with 12:00; from 12:00 on it returns false
     * and schedules nothing.
     */
    private boolean isBossActiveNow(GuildBossEnemyActive guildBossEnemyActive, GuildAreaBoss bossData) {
        boolean shouldShowBoss;

        Date endDate;
        int bossDurationHour;
        // use the staticly set boss data
        if (bossData.mStartDate.equals("0") || bossData.mStartDate.equals("")) {
            // alternatively use the time the boss was activated
            if (guildBossEnemyActive.mActivatedTime.equals("0") || guildBossEnemyActive.mActivatedTime.equals("")) {
                // if we have neither then the boss is always active
                endDate = null;
                bossDurationHour = 0;
            } else {
                endDate = RPGPlusApplication.time().parseDate(guildBossEnemyActive.mActivatedTime);
                bossDurationHour = guildBossEnemyActive.mDurationHours;
            }
        } else {
            endDate = RPGPlusApplication.time().parseDate(bossData.mStartDate);
            bossDurationHour = bossData.mDurationHours;
        }
        if (endDate == null || bossDurationHour == 0) {
            // boss will never expire
            shouldShowBoss = true;
        } else {
            Date now = new Date(RPGPlusApplication.time().inMillis());
            // A long factor prevents int overflow, which would begin above about 596 hours.
            long durationMillis = bossDurationHour * 3600000L;
            Date achiveDate = new Date(endDate.getTime() + durationMillis);
            // before() is strict, so a boss whose start time equals now counts as active.
            if (now.before(endDate)) {
                // boss starts in the future but is not active now
                shouldShowBoss = false;
                if (nextUpdateTime == null) {
                    nextUpdateTime = endDate;
                } else {
                    if (endDate.before(nextUpdateTime)) {
                        nextUpdateTime = endDate;
                    }
                }
            } else if (now.before(achiveDate)) {
                // the boss is active.
                shouldShowBoss = true;
                if (nextUpdateTime == null) {
                    nextUpdateTime = achiveDate;
                } else {
                    if (achiveDate.before(nextUpdateTime)) {
                        nextUpdateTime = achiveDate;
                    }
                }
            } else {
                // boss is gone for good. time to unload it.
                shouldShowBoss = false;
            }
        }
        return shouldShowBoss;
    }

    public void animateBossDeathText(EnemyDisplay character) {
        List<String> strings = new ArrayList<>();
        // nextInt(length) yields an index from 0 to 4, one per stored message.
        int randPos = RPGPlusApplication.random().nextInt(bossDeathMessages.length);

        strings.add(bossDeathMessages[randPos]);

        List<Integer> colors = new ArrayList<>();
        // One colour, matching the single line of text.
        colors.add(Color.RED);

        character.animateText(strings, colors);
    }

    @Override
    public void loadArea(Area area, AreaLoadListener listener, String centerCameraType, int centerCameraId, int instanceId, MapScene mapRenderer) {
        mArea = area;
        mRenderer = mapRenderer;
        areaLoadListener = listener;
        this.centerCameraType = centerCameraType;
        this.centerCameraId = centerCameraId;
        // The fields are set before the command goes out because the callback and the task read
        // the area, renderer, listener and camera values.
        sendAreaLoadCommand();
    }

    @Override
    public void cleanUp() {
        if (updateRunnable != null) {
            // Stops a pending boss-timing update from firing after the area has been torn down.
            mainHandler.removeCallbacks(updateRunnable);
        }
        super.cleanUp();
    }

    static class AreaUpdateRunnable implements Runnable {
        final GuildAreaManager manager;

        AreaUpdateRunnable(GuildAreaManager manager)
        {
            this.manager = manager;
        }

        @Override
        public void run() {
            // Goes through the controller's updateArea rather than the stored manager.
            RPGPlusApplication.controller().updateArea();
        }
    }

    static class AreaLoadCommandCallback implements CommandProtocol {
        final GuildAreaManager manager;

        AreaLoadCommandCallback(GuildAreaManager guildareamanager)
        {
            manager = guildareamanager;
        }

        @Override
        public void onCommandError(CommandResponse commandresponse, String errorMessage, String title)
        {
            // Command errors go straight to loadFailed, without starting the background task.
            manager.loadFailed();
        }

        @Override
        public void onCommandSuccess(CommandResponse commandresponse)
        {
            // Return values of any other type are ignored, and no task is started.
            if(commandresponse.mReturnValue instanceof LoadGuildAreaResult)
            {
                LoadGuildAreaResult lgar = (LoadGuildAreaResult)commandresponse.mReturnValue;
                final GameModel gm = RPGPlusApplication.gameModel();
                (new AreaLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), lgar, gm)).execute();
            }
        }
    }

    static class AreaLoadTask extends DatabaseTask {

		/**
		 * Default message id, used unless loadAreaEntities picks a more specific one.
		 */
		private int errorMessageId = 2131231404;
		/**
		 * Set only when loadAreaEntities throws; onPostExecute uses it to choose between reporting
		 * success and failure.
		 */
		private Exception error;
		private Map<Integer, GuildAreaBoss> bossesById;
		private Map<Integer, Enemy> enemiesById;
		final AreaLoadCommandCallback owner;
		final LoadGuildAreaResult areaResult;
		final GameModel gameModel;

            AreaLoadTask(AreaLoadCommandCallback owner, DatabaseAgent agent, LoadGuildAreaResult result, GameModel gamemodel)
            {
			// DatabaseTask is an inner class of DatabaseAgent, so the superclass constructor must
			// be called on an enclosing agent instance.
			agent.super();
            this.error = null;
			this.owner = owner;
			areaResult = result;
			gameModel = gamemodel;
            }

            @Override
            protected void doInBackground(DatabaseAdapter adapter) {
			owner.manager.mAreaFlag = RPGPlusApplication.database().getAreaFlag(adapter, owner.manager.mArea);
			owner.manager.mAreaCommand = RPGPlusApplication.gameModel().getPVEWorld().getAreaById(owner.manager.mArea.mId);
			// Needs mAreaCommand from the previous line, since its player enemy actives are what
			// gets loaded.
			owner.manager.mAreaEnemyManager.loadEnemiesFromAreaCommandActives(adapter, owner.manager.mArea.mId, owner.manager.mAreaCommand.mPlayerEnemyActives);
			// Boss data must reach the game model before loadAreaEntities runs, because
			// loadCharacters reads the guild enemy models.
			loadBossData(adapter);
		}

		 private void loadBossData(DatabaseAdapter adapter)
		    {
		        // The keys of the active-boss map serve as the boss ids for the row lookup.
		        Set<Integer> set = areaResult.mGuildBossEnemyActives.keySet();
		        List<GuildAreaBoss> list = RPGPlusApplication.database().getGuildAreaBossesByBossIdSet(adapter, set);
		        bossesById = new HashMap();
		        enemiesById = new HashMap();
		        List<Integer> enemyIds = new ArrayList<Integer>();
		        for(GuildBossEnemyActive bossActive : areaResult.mGuildBossEnemyActives.values())
		        {
		            enemyIds.add(Integer.valueOf(bossActive.mEnemyId));
		        }

		        Map<Integer, Enemy> enemies = RPGPlusApplication.database().getEnemiesByIds(adapter, enemyIds);
		        // Both maps are keyed by boss id, and each enemy is found through the boss row's
		        // enemy id; if enemies has no entry for that id, the stored value is null.
		        for(GuildAreaBoss bossData : list )
		        {
		            bossesById.put(Integer.valueOf(bossData.mBossId), bossData);
		            enemiesById.put(Integer.valueOf(bossData.mBossId), enemies.get(Integer.valueOf(bossData.mEnemyId)));
		        }

		        gameModel.updateGuildEnemyModels(areaResult.mGuildBossEnemyActives, areaResult.mGuildAreaBossEnemyPlayerProgress, areaResult.mGuildBossTotalProgress, bossesById, enemiesById);
		        loadAreaEntities(adapter);
		    }

		    private void loadAreaEntities(DatabaseAdapter databaseadapter)
		    {
		        try
		        {
		            // Mastery rewards come first because loadCharacters passes
		            // getCurrentAreaMasteryReward to each new boss.
		            owner.manager.loadAreaMasteryRewards(databaseadapter, owner.manager.mArea);
		            owner.manager.loadTiles();
		            owner.manager.loadBuildingAndProps(databaseadapter);
		            owner.manager.loadCharacters(databaseadapter, false);
		            owner.manager.createUnit();
		            owner.manager.createAreaModel();
		        }
		        catch (Exception ex) {
		            error = ex;
		            // SocketException is tested before IOException because it is a subclass; the
		            // reverse order would never reach it.
		            if(error instanceof SocketException)
		                errorMessageId = 2131231405;
		            else
		            if(error instanceof IOException)
		                errorMessageId = 2131231406;
		            else
		                errorMessageId = 2131231404;
		            // The failure is signalled here on the background thread, and onPostExecute
		            // still reports it to the listener afterwards.
		            owner.manager.loadFailed();
		        }
		    }
	    
		    // After the background load, center the camera and notify the listener
		    @Override
		    protected  void onPostExecute()
		    {
		        // Runs whether or not loading failed, so the camera is centred even after an
		        // error.
		        Goal.updateGoalArrows();
		        if(owner.manager.centerCameraType != null)
		        {
		            owner.manager.mRenderer.centerCamera(owner.manager.centerCameraType, owner.manager.centerCameraId, 0, 0);
		            // Clears the map model's camera type once it has been applied.
		            RPGPlusApplication.mapModel().mCenterCameraType = null;
		        } else
		        {
		            owner.manager.mRenderer.centerCamera();
		        }
		        if(error == null)
		            owner.manager.areaLoadListener.onAreaLoadSuccess();
		        else
		            owner.manager.areaLoadListener.onAreaLoadFailure(errorMessageId);
		    }
    }
}
