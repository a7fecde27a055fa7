package jp.talveren.rpgplus.models.communication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Enemy;
import jp.talveren.rpgplus.data.databaserow.GuildAreaBoss;
import jp.talveren.rpgplus.data.json.GuildBossEnemyActive;
import jp.talveren.rpgplus.data.json.PlayerSyncResult;

/**
 * Resolves the active guild bosses and their enemies from the local database, then hands them to
 * the game model.
 */
class PlayerSyncCommand$1 extends DatabaseAgent.DatabaseTask {
    final PlayerSyncCommand command;
    final PlayerSyncResult result;
    final GameModel model;
    private Map<Integer, GuildAreaBoss> guildBossesById;
    private Map<Integer, Enemy> enemiesById;

    PlayerSyncCommand$1(PlayerSyncCommand command, DatabaseAgent agent, PlayerSyncResult result, GameModel model) {
        agent.super();
        this.command = command;
        this.result = result;
        this.model = model;
    }

    @Override
    protected void doInBackground(DatabaseAdapter adapter) {
        // The keys of mGuildBossEnemyActives are treated as boss ids.
        Set<Integer> activeGuildBossIds = this.result.mGuildBossEnemyActives.keySet();
        this.guildBossesById = new HashMap<Integer, GuildAreaBoss>();
        this.enemiesById = new HashMap<Integer, Enemy>();
        List<Integer> enemyIds = new ArrayList();

        // Enemy ids may repeat if several bosses share one enemy.
        for (GuildBossEnemyActive guildBossEnemyActive : this.result.mGuildBossEnemyActives.values()) {
            enemyIds.add(guildBossEnemyActive.mEnemyId);
        }

        Map<Integer, Enemy> enemesById = RPGPlusApplication.database().getEnemiesByIds(adapter, enemyIds);
        Collection<GuildAreaBoss> guildBosses = RPGPlusApplication.database().getGuildAreaBossesByBossIdSet(adapter, activeGuildBossIds);

        for (GuildAreaBoss guildBoss : guildBosses) {
            this.guildBossesById.put(guildBoss.mBossId, guildBoss);

            // enemiesById is keyed by boss id, not enemy id. A boss with no matching enemy row
            // stays in guildBossesById but gets no enemy entry.
            if (enemesById.containsKey(guildBoss.mEnemyId)) {
                this.enemiesById.put(guildBoss.mBossId, enemesById.get(guildBoss.mEnemyId));
            }
        }

        // The game model is updated from this background method; there is no onPostExecute step.
        this.model.updateGuildEnemyModels(this.result.mGuildBossEnemyActives, this.result.mGuildAreaBossEnemyPlayerProgress, this.result.mGuildBossTotalProgress, this.guildBossesById, this.enemiesById);
    }
}
