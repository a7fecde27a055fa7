/*
 * Builds and caches a talent tile grid for each faction and marks every tile with the active
 * player's level and lock state. loadTree either serves a cached grid at once or starts a
 * LoadTreeTask that builds one with buildTalentTiles; both paths run applyPlayerProgress and end
 * in onSetList. loadItems should run first, because applyPlayerProgress reads the talent items it
 * collects. A subclass supplies the callbacks for a loaded list and for the start and end of
 * loading.
 */
package jp.talveren.rpgplus.fragments.profile.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.TalentTree;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalPlayerInventoryItem;

public abstract class TalentDataSource {

    public static final int ROW_COUNT = 3;

    /**
     * Tile grids by faction key, filled by LoadTreeTask and reused by later loadTree calls; the
     * same tile objects are marked again on each use.
     */
    HashMap<String, List<TalentTile>> talentsByFaction;
    /**
     * Both maps are shared across factions: they index talent tree rows by the item type id they
     * grant and by the row's own id.
     */
    private Map<Integer, TalentTree> treesByTypeId;
    private Map<Integer, TalentTree> treesById;
    private List<LocalPlayerInventoryItem> talentItems;

    public void loadTree(String faction) {
        if (talentsByFaction == null) {
            talentsByFaction = new HashMap<>();
        }
        // A cached grid is marked again because the player's items may have changed since the grid
        // was built.
        if (talentsByFaction.containsKey(faction)) {
            List<TalentTile> tree = talentsByFaction.get(faction);
            applyPlayerProgress(faction, tree);
            onSetList(tree);
        } else {
            onLoad();
            LoadTreeTask task = new LoadTreeTask(this, RPGPlusApplication.getDatabaseAgent(), faction);
            task.execute();
        }
    }

    public void loadItems() {
        ActivePlayer activePlayer = RPGPlusApplication.gameModel().mActivePlayer;

        List<LocalPlayerInventoryItem> items = new ArrayList<>();
        for (LocalPlayerInventoryItem item : activePlayer.getPlayerInventoryItems()) {
            if ("player_talent".equalsIgnoreCase(item.getItem().mType)) {
                items.add(item);
            }
        }
        talentItems = items;
    }

    // Calculate the level of each talent for the player.
    void applyPlayerProgress(String faction, List<TalentTile> tree) {

        ActivePlayer activePlayer = RPGPlusApplication.gameModel().mActivePlayer;

        // Every tile is reset first so that levels from an earlier call are not added a second
        // time.
        for (TalentTile talentTile : tree) {
            talentTile.mLevel = 0;
            talentTile.mFactionPointSpent = activePlayer.getSkillPointsSpent(faction);
        }

        // Each owned talent item in this faction adds its quantity to its row's tile, so rows on
        // the same tile add up; for example, items with quantities 1 and 2 on one tile give level
        // 3.
        if (talentItems != null) {
            for (LocalPlayerInventoryItem item : talentItems) {
                TalentTree talent = treesByTypeId.get(item.getItem().mId);
                if (talent != null) {
                    if (faction.equalsIgnoreCase(talent.mTreeType)) {
                        TalentTile tile = getTileAt(tree, talent.mDepth, talent.mBreadth);
                        tile.mLevel += item.getQuantity();
                    }
                }
            }
        }

        // lastColumn is the highest column holding an unlocked tile, starting at 1. For example,
        // if column 3 is the highest unlocked, column 4 is link-locked and columns 5 and beyond
        // are locked.
        int lastColumn = 1;
        for (TalentTile tile : tree) {
            int prereqId = tile.getPrerequisiteId();
            // A prerequisite id of 0 means there is no linked prerequisite, so the status then
            // depends only on the level and the faction points spent.
            if (prereqId != 0) {
                TalentTile prerequisite = findTileByTreeId(tree, prereqId);
                tile.updateStatus(prerequisite);
            }
            else {
                tile.updateStatus(null);
            }

            if (tile.getStatus() == TalentTile.TALENT_UNLOCKED && tile.mCol > lastColumn) {
                lastColumn = tile.mCol;
            }
        }

        for (TalentTile tile : tree) {
            if (tile.mCol == lastColumn + 1) {
                tile.mColStatus = TalentTile.TALENT_LINK_LOCKED;
            }
            else if (tile.mCol > lastColumn) {
                tile.mColStatus = TalentTile.TALENT_LOCKED;
            }
            else {
                tile.mColStatus = TalentTile.TALENT_UNLOCKED;
            }
        }
    }

    List<TalentTile> buildTalentTiles(DatabaseAdapter adapter, List<TalentTree> talents) {

        List<TalentTile> tiles = null;

        if (talents != null && talents.size() > 0) {

            tiles = new ArrayList<>();
            int lastColumn = talents.get(talents.size() - 1).mBreadth;
            // The grid width is the last row's breadth plus three extra columns, each with
            // ROW_COUNT tiles; for example, a last breadth of 5 gives 8 columns and 24 tiles.
            for (int i = 1; i <= lastColumn + 3; i++) {
                for (int j = 1; j <= ROW_COUNT; j++) {
                    tiles.add(new TalentTile(j, i));
                }
            }

            if (treesByTypeId == null) {
                treesByTypeId = new ConcurrentHashMap<>();
            }
            if (treesById == null) {
                treesById = new ConcurrentHashMap<>();
            }

            // Each row goes on the tile at its depth and breadth, and several rows on one tile
            // become successive levels of that talent.
            for (TalentTree talent : talents) {
                TalentTile tile = getTileAt(tiles, talent.mDepth, talent.mBreadth);
                Item item = RPGPlusApplication.database().getItem(adapter, talent.mTypeId);
                treesByTypeId.put(talent.mTypeId, talent);
                treesById.put(talent.mId, talent);
                tile.AddTalentTree(talent, item);
            }

        }

        return tiles;
    }

    private TalentTile findTileByTreeId(List<TalentTile> tree, int treeId) {
        TalentTree talent = treesById.get(treeId);
        return talent != null ? getTileAt(tree, talent.mDepth, talent.mBreadth) : null;
    }

    /**
     * Only finds tiles in a faction grid that has already been loaded and cached.
     */
    public TalentTile getTalentTile(String faction, int talentTreeId) {
        List<TalentTile> tree = talentsByFaction.get(faction);
        return findTileByTreeId(tree, talentTreeId);
    }

    /**
     * Tiles are stored column by column, three rows each; row 2, column 4 gives index 1 + 3 * 3 =
     * 10.
     */
    private TalentTile getTileAt(List<TalentTile> tree, int row, int col) {
        return tree.get((row - 1) + ((col - 1) * ROW_COUNT));
    }

    public void resetItemsQuantities() {
        // Zeroes the quantity of each talent item collected by the last loadItems call.
        for (LocalPlayerInventoryItem item : talentItems) {
            item.setQuantity(0);
        }
    }

    public abstract void onSetList(List<TalentTile> talentTree);

    public abstract void onLoad();
    public abstract void onFinishLoading();
}
