package jp.talveren.rpgplus.models.job;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Loot;
import jp.talveren.rpgplus.data.databaserow.LootGroupLocation;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.databasetable.CustomDragonRealmsDatabaseTable;
import jp.talveren.rpgplus.data.json.LockboxEvent;
import jp.talveren.rpgplus.models.LocalMysteryGroup;

/**
 * What one enemy or building can drop: its loot rows and the game data each names, and the active
 * lockbox event's lockbox, read from the database when the source is created so that a job can
 * drop them without a database read.
 */
public class LootCloud {

    private final List<Loot> loots = new ArrayList<Loot>();
    private final SparseArray<Item> items = new SparseArray<Item>();
    private final SparseArray<Building> buildings = new SparseArray<Building>();
    private final SparseArray<Prop> props = new SparseArray<Prop>();
    private final SparseArray<Consumable> consumables = new SparseArray<Consumable>();
    private final SparseArray<LocalMysteryGroup> mysteryGroups = new SparseArray<LocalMysteryGroup>();

    /**
     * Reads the loot of a source.
     *
     * @param sourceId   the enemy or building id
     * @param actionType "enemy" or "building": the loot group locations whose action type starts with it (enemy_defeat)
     */
    public static LootCloud createLootCloud(DatabaseAdapter adapter, int sourceId, String actionType) {
        CustomDragonRealmsDatabaseTable database = RPGPlusApplication.database();
        LootCloud cloud = new LootCloud();
        List<Integer> lootGroupIds = new ArrayList<Integer>();
        for (LootGroupLocation location : database.getLootGroupLocationsByActionTypeLike(adapter, actionType + "%")) {
            if (location.mSourceId == sourceId) {
                lootGroupIds.add(location.mLootGroupId);
            }
        }
        LockboxEvent event = RPGPlusApplication.gameModel().mActiveLockboxEvent;
        if (event != null) {
            cloud.items.put(event.mLockboxId, database.getItem(adapter, event.mLockboxId));
        }
        if (lootGroupIds.isEmpty()) {
            return cloud;
        }
        for (Loot loot : database.getLootsByLootGroupIds(adapter, lootGroupIds)) {
            cloud.loots.add(loot);
            if ("item".equals(loot.mLootType)) {
                cloud.items.put(loot.mLootId, database.getItem(adapter, loot.mLootId));
            } else if ("building".equals(loot.mLootType)) {
                cloud.buildings.put(loot.mLootId, database.getBuilding(adapter, loot.mLootId));
            } else if ("prop".equals(loot.mLootType)) {
                cloud.props.put(loot.mLootId, database.getProp(adapter, loot.mLootId));
            } else if ("consumable".equals(loot.mLootType)) {
                cloud.consumables.put(loot.mLootId, database.getConsumableById(adapter, loot.mLootId));
            } else if ("mystery_group".equals(loot.mLootType)) {
                cloud.mysteryGroups.put(loot.mLootId, database.getMysteryGroup(adapter, loot.mLootId));
            }
        }
        return cloud;
    }

    /**
     * @return the item loot of the given unit type, or null
     */
    public Loot getItemByType(String type) {
        for (Loot loot : loots) {
            Item item = items.get(loot.mLootId);
            if ("item".equals(loot.mLootType) && item != null && item.mType != null && item.mType.equals(type)) {
                return loot;
            }
        }
        return null;
    }

    /**
     * Picks one loot at random, each as likely as its weight.
     *
     * @return the loot, or null when the source drops nothing
     */
    public Loot getRandomLoot() {
        int totalWeight = 0;
        for (Loot loot : loots) {
            totalWeight += loot.mLootWeight;
        }
        if (totalWeight <= 0) {
            return null;
        }
        int roll = RPGPlusApplication.random().nextInt(totalWeight);
        for (Loot loot : loots) {
            roll -= loot.mLootWeight;
            if (roll < 0) {
                return loot;
            }
        }
        return null;
    }

    public Item getItemLoot(int itemId) {
        return items.get(itemId);
    }

    public Building getBuildingLoot(int buildingId) {
        return buildings.get(buildingId);
    }

    public Prop getPropLoot(int propId) {
        return props.get(propId);
    }

    public Consumable getConsumableLoot(int consumableId) {
        return consumables.get(consumableId);
    }

    public LocalMysteryGroup getMysteryGroupLoot(int mysteryGroupId) {
        return mysteryGroups.get(mysteryGroupId);
    }
}
