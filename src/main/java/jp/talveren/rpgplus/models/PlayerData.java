package jp.talveren.rpgplus.models;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jp.talveren.rpgplus.data.databaserow.ItemGroup;
import jp.talveren.rpgplus.data.json.PlayerFreeMysteryGroup;
import jp.talveren.rpgplus.data.json.PlayerMysteryGroupSet;
import jp.talveren.rpgplus.data.json.PlayerUnitSkill;

/**
 * Data cache of the player's items and inventory.
 */
@SuppressLint("UseSparseArrays")
public class PlayerData {
    /**
     * Inventory types.
     */
    public static final String CONSUMABLE_INVENTORY = "consumableInventory";
    /**
     * These strings are lookup keys; renaming one changes every lookup that passes it.
     */
    public static final String CRATE_INVENTORY = "crateInventory";
    public static final String ITEM_INVENTORY = "itemInventory";
    public static final String BUILDING_INVENTORY = "buildingInventory";
    public static final String PROP_INVENTORY = "propInventory";

    /**
     * Map of skills by unit skill ID
     */
    Map<Integer, PlayerUnitSkill> unitSkills = new HashMap<Integer, PlayerUnitSkill>();

    /**
     * Mapping of LocalPlayerItems by Id
     */
    final Map<Integer, LocalPlayerItem> playerItemsById = new ConcurrentHashMap<Integer, LocalPlayerItem>();

    /**
     * Set of all playerItemIds
     */
    final Set<Integer> playerItemIds = new HashSet<Integer>();

    /**
     * Mapping of LocalPlayerItem records by name
     */
    Map<String, LocalPlayerItem> playerItemsByName = new HashMap<String, LocalPlayerItem>();

    /**
     * Mapping of LocalPlayerItem records by key
     */
    Map<String, LocalPlayerItem> playerItemsByKey = new HashMap<String, LocalPlayerItem>();

    /**
     * Current ItemGroup
     */
    ItemGroup itemGroup = new ItemGroup();

    /**
     * Mapping of LocalPlayerInventoryItem by id
     */
    final Map<Integer, LocalPlayerInventoryItem> inventoryItemsById = new ConcurrentHashMap<Integer, LocalPlayerInventoryItem>();

    /**
     * Mapping of LocalPlayerInventoryItem by key
     */
    final Map<Integer, LocalPlayerInventoryItem> inventoryItemsByKey = new ConcurrentHashMap<Integer, LocalPlayerInventoryItem>();

    /**
     * Mapping of LocalPlayerInventoryCrate by id
     */
    final Map<Integer, LocalPlayerInventoryCrate> inventoryCratesById = new ConcurrentHashMap<Integer, LocalPlayerInventoryCrate>();

    /**
     * Mapping of LocalPlayerBuilding by id
     */
    final Map<Integer, LocalPlayerBuilding> inventoryBuildingsById = new ConcurrentHashMap<Integer, LocalPlayerBuilding>();

    /**
     * List of all buildings in player inventory
     */
    List<LocalPlayerInventoryBuilding> buildingInventoryList = new ArrayList<LocalPlayerInventoryBuilding>();

    /**
     * List of all props in player inventory
     */
    List<LocalPlayerInventoryProp> propInventoryList = new ArrayList<LocalPlayerInventoryProp>();

    /**
     * List of consumables in player inventory
     */
    List<LocalConsumable> consumableList = new ArrayList<LocalConsumable>();

    /**
     * List of free mystery groups
     */
    List<PlayerFreeMysteryGroup> freeMysteryGroups = new ArrayList<PlayerFreeMysteryGroup>();
    
    /**
     * Map of mystery group sets by id
     */
    Map<Integer, PlayerMysteryGroupSet> mysteryGroupSetsById = new HashMap<Integer, PlayerMysteryGroupSet>();
}
