/*
 * Sends a synchronous "player_sync" profile command as soon as it is constructed, and is itself
 * the callback for that command. The request carries a process-wide call counter, the stored
 * device token, session time, heap use, frame-rate stats and, in a guild area, that area's id.
 * When the reply is a PlayerSyncResult, each section that is present overwrites the matching part
 * of the game model, and sections that are absent keep their previous values, except the
 * newspaper, whose absence clears the news feed. Guild boss data needs database lookups, so it is
 * resolved in a background task that ends by updating the guild enemy models.
 */
package jp.talveren.rpgplus.models.communication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.MapModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.GameObserver;
import jp.talveren.rpgplus.data.databaserow.Enemy;
import jp.talveren.rpgplus.data.databaserow.GuildAreaBoss;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.CommerceProduct;
import jp.talveren.rpgplus.data.json.GuildBossEnemyActive;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.PlayerSyncResult;
import jp.talveren.rpgplus.models.GameEvent;
import jp.talveren.rpgplus.models.LocalCommerceProduct;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerSyncCommand implements CommandProtocol
{
    /**
     * Shared by all instances. getAndIncrement sends the value before incrementing, so the first
     * sync reports 0, the next 1, and so on.
     */
    private static volatile AtomicInteger callCounter = new AtomicInteger(0);

    public PlayerSyncCommand() {
        // Falls back to an empty string when no token has been stored under that key.
        String googleId = RPGPlusApplication.getSharedPreferences().getString("googleC2DMId", "");
        String renderStats = "";
        MapModel mapData = RPGPlusApplication.mapModel();

        JSONObject statsObject = new JSONObject();

        // If building the JSON fails, renderStats stays an empty string and the request is still
        // sent.
        try
        {
            statsObject.put("calculated_fps", mapData.mCalculatedFps);
            renderStats = statsObject.toString();
        }
        catch (JSONException eJson)
        {
        }

        // Heap in use, in bytes, computed as the JVM's total memory minus its free memory.
        long mem = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        ParamsMap parameters = new ParamsMap();
        parameters.put("call_number", callCounter.getAndIncrement());
        parameters.put("device_token", googleId);

        parameters.put("created_idx", 1);
        parameters.put("max_asset_id", 0);
        // Sent as text, for example "42 seconds", rather than as a number.
        parameters.put("time_session_running", RPGPlusApplication.time().sinceGameStart() + " seconds");
        parameters.put("memory_used", mem);
        parameters.put("render_stats", renderStats);

        String areaType = mapData.getArea().mAreaType;

        // The active guild area id is added only when the current area type is exactly "guild".
        if (areaType.equals("guild"))
        {
            parameters.put("active_guild_area_id", mapData.getArea().mId);
        }

        // No request id is given, and this instance receives the reply.
        new MapCommand("player_sync", "profile.profile", parameters, Command.SYNCHRONOUS, null, this);
    }

    @Override
    public void onCommandSuccess(CommandResponse response)
    {
        GameModel gameData = RPGPlusApplication.gameModel();

        // Any other return type is ignored entirely.
        if (response.mReturnValue instanceof PlayerSyncResult)
        {
            PlayerSyncResult result = (PlayerSyncResult) response.mReturnValue;
            if (result.mBattleList != null) {
                gameData.mRivalsList = result.mBattleList.mBattleListOpponents;
                gameData.mActivePlayer.setStreak(result.mBattleList.mStreakCount, result.mBattleList.mStreakTime);
            }
            if (result.mHoodExpansionFinished) {
                RPGPlusApplication.controller().applyHoodExpansion(result.mPlayerMap);
            }
            if (result.mNeighbors != null) {
                gameData.mNeighbors = result.mNeighbors;
            }
            // Unlike the other sections, a missing newspaper clears the existing news feed instead
            // of leaving it alone.
            if (result.mNewspaper != null) {
                gameData.updateNewspaper(result.mNewspaper);
            }
            else {
                gameData.mNewsFeed.clear();
            }
            if(result.mPlayerWallPosts != null){
                gameData.mWallPosts = result.mPlayerWallPosts;
            }
            if (result.mRequesters != null) {
                gameData.mRequesters = result.mRequesters;
                int requestsCount = gameData.getNewRequestsCount();

                // The news observers are notified only when there is at least one new request. The
                // count travels in the event.
                if (requestsCount > 0) {
                    GameEvent gameEvent = new GameEvent(2, requestsCount);
                    GameObserver.mNewsObserverable.setChanged();
                    GameObserver.mNewsObserverable.notifyObservers(gameEvent);
                }
            }
            if (result.mCommerceProducts != null) {
                // The product map is rebuilt from scratch keyed by product id. If an id repeats,
                // the later product replaces the earlier one.
                gameData.mCommerceProductManager.clear();
                for (CommerceProduct product : result.mCommerceProducts) {
                    LocalCommerceProduct localCommerceProduct = new LocalCommerceProduct(product);
                    gameData.mCommerceProductManager.put(product.mId, localCommerceProduct);
                }
            }
            if(result.mAssets != null){
                gameData.mAssetMD5List = result.mAssets;
            }
            if(result.mPopup != null){
                gameData.mPopup = result.mPopup;
            }
            if (result.mLeaderboard != null) {
                gameData.mEventLeaderboard.setLeaderboard(result.mLeaderboard);
            }
            // The database task starts only for a non-empty boss map, so an empty one leaves the
            // guild enemy models untouched.
            if ((result.mGuildBossEnemyActives != null) && (result.mGuildBossEnemyActives.size() > 0)) {
                new GuildBossLoadTask(this, RPGPlusApplication.getDatabaseAgent(), result, gameData).execute();
            }

            if (result.achievementIds != null) {
                gameData.getAchievementsModel().setAchievementsById(result.achievementIds);
            }
        }
    }

    /**
     * A failed sync changes nothing in the game model.
     */
    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title)
    {
    }

    static class GuildBossLoadTask extends DatabaseAgent.DatabaseTask {
        final PlayerSyncCommand command;
        final PlayerSyncResult result;
        final GameModel model;
        private Map<Integer, GuildAreaBoss> guildBossesById;
        private Map<Integer, Enemy> enemiesById;

        GuildBossLoadTask(PlayerSyncCommand command, DatabaseAgent agent, PlayerSyncResult result, GameModel model) {
            agent.super();
            this.command = command;
            this.result = result;
            this.model = model;
        }

        @Override
        protected void doInBackground(DatabaseAdapter adapter) {
            // Boss ids come from the map's keys and enemy ids from its values. Several bosses
            // sharing one enemy put duplicate ids in the list.
            Set<Integer> activeGuildBossIds = this.result.mGuildBossEnemyActives.keySet();
            this.guildBossesById = new HashMap<Integer, GuildAreaBoss>();
            this.enemiesById = new HashMap<Integer, Enemy>();
            List<Integer> enemyIds = new ArrayList();

            for (GuildBossEnemyActive guildBossEnemyActive : this.result.mGuildBossEnemyActives.values()) {
                enemyIds.add(guildBossEnemyActive.mEnemyId);
            }

            Map<Integer, Enemy> enemesById = RPGPlusApplication.database().getEnemiesByIds(adapter, enemyIds);
            Collection<GuildAreaBoss> guildBosses = RPGPlusApplication.database().getGuildAreaBossesByBossIdSet(adapter, activeGuildBossIds);

            // enemiesById is keyed by boss id, not by enemy id. A boss whose enemy row was not
            // found gets a boss entry but no enemy entry.
            for (GuildAreaBoss guildBoss : guildBosses) {
                this.guildBossesById.put(guildBoss.mBossId, guildBoss);

                if (enemesById.containsKey(guildBoss.mEnemyId)) {
                    this.enemiesById.put(guildBoss.mBossId, enemesById.get(guildBoss.mEnemyId));
                }
            }

            // Called from the background step with both lookup maps filled, so the model update
            // happens off the callback that received the sync.
            this.model.updateGuildEnemyModels(this.result.mGuildBossEnemyActives, this.result.mGuildAreaBossEnemyPlayerProgress, this.result.mGuildBossTotalProgress, this.guildBossesById, this.enemiesById);
        }
    }
}
