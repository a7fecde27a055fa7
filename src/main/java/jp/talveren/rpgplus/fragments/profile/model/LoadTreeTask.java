/*
 * Loads one faction's talent tree through the database agent. doInBackground reads the tree rows,
 * builds the tile grid, caches it in the owner's map under the faction and applies the player's
 * progress. onPostExecute closes the wait dialog and hands the cached tree to the owner.
 */
package jp.talveren.rpgplus.fragments.profile.model;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.TalentTree;

class LoadTreeTask extends DatabaseAgent.DatabaseTask {

    final TalentDataSource owner;
    final String faction;

    LoadTreeTask(TalentDataSource owner, DatabaseAgent agent, String faction) {
        agent.super();
        this.owner = owner;
        this.faction = faction;
    }

    @Override
    protected void doInBackground(DatabaseAdapter adapter) {
        List<TalentTree> talents = RPGPlusApplication.database().getTalentTreesForType(adapter, faction);
        List<TalentTile> tree = owner.buildTalentTiles(adapter, talents);
        // With no rows the tree is null and nothing is cached, so onPostExecute only closes the
        // wait dialog.
        if (tree != null) {
            owner.talentsByFaction.put(faction, tree);
            owner.applyPlayerProgress(faction, tree);
        }
    }

    @Override
    protected void onPostExecute() {
        owner.onFinishLoading();
        List<TalentTile> tree = owner.talentsByFaction.get(faction);
        if (tree != null) {
            owner.onSetList(tree);
        }
    }

}
