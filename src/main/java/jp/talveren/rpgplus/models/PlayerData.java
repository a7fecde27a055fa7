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
    Map<Integer, PlayerUnitSkill> playerUnitSkills = new HashMap<Integer, PlayerUnitSkill>();

    /**
     * Mapping of LocalPlayerItems by Id
     */
    final Map<Integer, LocalPlayerItem> playerItems = new ConcurrentHashMap<Integer, LocalPlayerItem>();

    /**
     * Set of the playerItemIds in the party
     */
    final Set<Integer> selectedPlayerItemIds = new HashSet<Integer>();

    /**
     * The strongest party unit of each faction (unit type)
     */
    Map<String, LocalPlayerItem> strongestUnitsByFaction = new HashMap<String, LocalPlayerItem>();

    /**
     * The most enhanced party unit of each faction (unit type)
     */
    Map<String, LocalPlayerItem> mostEnhancedUnitsByFaction = new HashMap<String, LocalPlayerItem>();

    /**
     * Current ItemGroup
     */
    ItemGroup selectedItemGroup = new ItemGroup();

    /**
     * Mapping of LocalPlayerInventoryItem by id
     */
    final Map<Integer, LocalPlayerInventoryItem> inventoryItems = new ConcurrentHashMap<Integer, LocalPlayerInventoryItem>();

    /**
     * Mapping of the activatable LocalPlayerInventoryItem (the reserve) by item id
     */
    final Map<Integer, LocalPlayerInventoryItem> reserveItems = new ConcurrentHashMap<Integer, LocalPlayerInventoryItem>();

    /**
     * Mapping of LocalPlayerInventoryCrate by id
     */
    final Map<Integer, LocalPlayerInventoryCrate> inventoryCrates = new ConcurrentHashMap<Integer, LocalPlayerInventoryCrate>();

    /**
     * Mapping of LocalPlayerBuilding by id
     */
    final Map<Integer, LocalPlayerBuilding> playerBuildings = new ConcurrentHashMap<Integer, LocalPlayerBuilding>();

    /**
     * List of all buildings in player inventory
     */
    List<LocalPlayerInventoryBuilding> inventoryBuildings = new ArrayList<LocalPlayerInventoryBuilding>();

    /**
     * List of all props in player inventory
     */
    List<LocalPlayerInventoryProp> inventoryProps = new ArrayList<LocalPlayerInventoryProp>();

    /**
     * List of consumables in player inventory
     */
    List<LocalConsumable> consumables = new ArrayList<LocalConsumable>();

    /**
     * List of free mystery groups
     */
    List<PlayerFreeMysteryGroup> freeMysteryGroups = new ArrayList<PlayerFreeMysteryGroup>();
    
    /**
     * Map of mystery group sets by id
     */
    Map<Integer, PlayerMysteryGroupSet> mysteryGroupSets = new HashMap<Integer, PlayerMysteryGroupSet>();
}
