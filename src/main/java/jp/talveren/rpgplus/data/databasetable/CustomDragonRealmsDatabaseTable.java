/*
 * Reads game data rows through a DatabaseAdapter and turns each cursor row into a row object by
 * reflection, matching public fields to snake-case column names. Every lookup goes through query,
 * which builds rows with read and always closes the cursor; first and byId then pick one row or
 * fall back to a value the caller gives. Rarities and enemy types can be held in two SparseArrays,
 * which stay empty until the cache methods run, and mystery group loading tries the rarity cache
 * before querying. Building and item lookups lay the game model's server price overrides over the
 * stored row, and the mystery group, promotion and archive methods join several tables into Local
 * model objects.
 */
package jp.talveren.rpgplus.data.databasetable;

import java.util.Date;

import android.database.Cursor;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.databasesdk.Criteria;
import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Achievement;
import jp.talveren.rpgplus.data.databaserow.Archive;
import jp.talveren.rpgplus.data.databaserow.ArchiveMember;
import jp.talveren.rpgplus.data.databaserow.ArchiveReward;
import jp.talveren.rpgplus.data.databaserow.ArchiveTarget;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.AreaBuilding;
import jp.talveren.rpgplus.data.databaserow.AreaFlag;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.databaserow.AreaProp;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.BonusType;
import jp.talveren.rpgplus.data.databaserow.Breeding;
import jp.talveren.rpgplus.data.databaserow.BreedingRequirement;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.BuildingUpgrade;
import jp.talveren.rpgplus.data.databaserow.CharacterClass;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.databaserow.Enemy;
import jp.talveren.rpgplus.data.databaserow.EnemyRequirement;
import jp.talveren.rpgplus.data.databaserow.EnemySpawn;
import jp.talveren.rpgplus.data.databaserow.EnemyType;
import jp.talveren.rpgplus.data.databaserow.EnhancementStat;
import jp.talveren.rpgplus.data.databaserow.GuildAreaBoss;
import jp.talveren.rpgplus.data.databaserow.GuildBonusTree;
import jp.talveren.rpgplus.data.databaserow.GuildDonateables;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.ItemCost;
import jp.talveren.rpgplus.data.databaserow.ItemGroup;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.data.databaserow.LockBox;
import jp.talveren.rpgplus.data.databaserow.Loot;
import jp.talveren.rpgplus.data.databaserow.LootGroupLocation;
import jp.talveren.rpgplus.data.databaserow.MysteryGift;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.data.databaserow.MysteryGroupCost;
import jp.talveren.rpgplus.data.databaserow.MysteryGroupGuaranteedDrop;
import jp.talveren.rpgplus.data.databaserow.Promotion;
import jp.talveren.rpgplus.data.databaserow.PromotionTarget;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.databaserow.Rarity;
import jp.talveren.rpgplus.data.databaserow.TalentTree;
import jp.talveren.rpgplus.data.databaserow.TutorialStartItem;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.data.databaserow.UnitSkillCarrier;
import jp.talveren.rpgplus.models.LocalArchive;
import jp.talveren.rpgplus.models.LocalMysteryGift;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.LocalPromotion;
import jp.talveren.rpgplus.models.area.LocalAreaMasteryReward;
import jp.talveren.rpgplus.models.rewards.LocalItemReward;
import jp.talveren.rpgplus.models.rewards.LocalReward;

/**
 * Reads the game data tables. Each row class maps its public fields to the columns of the same
 * name in snake case (mDisplayName from display_name). A lookup by id that finds nothing returns
 * an empty row whose mId is 0, except where a method says it returns null. Values always go in as
 * selection arguments.
 */
public class CustomDragonRealmsDatabaseTable {

    /**
     * Three placeholders, bound in order to the area type, the name to leave out and the highest
     * unlock level; getAreaCount and getNewestVisitableArea both bind them as npc, the hometown
     * constant and the player level.
     */
    private static final String VISITABLE_AREAS = "area_type = ? AND name != ? AND unlock_level <= ?";

    /**
     * Filled by cacheRarities and keyed by each row's mId; a later cache call overwrites entries
     * with the same id but never removes any.
     */
    private final SparseArray<Rarity> rarities = new SparseArray<Rarity>();
    /**
     * Filled by cacheEnemyTypes in the same way, keyed by mId.
     */
    private final SparseArray<EnemyType> enemyTypes = new SparseArray<EnemyType>();

    /***** Reading rows *****/

    private static <T extends DatabaseRow> List<T> query(DatabaseAdapter adapter, Class<T> type, String table,
            String selection, String[] selectionArgs, String orderBy) {
        // The list keeps the database order that orderBy sets, and it is empty rather than null
        // when nothing matches.
        List<T> rows = new ArrayList<T>();
        Cursor cursor = adapter.query(table, null, selection, selectionArgs, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                rows.add(read(cursor, type));
            }
        } finally {
            // Closing in finally frees the cursor even when read throws on a row.
            cursor.close();
        }
        return rows;
    }

    /**
     * Fills a new row from the cursor's current position. Columns that the row has no field for,
     * and null values, are skipped; boolean fields read 0 as false.
     */
    private static <T extends DatabaseRow> T read(Cursor cursor, Class<T> type) {
        try {
            // newInstance needs a public no-argument constructor on the row class; without one the
            // failure is rethrown below as IllegalStateException.
            T row = type.newInstance();
            // getFields returns only public fields, inherited public ones included, so private
            // fields are never filled.
            for (Field field : type.getFields()) {
                int index = cursor.getColumnIndex(columnName(field.getName()));
                // A missing column (index -1), a SQL NULL, or a static or final field leaves the
                // field at its default, so an int stays 0 and a String stays null; a row read
                // without an id column therefore keeps mId 0.
                if (index < 0 || cursor.isNull(index) || (field.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) != 0) {
                    continue;
                }
                Class<?> fieldType = field.getType();
                // Only int, float, boolean, String and Date fields are filled; a field of any
                // other type, such as long or double, keeps its default.
                if (fieldType == int.class) {
                    field.setInt(row, cursor.getInt(index));
                } else if (fieldType == float.class) {
                    field.setFloat(row, cursor.getFloat(index));
                } else if (fieldType == boolean.class) {
                    // Any nonzero integer, such as 2, reads as true.
                    field.setBoolean(row, cursor.getInt(index) != 0);
                } else if (fieldType == String.class) {
                    field.set(row, cursor.getString(index));
                } else if (fieldType == Date.class) {
                    // Date columns are read as text and parsed by the application's time helper.
                    field.set(row, RPGPlusApplication.time().parseDate(cursor.getString(index)));
                }
            }
            return row;
        } catch (InstantiationException e) {
            // Reflection failures become unchecked, so query callers need no checked exception
            // handling.
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * "mVisualAndOffsetX" gives "visual_and_offset_x".
     */
    private static String columnName(String fieldName) {
        // Drops the first character, the m prefix, then puts an underscore before each capital
        // except the first one kept, and lowercases everything. Tracing mId: "Id" gives "id". A
        // run of capitals splits letter by letter, so mURL would give "u_r_l", and digits are not
        // split, so mField2 gives "field2".
        StringBuilder name = new StringBuilder();
        for (char c : fieldName.substring(1).toCharArray()) {
            if (Character.isUpperCase(c) && name.length() > 0) {
                name.append('_');
            }
            name.append(Character.toLowerCase(c));
        }
        return name.toString();
    }

    private static <T extends DatabaseRow> T first(List<T> rows, T empty) {
        // Only the first row counts when several match; which one that is depends on orderBy, and
        // callers that pass null ordering take whatever row the database returns first.
        return rows.isEmpty() ? empty : rows.get(0);
    }

    private static <T extends DatabaseRow> T byId(DatabaseAdapter adapter, Class<T> type, String table, int id, T empty) {
        // The fallback is passed through unchanged, so a caller giving null gets null for an
        // unknown id, as getCharacterClassById does.
        return first(query(adapter, type, table, "id = ?", args(id), null), empty);
    }

    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // Every value is bound as text: numbers become decimal strings, and a null becomes the
            // text "null".
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /**
     * "column IN (?,?)" with one placeholder for each value.
     */
    private static String in(String column, Collection<?> values) {
        // For three values this gives "id IN (?,?,?)"; the placeholder count always equals
        // values.size(), and args(values) fills them in the same iteration order. An empty
        // collection gives "IN ()" with no placeholders.
        StringBuilder selection = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < values.size(); i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        return selection.append(')').toString();
    }

    private static String[] args(Collection<?> values) {
        // toArray walks the collection in the same order as the placeholders that in() counted.
        return args(values.toArray());
    }

    /***** Validity and caches *****/

    /**
     * A database is valid when its levels table holds rows and the home area is there. A file
     * that lacks the tables fails the query and is not valid either.
     */
    public boolean isDatabaseValid(DatabaseAdapter adapter) {
        // The levels check runs first, and && skips the hometown lookup when levels is empty; any
        // RuntimeException from either query, such as a missing table, is turned into false.
        try {
            return !query(adapter, Level.class, "levels", null, null, null).isEmpty()
                    && getArea(adapter, RPGPlusApplication.AREA_HOMETOWN).mId != 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void cacheRarities(DatabaseAdapter adapter) {
        // Reads the whole rarities table on each call.
        for (Rarity rarity : query(adapter, Rarity.class, "rarities", null, null, null)) {
            rarities.put(rarity.mId, rarity);
        }
    }

    /**
     * Returns null until {@link #cacheRarities(DatabaseAdapter)} has run, or for an unknown id.
     */
    public Rarity getCachedRarityById(int id) {
        return rarities.get(id);
    }

    public Rarity getRarity(DatabaseAdapter adapter, int id) {
        // Always queries the database, bypassing the cache; getLocalMysteryGroup calls it only
        // when the cache lacks the id.
        return byId(adapter, Rarity.class, "rarities", id, new Rarity());
    }

    public void cacheEnemyTypes(DatabaseAdapter adapter) {
        for (EnemyType enemyType : query(adapter, EnemyType.class, "enemy_types", null, null, null)) {
            enemyTypes.put(enemyType.mId, enemyType);
        }
    }

    public EnemyType getCachedEnemyTypeById(int id) {
        // Returns null until cacheEnemyTypes has run, or for an unknown id.
        return enemyTypes.get(id);
    }

    /***** Areas *****/

    public Area getArea(DatabaseAdapter adapter, int id) {
        return byId(adapter, Area.class, "areas", id, new Area());
    }

    public Area getArea(DatabaseAdapter adapter, String name) {
        // When several areas share the name, the first row the database returns is used, as no
        // order is given.
        return first(query(adapter, Area.class, "areas", "name = ?", args(name), null), new Area());
    }

    public List<Area> getAreas(DatabaseAdapter adapter, Criteria criteria) {
        // The criteria supplies both the selection and its arguments; rows come sorted by unlock
        // level, then by display order.
        return query(adapter, Area.class, "areas", criteria.getSelection(), criteria.getSelectionArgs(), "unlock_level, display_order");
    }

    /**
     * The areas that unlock at a level from minLevel to maxLevel.
     */
    public List<Area> getAreas(DatabaseAdapter adapter, int minLevel, int maxLevel) {
        // BETWEEN includes both ends, so 5 and 10 take in areas that unlock at level 5 and at
        // level 10.
        return query(adapter, Area.class, "areas", "unlock_level BETWEEN ? AND ?", args(minLevel, maxLevel), "unlock_level, display_order");
    }

    /**
     * The number of npc areas, the hometown left out as on the map menu, open at that level.
     */
    public int getAreaCount(DatabaseAdapter adapter, int level) {
        // Counts by loading every matching row and taking the size of the list.
        return query(adapter, Area.class, "areas", VISITABLE_AREAS, args("npc", RPGPlusApplication.AREA_HOMETOWN, level), null).size();
    }

    /**
     * Of those areas, the one with the highest unlock level that the level reaches.
     */
    public Area getNewestVisitableArea(DatabaseAdapter adapter, int level) {
        // Sorting both keys descending and taking the first row picks the highest unlock level,
        // ties going to the highest display order; with no visitable area it returns an empty
        // Area.
        return first(query(adapter, Area.class, "areas", VISITABLE_AREAS, args("npc", RPGPlusApplication.AREA_HOMETOWN, level),
                "unlock_level DESC, display_order DESC"), new Area());
    }

    public AreaBuilding getAreaBuilding(DatabaseAdapter adapter, int id) {
        return byId(adapter, AreaBuilding.class, "area_buildings", id, new AreaBuilding());
    }

    public List<AreaBuilding> getAreaBuildings(DatabaseAdapter adapter, Area area) {
        // Only the area's mId is used, so an empty Area (mId 0) asks for buildings with area_id 0.
        return query(adapter, AreaBuilding.class, "area_buildings", "area_id = ?", args(area.mId), "id");
    }

    public List<AreaProp> getAreaProps(DatabaseAdapter adapter, Area area) {
        return query(adapter, AreaProp.class, "area_props", "area_id = ?", args(area.mId), "id");
    }

    /**
     * Returns null for an area without a flag row.
     */
    public AreaFlag getAreaFlag(DatabaseAdapter adapter, Area area) {
        // Passing null as the fallback is what makes a missing flag come back as null rather than
        // as an empty row.
        return first(query(adapter, AreaFlag.class, "area_flags", "area_id = ?", args(area.mId), null), null);
    }

    public AreaMasteryReward getAreaMasteryReward(DatabaseAdapter adapter, int areaId, int masteryLevel) {
        // When several rows share the area and mastery level, the first returned wins, as no order
        // is given.
        return first(query(adapter, AreaMasteryReward.class, "area_mastery_rewards", "area_id = ? AND mastery_level = ?",
                args(areaId, masteryLevel), null), new AreaMasteryReward());
    }

    /**
     * The area's mastery rewards by mastery level.
     */
    public Map<Integer, LocalAreaMasteryReward> getLocalAreaMasteryRewards(DatabaseAdapter adapter, int areaId) {
        // Keyed by mastery level, so if two rows share a level the one read later replaces the
        // earlier; the HashMap does not keep the mastery_level order of the query.
        Map<Integer, LocalAreaMasteryReward> rewards = new HashMap<Integer, LocalAreaMasteryReward>();
        for (AreaMasteryReward reward : query(adapter, AreaMasteryReward.class, "area_mastery_rewards", "area_id = ?",
                args(areaId), "mastery_level")) {
            rewards.put(reward.mMasteryLevel, new LocalAreaMasteryReward(reward));
        }
        return rewards;
    }

    /***** Buildings and props *****/

    /**
     * Prices and store flags that the server overrode at login replace those of the row.
     */
    public Building getBuilding(DatabaseAdapter adapter, int id) {
        // The override is looked up by class and id even when no row was found, so an unknown id
        // can still come back as an empty Building carrying override prices.
        Building building = byId(adapter, Building.class, "buildings", id, new Building());
        GameModel.NetworkPriceOverride override = RPGPlusApplication.gameModel().getNetworkPriceOverride(Building.class, id);
        if (override != null) {
            // Only these four fields are replaced; every other field keeps its database value.
            building.mSoftCurrencyCost = override.mSoftCurrencyCost;
            building.mHardCurrencyCost = override.mHardCurrencyCost;
            building.mFightCurrencyCost = override.mFightCurrencyCost;
            building.mInStore = override.mInStore;
        }
        return building;
    }

    /**
     * Returns null when the building has no upgrade of that rank.
     */
    public BuildingUpgrade getBuildingUpgrade(DatabaseAdapter adapter, int buildingId, int upgradeRank) {
        // Passing null as the fallback is what makes a missing rank come back as null.
        return first(query(adapter, BuildingUpgrade.class, "building_upgrades", "building_id = ? AND upgrade_rank = ?",
                args(buildingId, upgradeRank), null), null);
    }

    /**
     * The store buildings that unlock at that level.
     */
    public List<Building> getNewUnlockedBuildings(DatabaseAdapter adapter, int level) {
        // Matches only that exact unlock level, not every level up to it, so a level-up lists only
        // what it newly adds.
        return query(adapter, Building.class, "buildings", "unlock_level = ? AND in_store = 1", args(level), "display_order");
    }

    public List<Building> getStoreMoneyBuildings(DatabaseAdapter adapter) {
        // Money buildings output soft_currency or money; getStoreBoostBuildings takes the same two
        // values with NOT IN, so a building whose output_type is not NULL lands in exactly one of
        // the two lists.
        return query(adapter, Building.class, "buildings", "output_type IN (?, ?)", args("soft_currency", "money"), "display_order");
    }

    public List<Building> getStoreBoostBuildings(DatabaseAdapter adapter) {
        // A NULL output_type matches neither IN nor NOT IN, so such a building appears in neither
        // list.
        return query(adapter, Building.class, "buildings", "output_type NOT IN (?, ?)", args("soft_currency", "money"), "display_order");
    }

    public Prop getProp(DatabaseAdapter adapter, int id) {
        return byId(adapter, Prop.class, "props", id, new Prop());
    }

    public List<Prop> getStoreProps(DatabaseAdapter adapter) {
        // Returns every prop in display order, with no store or availability filter.
        return query(adapter, Prop.class, "props", null, null, "display_order");
    }

    /***** Items *****/

    /**
     * Prices and store flags that the server overrode at login replace those of the row.
     */
    public Item getItem(DatabaseAdapter adapter, int id) {
        Item item = byId(adapter, Item.class, "items", id, new Item());
        // Same override step as getBuilding: the four price and store fields are replaced when the
        // game model holds an override for this item id.
        GameModel.NetworkPriceOverride override = RPGPlusApplication.gameModel().getNetworkPriceOverride(Item.class, id);
        if (override != null) {
            item.mSoftCurrencyCost = override.mSoftCurrencyCost;
            item.mHardCurrencyCost = override.mHardCurrencyCost;
            item.mFightCurrencyCost = override.mFightCurrencyCost;
            item.mInStore = override.mInStore;
        }
        return item;
    }

    public List<Item> getItems(DatabaseAdapter adapter, Collection<Integer> ids) {
        // Rows come back sorted by id, not in the order of ids, and ids with no row are simply
        // missing from the list.
        return query(adapter, Item.class, "items", in("id", ids), args(ids), "id");
    }

    /**
     * The items that a building unlocks at that upgrade rank.
     */
    public List<Item> getUnlockedByBuilding(DatabaseAdapter adapter, int buildingId, int upgradeRank) {
        return query(adapter, Item.class, "items", "unlock_building_id = ? AND unlock_building_upgrade_rank = ?",
                args(buildingId, upgradeRank), "display_order");
    }

    public List<ItemCost> getItemCosts(DatabaseAdapter adapter) {
        // The selection has no placeholders, so null arguments are passed; sorting by item then
        // number owned keeps each item's costs together in ascending owned count.
        return query(adapter, ItemCost.class, "item_costs", "is_available = 1", null, "item_id, number_owned");
    }

    public List<ItemGroup> getItemGroups(DatabaseAdapter adapter) {
        return query(adapter, ItemGroup.class, "item_groups", "is_available = 1", null, "unlock_level");
    }

    public List<TutorialStartItem> getTutorialStartItems(DatabaseAdapter adapter) {
        return query(adapter, TutorialStartItem.class, "tutorial_start_items", null, null, "id");
    }

    public Consumable getConsumableById(DatabaseAdapter adapter, int id) {
        return byId(adapter, Consumable.class, "consumables", id, new Consumable());
    }

    public List<Consumable> getStoreConsumables(DatabaseAdapter adapter) {
        return query(adapter, Consumable.class, "consumables", "in_store = 1 AND is_available = 1", null, "display_order");
    }

    public EnhancementStat getEnhancementStatsByRarityAndLevel(DatabaseAdapter adapter, int rarity, int level) {
        // Picks the enhancement_stats row whose type is rarity, whose type_id is the given rarity
        // and whose level matches.
        return first(query(adapter, EnhancementStat.class, "enhancement_stats", "type = ? AND type_id = ? AND level = ?",
                args("rarity", rarity, level), null), new EnhancementStat());
    }

    /**
     * The requirements that the item fulfils.
     */
    public List<BreedingRequirement> getBreedingRequirements(DatabaseAdapter adapter, Item item) {
        // Matches requirements whose fulfil type is item and whose fulfil id is this item's mId.
        return query(adapter, BreedingRequirement.class, "breeding_requirements",
                "requirement_fulfill_type = ? AND requirement_fulfill_id = ?", args("item", item.mId), "id");
    }

    /**
     * Every requirement of the breedings that the given requirements belong to.
     */
    public List<BreedingRequirement> getBreedingRequirements(DatabaseAdapter adapter, List<BreedingRequirement> requirements) {
        // A breeding id repeated across the given requirements goes into the IN list more than
        // once, yet each matching row is still returned once.
        List<Integer> breedingIds = new ArrayList<Integer>();
        for (BreedingRequirement requirement : requirements) {
            breedingIds.add(requirement.mBreedingId);
        }
        return query(adapter, BreedingRequirement.class, "breeding_requirements", in("breeding_id", breedingIds), args(breedingIds), "id");
    }

    public Breeding getBreeding(DatabaseAdapter adapter, BreedingRequirement requirement) {
        // Reads the breeding by the requirement's mBreedingId, so a requirement pointing at no
        // breeding gives an empty Breeding.
        return byId(adapter, Breeding.class, "breedings", requirement.mBreedingId, new Breeding());
    }

    /***** Bonuses *****/

    public BonusCarrier getBonusCarrier(DatabaseAdapter adapter, int carrierId) {
        // Matched on carrier_id rather than on the row's own id.
        return first(query(adapter, BonusCarrier.class, "bonus_carriers", "carrier_id = ?", args(carrierId), null), new BonusCarrier());
    }

    public BonusGroup getBonusGroupById(DatabaseAdapter adapter, int id) {
        return byId(adapter, BonusGroup.class, "bonus_groups", id, new BonusGroup());
    }

    public BonusGroup getBonusGroupByBonusTypeId(DatabaseAdapter adapter, int bonusTypeId) {
        // When several groups share the bonus type, the first returned is used.
        return first(query(adapter, BonusGroup.class, "bonus_groups", "bonus_type_id = ?", args(bonusTypeId), null), new BonusGroup());
    }

    public BonusType getBonusTypeByName(DatabaseAdapter adapter, String name) {
        return first(query(adapter, BonusType.class, "bonus_types", "name = ?", args(name), null), new BonusType());
    }

    /***** Enemies *****/

    public Enemy getEnemy(DatabaseAdapter adapter, int id) {
        return byId(adapter, Enemy.class, "enemies", id, new Enemy());
    }

    public Map<Integer, Enemy> getEnemiesByIds(DatabaseAdapter adapter, Collection<Integer> ids) {
        Map<Integer, Enemy> enemies = new HashMap<Integer, Enemy>();
        // Ids with no row get no map entry, so looking one up in the map gives null rather than an
        // empty Enemy.
        for (Enemy enemy : query(adapter, Enemy.class, "enemies", in("id", ids), args(ids), null)) {
            enemies.put(enemy.mId, enemy);
        }
        return enemies;
    }

    public List<EnemySpawn> getEnemySpawns(DatabaseAdapter adapter, int areaId, boolean availableOnly) {
        // availableOnly appends a fixed clause with no placeholder, so the argument list stays one
        // value long either way.
        return query(adapter, EnemySpawn.class, "enemy_spawns", "area_id = ?" + (availableOnly ? " AND is_available = 1" : ""),
                args(areaId), "id");
    }

    public List<EnemyRequirement> getEnemyRequirements(DatabaseAdapter adapter, int enemyId, boolean availableOnly) {
        // Only requirements whose target type is enemy and whose target id is this enemy are read;
        // availableOnly adds a fixed clause as in getEnemySpawns.
        return query(adapter, EnemyRequirement.class, "enemy_requirements",
                "requirement_target_type = ? AND requirement_target_id = ?" + (availableOnly ? " AND is_available = 1" : ""),
                args("enemy", enemyId), "id");
    }

    public List<GuildAreaBoss> getGuildAreaBossesByBossIdSet(DatabaseAdapter adapter, Set<Integer> bossIds) {
        // Matches on boss_id, so a set with several ids returns the rows of all of them sorted by
        // row id.
        return query(adapter, GuildAreaBoss.class, "guild_area_bosses", in("boss_id", bossIds), args(bossIds), "id");
    }

    /***** Levels, loot and skills *****/

    public Level getLevelByLevelNumber(DatabaseAdapter adapter, int level) {
        // Matches the level column, not the row id.
        return first(query(adapter, Level.class, "levels", "level = ?", args(level), null), new Level());
    }

    public List<Level> getLevels(DatabaseAdapter adapter, int minLevel, int maxLevel) {
        return query(adapter, Level.class, "levels", "level BETWEEN ? AND ?", args(minLevel, maxLevel), "level");
    }

    public List<LootGroupLocation> getLootGroupLocationsByActionTypeLike(DatabaseAdapter adapter, String actionTypePattern) {
        // The pattern is bound as given, so the caller supplies any % or _ wildcards.
        return query(adapter, LootGroupLocation.class, "loot_group_locations", "action_type LIKE ?", args(actionTypePattern), "id");
    }

    public List<Loot> getLootsByLootGroupIds(DatabaseAdapter adapter, List<Integer> lootGroupIds) {
        // Sorting by group then id keeps the loots of each group together.
        return query(adapter, Loot.class, "loots", in("loot_group_id", lootGroupIds), args(lootGroupIds), "loot_group_id, id");
    }

    public List<LockBox> getLockBoxes(DatabaseAdapter adapter, int eventId) {
        List<LockBox> lockBoxes = new ArrayList<LockBox>();
        // Columns are read by position rather than by name, so this SELECT list must stay in the
        // order of the LockBox constructor arguments: id, event id, minimum energy, drop rate,
        // minimum level, maximum level and availability.
        Cursor cursor = adapter.rawQuery("SELECT id, event_id, min_energy_required, drop_rate, min_level, max_level, is_available "
                + "FROM lockboxes WHERE event_id = ?", args(eventId));
        try {
            while (cursor.moveToNext()) {
                // drop_rate is read as a float, and is_available reads as true for any nonzero
                // value.
                lockBoxes.add(new LockBox(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getFloat(3),
                        cursor.getInt(4), cursor.getInt(5), cursor.getInt(6) != 0));
            }
        } finally {
            cursor.close();
        }
        return lockBoxes;
    }

    public UnitSkill getUnitSkill(DatabaseAdapter adapter, int id) {
        return byId(adapter, UnitSkill.class, "unit_skills", id, new UnitSkill());
    }

    public List<UnitSkill> getUnitSkills(DatabaseAdapter adapter, int id) {
        // Unlike getUnitSkill, this keeps every row whose id matches, sorted by level.
        return query(adapter, UnitSkill.class, "unit_skills", "id = ?", args(id), "level");
    }

    /**
     * Returns null for an item that carries no skill.
     */
    public UnitSkillCarrier getUnitSkillCarrier(DatabaseAdapter adapter, int itemId) {
        // The item id is matched against carrier_id, not against the row's own id.
        return first(query(adapter, UnitSkillCarrier.class, "unit_skill_carriers", "carrier_id = ?", args(itemId), null), null);
    }

    public List<TalentTree> getTalentTreesForType(DatabaseAdapter adapter, String treeType) {
        // Sorted by depth, then breadth.
        return query(adapter, TalentTree.class, "talent_trees", "tree_type = ?", args(treeType), "depth, breadth");
    }

    public List<CharacterClass> getCharacterClasss(DatabaseAdapter adapter) {
        return query(adapter, CharacterClass.class, "character_classes", "is_available = 1", null, "display_order");
    }

    public CharacterClass getCharacterClassById(DatabaseAdapter adapter, int id) {
        // Passing null as the fallback makes an unknown id return null, unlike most lookups here.
        return byId(adapter, CharacterClass.class, "character_classes", id, null);
    }

    public Collection<Achievement> getAchievements(DatabaseAdapter adapter, Collection<Integer> ids) {
        // Rows come back sorted by id; ids with no row are missing from the result.
        return query(adapter, Achievement.class, "achievements", in("id", ids), args(ids), "id");
    }

    /***** Guilds *****/

    public List<GuildBonusTree> getGuildBonusTrees(DatabaseAdapter adapter) {
        // Sorted by depth, then breadth, with no availability filter.
        return query(adapter, GuildBonusTree.class, "guild_bonus_trees", null, null, "depth, breadth");
    }

    public GuildDonateables getGuildDonateableItem(DatabaseAdapter adapter) {
        // Of the available rows, the first returned is used; with none, an empty row.
        return first(query(adapter, GuildDonateables.class, "guild_donateables", "is_available = 1", null, null), new GuildDonateables());
    }

    /***** Mystery groups, rewards and promotions *****/

    /**
     * The row that a type name and id point at: an item, consumable, mystery group, building or
     * prop, or null for any other type.
     */
    private DatabaseRow getTypeObject(DatabaseAdapter adapter, String type, int typeId) {
        // Comparing with "item".equals(type) keeps a null type from throwing; it falls through to
        // return null.
        if ("item".equals(type)) {
            // Items and buildings come through getItem and getBuilding, so they carry any server
            // price override.
            return getItem(adapter, typeId);
        } else if ("consumable".equals(type)) {
            return getConsumableById(adapter, typeId);
        } else if ("mystery_group".equals(type)) {
            return byId(adapter, MysteryGroup.class, "mystery_groups", typeId, new MysteryGroup());
        } else if ("building".equals(type)) {
            return getBuilding(adapter, typeId);
        } else if ("prop".equals(type)) {
            return getProp(adapter, typeId);
        }
        return null;
    }

    public List<MysteryGift> getMysteryGifts(DatabaseAdapter adapter, int mysteryGroupSetId, String type) {
        // Unlike getLocalMysteryGroup, this reads gifts of the given type whether or not they are
        // available.
        return query(adapter, MysteryGift.class, "mystery_gifts", "mystery_group_set_id = ? AND type = ?",
                args(mysteryGroupSetId, type), "id");
    }

    /**
     * The group with its gifts (each with its rarity and the row it gives), costs and guaranteed
     * drops. An unknown id gives a group whose row has mId 0 and no gifts.
     */
    public LocalMysteryGroup getMysteryGroup(DatabaseAdapter adapter, int id) {
        return getLocalMysteryGroup(adapter, byId(adapter, MysteryGroup.class, "mystery_groups", id, new MysteryGroup()));
    }

    private LocalMysteryGroup getLocalMysteryGroup(DatabaseAdapter adapter, MysteryGroup group) {
        List<LocalMysteryGift> gifts = new ArrayList<LocalMysteryGift>();
        // Gifts are matched by the group's set id, not its own id, while the costs and drops below
        // use the group's mId.
        for (MysteryGift gift : query(adapter, MysteryGift.class, "mystery_gifts", "mystery_group_set_id = ? AND is_available = 1",
                args(group.mMysteryGroupSetId), "id")) {
            // The rarity cache is tried first; when it is empty or lacks the id, getRarity
            // queries, and an unknown rarity then gives an empty Rarity rather than null.
            Rarity rarity = getCachedRarityById(gift.mRarity);
            gifts.add(new LocalMysteryGift(gift, rarity != null ? rarity : getRarity(adapter, gift.mRarity),
                    getTypeObject(adapter, gift.mType, gift.mTypeId)));
        }
        List<MysteryGroupCost> costs = query(adapter, MysteryGroupCost.class, "mystery_group_costs", "mystery_group_id = ?",
                args(group.mId), "id");
        List<MysteryGroupGuaranteedDrop> drops = query(adapter, MysteryGroupGuaranteedDrop.class, "mystery_group_guaranteed_drops",
                "mystery_group_id = ?", args(group.mId), "id");
        // Keyed by the drop row's id; drops of a type with no lookup get no entry, so the map can
        // hold fewer entries than drops.
        Map<Integer, DatabaseRow> dropItems = new HashMap<Integer, DatabaseRow>();
        for (MysteryGroupGuaranteedDrop drop : drops) {
            DatabaseRow row = getTypeObject(adapter, drop.mType, drop.mTypeId);
            if (row != null) {
                dropItems.put(drop.mId, row);
            }
        }
        // The fourth argument is always a new empty list.
        return new LocalMysteryGroup(group, gifts, costs, new ArrayList<LocalMysteryGift>(), drops, dropItems);
    }

    /**
     * The groups that hand out free rewards.
     */
    public List<MysteryGroup> getMysteryGroups(DatabaseAdapter adapter) {
        // Only available groups whose free_reward_quantity is above 0 are returned.
        return query(adapter, MysteryGroup.class, "mystery_groups", "free_reward_quantity > 0 AND is_available = 1", null, "display_order");
    }

    public List<LocalMysteryGroup> getStoreMysteryGifts(DatabaseAdapter adapter) {
        List<LocalMysteryGroup> groups = new ArrayList<LocalMysteryGroup>();
        for (MysteryGroup group : query(adapter, MysteryGroup.class, "mystery_groups", "in_store = 1", null, "display_order")) {
            // Each store group is loaded in full with its own gift, cost and drop queries, so the
            // number of queries grows with the number of groups.
            groups.add(getLocalMysteryGroup(adapter, group));
        }
        return groups;
    }

    /**
     * An item gives a {@link LocalItemReward}; a consumable, mystery group or currency a plain
     * reward; any other type, or an unknown id, gives null.
     */
    public LocalReward getRewardItem(DatabaseAdapter adapter, String lootType, int lootId, int quantity) {
        // Comparing with "item".equals keeps a null lootType from throwing; it reaches the final
        // return null. For items, an empty row (mId 0) means the id was not found.
        if ("item".equals(lootType)) {
            Item item = getItem(adapter, lootId);
            return item.mId != 0 ? new LocalItemReward(item, quantity) : null;
        } else if ("consumable".equals(lootType)) {
            Consumable consumable = getConsumableById(adapter, lootId);
            return consumable.mId != 0 ? new LocalReward(consumable, consumable.mDisplayName, quantity) : null;
        } else if ("mystery_group".equals(lootType)) {
            // The group is loaded in full with its gifts, costs and drops, though only its row is
            // used here.
            MysteryGroup group = getMysteryGroup(adapter, lootId).getMysteryGroup();
            return group.mId != 0 ? new LocalReward(group, group.mDisplayName, quantity) : null;
        } else if (lootType != null && lootType.endsWith("_currency")) {
            // A currency has no row: its reward is named by the amount in that currency's words.
            int text = lootType.startsWith("hard") ? R.string.quantity_gems : lootType.startsWith("soft") ? R.string.quantity_cash : R.string.quantity_elixir;
            // Types starting with hard take the gems text, soft the cash text, and any other
            // _currency type the elixir text; for example hard_currency with quantity 50 formats
            // quantity_gems with 50.
            return new LocalReward(null, RPGPlusApplication.getContext().getString(text, quantity), quantity);
        }
        return null;
    }

    public List<LocalPromotion> getLocalPromotions(DatabaseAdapter adapter) {
        List<LocalPromotion> promotions = new ArrayList<LocalPromotion>();
        for (Promotion promotion : query(adapter, Promotion.class, "promotions", "is_available = 1", null, "display_order")) {
            // Targets are queried separately for each promotion, in id order.
            List<PromotionTarget> targets = query(adapter, PromotionTarget.class, "promotion_targets", "promotion_id = ?",
                    args(promotion.mId), "id");
            SparseArray<DatabaseRow> targetObjects = new SparseArray<DatabaseRow>();
            List<LocalMysteryGroup> mysteryGroups = new ArrayList<LocalMysteryGroup>();
            for (PromotionTarget target : targets) {
                // Mystery group targets are loaded in full into mysteryGroups, and only their row
                // goes into targetObjects; an unknown group id still adds an entry, as
                // getMysteryGroup always builds a group.
                if ("mystery_group".equals(target.mType)) {
                    LocalMysteryGroup group = getMysteryGroup(adapter, target.mTypeId);
                    mysteryGroups.add(group);
                    targetObjects.put(target.mId, group.getMysteryGroup());
                } else {
                    // Other targets go into targetObjects under the target's id only when
                    // getTypeObject handles their type.
                    DatabaseRow row = getTypeObject(adapter, target.mType, target.mTypeId);
                    if (row != null) {
                        targetObjects.put(target.mId, row);
                    }
                }
            }
            promotions.add(new LocalPromotion(promotion, targets, targetObjects, mysteryGroups));
        }
        return promotions;
    }

    /**
     * Each archive with its members, rewards, targets and the items that its targets name.
     */
    public List<LocalArchive> getLocalArchives(DatabaseAdapter adapter) {
        List<LocalArchive> archives = new ArrayList<LocalArchive>();
        for (Archive archive : query(adapter, Archive.class, "archives", "is_available = 1", null, "id")) {
            // One argument array is built once and shared by the three child queries.
            String[] archiveId = args(archive.mId);
            List<ArchiveTarget> targets = query(adapter, ArchiveTarget.class, "archive_targets", "archive_id = ?", archiveId, "id");
            List<Item> targetUnits = new ArrayList<Item>();
            for (ArchiveTarget target : targets) {
                // Only item targets add a row, so targetUnits can be shorter than targets and does
                // not line up with it by index; an unknown item id still adds an empty Item.
                if ("item".equals(target.mType)) {
                    targetUnits.add(getItem(adapter, target.mTypeId));
                }
            }
            archives.add(new LocalArchive(archive,
                    query(adapter, ArchiveMember.class, "archive_members", "archive_id = ?", archiveId, "id"),
                    query(adapter, ArchiveReward.class, "archive_rewards", "archive_id = ?", archiveId, "id"),
                    targets, targetUnits));
        }
        return archives;
    }
}
