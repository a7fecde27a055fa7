package jp.talveren.rpgplus.controllers.area;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Enemy;
import jp.talveren.rpgplus.data.databaserow.GuildAreaBoss;
import jp.talveren.rpgplus.data.json.GuildBossEnemyActive;
import jp.talveren.rpgplus.data.json.LoadGuildAreaResult;
import jp.talveren.rpgplus.models.goal.Goal;

/**
 * Background load for a guild area, run after the load command succeeds. onPostExecute reports the
 * result to the area listener.
 */
class GuildAreaManager$2$1 extends DatabaseTask {

	private int errorMessageId = 2131231404;
	private Exception error;
	private Map<Integer, GuildAreaBoss> bossesById;
	private Map<Integer, Enemy> enemiesById;
	final GuildAreaManager$2 owner;
	final LoadGuildAreaResult areaResult;
	final GameModel gameModel;

        GuildAreaManager$2$1(GuildAreaManager$2 owner, DatabaseAgent agent, LoadGuildAreaResult result, GameModel gamemodel)
        {
		agent.super();
        this.error = null;
		this.owner = owner;
		areaResult = result;
		gameModel = gamemodel;
        }

        /**
         * The area command must be fetched before enemies are loaded from its actives. Boss data
         * then builds the guild models that loadCharacters reads.
         */
        @Override
        protected void doInBackground(DatabaseAdapter adapter) {
		owner.manager.mAreaFlag = RPGPlusApplication.database().getAreaFlag(adapter, owner.manager.mArea);
		owner.manager.mAreaCommand = RPGPlusApplication.gameModel().getPVEWorld().getAreaById(owner.manager.mArea.mId);
		owner.manager.mAreaEnemyManager.loadEnemiesFromAreaCommandActives(adapter, owner.manager.mArea.mId, owner.manager.mAreaCommand.mPlayerEnemyActives);
		loadBossData(adapter);
	}

	 /**
	  * Both maps are keyed by boss id. enemiesById maps a boss id to its enemy row, which is null
	  * if that enemy id is not found. Bosses with no database row are left out of both maps.
	  */
	 private void loadBossData(DatabaseAdapter adapter)
	    {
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
	        for(GuildAreaBoss bossData : list )
	        {
	            bossesById.put(Integer.valueOf(bossData.mBossId), bossData);
	            enemiesById.put(Integer.valueOf(bossData.mBossId), enemies.get(Integer.valueOf(bossData.mEnemyId)));
	        }

	        // This must run before loadAreaEntities, because loadCharacters reads the guild enemy
	        // models it builds.
	        gameModel.updateGuildEnemyModels(areaResult.mGuildBossEnemyActives, areaResult.mGuildAreaBossEnemyPlayerProgress, areaResult.mGuildBossTotalProgress, bossesById, enemiesById);
	        loadAreaEntities(adapter);
	    }

	    private void loadAreaEntities(DatabaseAdapter databaseadapter)
	    {
	        // Only failures from this step are caught and turned into an error message. Earlier
	        // steps in doInBackground are not wrapped.
	        try
	        {
	            owner.manager.loadAreaMasteryRewards(databaseadapter, owner.manager.mArea);
	            owner.manager.loadTiles();
	            owner.manager.loadBuildingAndProps(databaseadapter);
	            owner.manager.loadCharacters(databaseadapter, false);
	            owner.manager.createUnit();
	            owner.manager.createAreaModel();
	        }
	        catch (Exception ex) {
	            error = ex;
	            // SocketException is checked first because it is a subclass of IOException.
	            if(error instanceof SocketException)
	                errorMessageId = 2131231405;
	            else
	            if(error instanceof IOException)
	                errorMessageId = 2131231406;
	            else
	                errorMessageId = 2131231404;
	            owner.manager.loadFailed();
	        }
	    }
	    
	    // After the background load, center the camera and notify the listener
	    @Override
	    protected  void onPostExecute()
	    {
	        Goal.updateGoalArrows();
	        // The camera is centered even when loading failed. The stored camera type is cleared
	        // from the map model so it is used only once.
	        if(owner.manager.centerCameraType != null)
	        {
	            owner.manager.mRenderer.centerCamera(owner.manager.centerCameraType, owner.manager.centerCameraId, 0, 0);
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
