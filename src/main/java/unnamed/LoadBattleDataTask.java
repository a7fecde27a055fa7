/*
 * Database task that fills a battle scene's data. In the background it loads items for the player
 * and rival units and unit skills for the pre-cast and post-cast units, using the supplied
 * adapter. After that it preloads particles for both cast groups and starts the scene's finish
 * step. Skills are loaded before particles are preloaded because of this background-then-post
 * order.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.rivals.animation.BattleScene;

public final class LoadBattleDataTask
    extends DatabaseTask {
    final BattleScene scene;

    public LoadBattleDataTask(BattleScene scene, Object anon1) {
        this(scene);
    }

    public LoadBattleDataTask(BattleScene scene) {
        // The qualified super call binds this inner task to the application's database agent.
        RPGPlusApplication.getDatabaseAgent().super();
        this.scene = scene;
    }

    @Override
    protected void doInBackground(DatabaseAdapter databaseAdapter) {
        BattleScene.loadItems(this.scene, BattleScene.getPlayerUnits(this.scene), databaseAdapter);
        BattleScene.loadItems(this.scene, BattleScene.getRivalUnits(this.scene), databaseAdapter);
        BattleScene.loadUnitSkills(this.scene, BattleScene.getPreCastUnits(this.scene), databaseAdapter);
        BattleScene.loadUnitSkills(this.scene, BattleScene.getPostCastUnits(this.scene), databaseAdapter);
    }

    @Override
    protected void onPostExecute() {
        BattleScene.preloadParticles(this.scene, BattleScene.getPreCastUnits(this.scene));
        BattleScene.preloadParticles(this.scene, BattleScene.getPostCastUnits(this.scene));
        BattleScene.startFinish(this.scene);
    }
}
