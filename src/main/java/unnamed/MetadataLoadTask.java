/*
 * Turns the metadata of one server response into local game state, in two phases. doInBackground
 * gets a database adapter, resolves the server's ids against local database rows and stages the
 * results in this task's lists and maps. applyGoalUpdate and applyGuildGoalUpdate fill the same
 * goal and chain lists, and they also toggle the request-in-flight flags of the two command
 * queues. onPostExecute then applies the staged data to the active player, the goal store, the PVE
 * world areas and the queues, and it calls the request's listener last. onPostExecute reads only
 * what doInBackground staged, so it relies on being called after that phase has finished.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.area.AreaBuildingPropsManager;
import jp.talveren.rpgplus.controllers.area.AreaEnemyManager;
import jp.talveren.rpgplus.controllers.communication.CommandQueue;
import jp.talveren.rpgplus.controllers.communication.PlayerMd5Generator;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.AreaBuilding;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusType;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.databaserow.Enemy;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.data.json.AreaCommand;
import jp.talveren.rpgplus.data.json.ClientActiveGoal;
import jp.talveren.rpgplus.data.json.ClientExpiredGoal;
import jp.talveren.rpgplus.data.json.ClientNewGoal;
import jp.talveren.rpgplus.data.json.CompletedGoal;
import jp.talveren.rpgplus.data.json.GoalChain;
import jp.talveren.rpgplus.data.json.GoalSetUpdate;
import jp.talveren.rpgplus.data.json.GuildGoalSetUpdate;
import jp.talveren.rpgplus.data.json.Metadata;
import jp.talveren.rpgplus.data.json.PlayerBonus;
import jp.talveren.rpgplus.data.json.PlayerBuildingActive;
import jp.talveren.rpgplus.data.json.PlayerEnemyActive;
import jp.talveren.rpgplus.data.json.PlayerInventory;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.data.json.PlayerUnitSkill;
import jp.talveren.rpgplus.data.json.ServerData;
import jp.talveren.rpgplus.data.json.ServerResponse;
import jp.talveren.rpgplus.data.json.goals.ClientActiveGuildGoal;
import jp.talveren.rpgplus.data.json.goals.ClientExpiredGuildGoal;
import jp.talveren.rpgplus.data.json.goals.ClientNewGuildGoal;
import jp.talveren.rpgplus.data.json.goals.CompletedGuildGoal;
import jp.talveren.rpgplus.dialogs.goals.GoalContainer;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalConsumable;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.LocalPlayerBonus;
import jp.talveren.rpgplus.models.LocalPlayerBonusMap;
import jp.talveren.rpgplus.models.LocalPlayerInventoryBuilding;
import jp.talveren.rpgplus.models.LocalPlayerInventoryCrate;
import jp.talveren.rpgplus.models.LocalPlayerInventoryItem;
import jp.talveren.rpgplus.models.LocalPlayerInventoryProp;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.models.area.LocalAreaMasteryReward;
import jp.talveren.rpgplus.models.area.PVEWorld;
import jp.talveren.rpgplus.models.communication.RPGPlusRequest;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.models.goal.LocalGoalChain;
import jp.talveren.rpgplus.models.goal.LocalGoalReward;
import jp.talveren.rpgplus.utils.SafeConcurrentHashMap;

/**
 * Every field below the queues is written during the background phase and read back in
 * onPostExecute; none of it is cleared, so each instance is meant to handle one response.
 */
public class MetadataLoadTask extends DatabaseAgent.DatabaseTask {
    /**
     * Level rows around the player's current level. They go to the level cache only when the
     * player hash check in onPostExecute passes.
     */
    private List<Level> levels;
    /**
     * The four goal lists are shared by the individual and guild helpers, so both kinds end up
     * mixed together; each Goal's mGoalKind is what later separates them.
     */
    private final List<Goal> newGoals = new ArrayList<>();
    private final List<Goal> activeGoals = new ArrayList<>();
    private final List<Goal> expiredGoals = new ArrayList<>();
    private final List<Goal> completedGoals = new ArrayList<>();
    /**
     * Holds only changed items whose base item row was found, meaning its id was nonzero.
     */
    private volatile List<LocalPlayerItem> changedPlayerItems = new ArrayList<>();
    private final List<LocalPlayerInventoryItem> inventoryItems = new ArrayList<>();
    private final List<LocalPlayerInventoryCrate> inventoryCrates = new ArrayList<>();
    private final List<LocalPlayerInventoryBuilding> inventoryBuildings = new ArrayList<>();
    private final List<LocalPlayerInventoryProp> inventoryProps = new ArrayList<>();
    private final List<LocalConsumable> consumables = new ArrayList<>();
    private final List<PlayerBuildingActive> buildingActives = new ArrayList<>();
    private final List<PlayerEnemyActive> enemyActives = new ArrayList<>();
    /**
     * Filled once from the merged bonus map in doInBackground, and handed to the player only on a
     * valid player hash.
     */
    private final LocalPlayerBonusMap playerBonusMap = new LocalPlayerBonusMap();
    /**
     * A new map holding the active player's unit skills at the time this task is built, so the
     * active player must already exist then. Deletions and changes edit this copy, and the player
     * receives it only at the end of onPostExecute.
     */
    private final Map<Integer, PlayerUnitSkill> playerUnitSkills = new HashMap<>(RPGPlusApplication.gameModel().mActivePlayer.getPlayerUnitSkills());
    /**
     * Rebuilt from every entry of playerUnitSkills, keyed by player item id; skills whose unit
     * skill row has id zero are left out.
     */
    private final Map<Integer, List<UnitSkill>> unitSkillsByItem = new HashMap<>();
    private final List<LocalGoalChain> goalChains = new ArrayList<>();
    private final RPGPlusRequest request;
    private final ServerResponse serverResponse;
    /**
     * Its in-flight flag is cleared at the start of each goal helper and raised for each new goal
     * staged; onPostExecute also sets its sequence number.
     */
    private final CommandQueue syncQueue;
    /**
     * Its in-flight flag is raised whenever goal state differs from the local copy. onPostExecute
     * then uses that flag to decide whether to refresh the area and notify observers.
     */
    final CommandQueue commandQueue;

    public MetadataLoadTask(CommandQueue commandQueue, CommandQueue syncQueue, RPGPlusRequest request, ServerResponse serverResponse) {
        // DatabaseTask is an inner class of DatabaseAgent, so the superclass constructor is called
        // with the application's database agent as the enclosing instance.
        RPGPlusApplication.getDatabaseAgent().super();
        this.commandQueue = commandQueue;
        this.syncQueue = syncQueue;
        this.request = request;
        this.serverResponse = serverResponse;
    }

    /**
     * Does all database lookups in this order: goals, changed items, inventory, area actives,
     * bonuses, unit skills. Only the existing building and enemy actives are changed in place
     * here; everything else is staged for onPostExecute.
     */
    @Override
    protected void doInBackground(DatabaseAdapter db) {
        Metadata metaData = serverResponse.mMetaData;
        // The bounds run from the player's level to five above it; for example, level 12 asks for
        // levels 12 to 17.
        levels = RPGPlusApplication.database().getLevels(db, metaData.mPlayer.mLevel, metaData.mPlayer.mLevel + 5);
        GoalSetUpdate goalSetUpdate = metaData.mGoalUpdate;
        GuildGoalSetUpdate guildGoalSetUpdate = metaData.mGuildGoalUpdate;
        // Individual goals run before guild goals. When both updates are present, the guild
        // helper's reset of syncQueue's flag runs last, so the flag ends true only if guild new
        // goals were staged.
        applyGoalUpdate(db, goalSetUpdate);
        applyGuildGoalUpdate(db, guildGoalSetUpdate);

        // Changed player items
        if (metaData.mChangedPlayerItems != null) {
            for (PlayerItem item : metaData.mChangedPlayerItems) {
                // A base item row with id zero counts as not found, and that changed item is
                // dropped.
                Item baseItem = RPGPlusApplication.database().getItem(db, item.mItemId);

                if (baseItem.mId != 0) {
                    changedPlayerItems.add(new LocalPlayerItem(item, baseItem));
                }
            }
        }

        // Player inventory
        if (metaData.mPlayerInventory != null) {
            for (PlayerInventory pi : metaData.mPlayerInventory) {
                // Dispatches on the inventory type string; entries with any other type are
                // ignored.
                if ("item".equals(pi.mType)) {
                    Item item = RPGPlusApplication.database().getItem(db, pi.mTypeId);

                    // Here a plain item is kept only when the lookup returns a non-null row.
                    if (item != null) {
                        inventoryItems.add(new LocalPlayerInventoryItem(pi, item));
                    }
                } else if ("mystery_group".equals(pi.mType)) {
                    LocalMysteryGroup mysteryGroup = RPGPlusApplication.database().getMysteryGroup(db, pi.mTypeId);

                    // A crate is kept only when the wrapped mystery group row has a nonzero id.
                    if (mysteryGroup.getMysteryGroup().mId != 0) {
                        inventoryCrates.add(new LocalPlayerInventoryCrate(pi, mysteryGroup));
                    }
                } else if ("building".equals(pi.mType)) {
                    Building building = RPGPlusApplication.database().getBuilding(db, pi.mTypeId);

                    if (building.mId != 0) {
                        inventoryBuildings.add(new LocalPlayerInventoryBuilding(pi, building));
                    }
                } else if ("prop".equals(pi.mType)) {
                    Prop prop = RPGPlusApplication.database().getProp(db, pi.mTypeId);

                    if (prop.mId != 0) {
                        inventoryProps.add(new LocalPlayerInventoryProp(pi, prop));
                    }
                } else if ("consumable".equals(pi.mType)) {
                    Consumable consumable = RPGPlusApplication.database().getConsumableById(db, pi.mTypeId);

                    if (consumable.mId != 0) {
                        consumables.add(new LocalConsumable(consumable, pi));
                    }
                }
            }
        }

        // Update Buildings and Enemy Actives
        if (metaData.mServerData != null) {
            ServerData serverData = metaData.mServerData;
            PVEWorld pveWorld = RPGPlusApplication.gameModel().getPVEWorld();
            if (serverData.mPlayerBuildingActives != null) {
                for (PlayerBuildingActive pba : serverData.mPlayerBuildingActives) {
                    AreaCommand area = pveWorld.getAreaById(pba.mAreaId);
                    // Emptiness is checked against the area as it is now. New actives are staged,
                    // not added, so every server entry for a still-empty area takes this build
                    // path.
                    if (area.mPlayerBuildingActives.size() == 0) {
                        Area baseArea = RPGPlusApplication.database().getArea(db, pba.mAreaId);
                        Map<Integer, LocalAreaMasteryReward> rewardsMap = RPGPlusApplication.database().getLocalAreaMasteryRewards(db, pba.mAreaId);
                        // The area mastery level is computed from the area row and its reward map.
                        // The reward looked up is one level below it; for example, mastery level 3
                        // fetches the reward stored for 2.
                        int auraLevel = RPGPlusApplication.gameModel().getAreaMasteryById(baseArea, rewardsMap).getMasteryLevel();
                        AreaMasteryReward masteryReward = RPGPlusApplication.database().getAreaMasteryReward(db, pba.mAreaId,
                                auraLevel - 1);
                        AreaBuilding areaBuilding = RPGPlusApplication.database().getAreaBuilding(db, pba.mAreaBuildingId);
                        PlayerBuildingActive buildingActive = AreaBuildingPropsManager.pbaBuilder(areaBuilding,
                                RPGPlusApplication.database().getBuilding(db, areaBuilding.mBuildingId), pba.mAreaId, masteryReward);
                        // Actives that the builder cannot produce are skipped.
                        if (buildingActive != null) {
                            buildingActive.mHealth = pba.mHealth;
                            buildingActives.add(buildingActive);
                        }
                    } else {
                        for (PlayerBuildingActive building : area.mPlayerBuildingActives) {
                            // Updates only the first local entry with the same unique id. When
                            // nothing matches, the server's health for that entry is not applied.
                            if (building.mUniqueId == pba.mUniqueId) {
                                building.mHealth = pba.mHealth;
                                break;
                            }
                        }
                    }
                }
            }
            if (serverData.mPlayerEnemyActives != null) {
                for (PlayerEnemyActive pea : serverData.mPlayerEnemyActives) {
                    AreaCommand area = pveWorld.getAreaById(pea.mAreaId);
                    if (area.mPlayerEnemyActives.size() == 0) {
                        Enemy enemy = RPGPlusApplication.database().getEnemy(db, pea.mEnemyId);
                        // An unknown enemy row, with id zero, skips the mastery lookups and the
                        // build entirely.
                        if (enemy.mId != 0) {
                            Area baseArea = RPGPlusApplication.database().getArea(db, pea.mAreaId);
                            Map<Integer, LocalAreaMasteryReward> rewardsMap = RPGPlusApplication.database().getLocalAreaMasteryRewards(db, pea.mAreaId);
                            int auraLevel = RPGPlusApplication.gameModel().getAreaMasteryById(baseArea, rewardsMap).getMasteryLevel();
                            AreaMasteryReward masteryReward = RPGPlusApplication.database().getAreaMasteryReward(db, pea.mAreaId,
                                    auraLevel - 1);
                            PlayerEnemyActive enemyActive = AreaEnemyManager.peaBuilder(pea.mAreaId, enemy, masteryReward);
                            // The server's health is stored as sent; onPostExecute later restores
                            // zero or negative health to the maximum on its own copy.
                            enemyActive.mHealth = pea.mHealth;
                            enemyActives.add(enemyActive);
                        }
                    } else {
                        for (PlayerEnemyActive enemy : area.mPlayerEnemyActives) {
                            if (enemy.mUniqueId == pea.mUniqueId) {
                                enemy.mHealth = pea.mHealth;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Update player bonuses
        if (metaData.mPlayerBonuses != null) {
            // The keys are normalized bonus names, lowercased with Locale.US. Separate server keys
            // that normalize to the same name merge into one entry.
            Map<String, LocalPlayerBonus> bonusMapTemp = new HashMap<>();
            for (String bonusTypeName : metaData.mPlayerBonuses.keySet()) {
                if (bonusTypeName != null) {
                    final PlayerBonus playerBonus = metaData.mPlayerBonuses.get(bonusTypeName);

                    // Strips the class-buff prefix only when the name is longer than the prefix.
                    // For example, "character_class_buff_attack_up" becomes "attack_up", while a
                    // name equal to the prefix stays as it is.
                    if ("character_class_buff_" != null && bonusTypeName.length() > "character_class_buff_".length()) {
                        String prefix = bonusTypeName.substring(0, "character_class_buff_".length());
                        if (prefix.equals("character_class_buff_")) {
                            bonusTypeName = bonusTypeName.substring("character_class_buff_".length());
                        }
                    }

                    Item otherItem = null;
                    // Only the first carrier id is used to find the carrier's item; the item stays
                    // null when there are no carrier ids or the carrier row has id zero.
                    if (playerBonus != null && playerBonus.mBonusCarrierIds != null && playerBonus.mBonusCarrierIds.size() > 0) {
                        final BonusCarrier bonusCarrier = RPGPlusApplication.database().getBonusCarrier(db, playerBonus.mBonusCarrierIds.get(0));
                        if (bonusCarrier.mId != 0) {
                            otherItem = RPGPlusApplication.database().getItem(db, bonusCarrier.mCarrierId);
                        }
                    }

                    // The bonus type is looked up with the stripped name, before the padding below
                    // changes it.
                    final BonusType bonusType = RPGPlusApplication.database().getBonusTypeByName(db, bonusTypeName);

                    // Pads the key to four underscore-separated parts. For example, "attack_up"
                    // splits into 2 parts and gets "_null" twice, becoming "attack_up_null_null";
                    // names with four or more parts are unchanged.
                    String[] splitName = bonusTypeName.split("_");
                    for (int i = 0; i < (4 - splitName.length); i++) {
                        bonusTypeName += "_null";
                    }

                    // An earlier entry under the same key is folded into this server bonus object,
                    // which is then stored in its place.
                    LocalPlayerBonus localPlayerBonus = bonusMapTemp.get(bonusTypeName.toLowerCase(Locale.US));
                    if (localPlayerBonus != null) {
                        if (playerBonus.mIsIncrease) {
                            // Increases add the earlier bonus's excess over 1, and decreases
                            // subtract its shortfall below 1. For example, 1.2 then 1.1 gives 1.3,
                            // and 0.9 then 0.8 gives 0.7.
                            playerBonus.mMultiplier += (localPlayerBonus.mPlayerBonus.mMultiplier - 1);
                        } else {
                            playerBonus.mMultiplier -= (1 - localPlayerBonus.mPlayerBonus.mMultiplier);
                        }
                        playerBonus.mAmount += localPlayerBonus.mPlayerBonus.mAmount;
                    }
                    // Bonuses whose type row has id zero are never stored, so they are also never
                    // merged into a later entry.
                    if (bonusType.mId != 0) {
                        bonusMapTemp.put(bonusTypeName.toLowerCase(Locale.US), new LocalPlayerBonus(bonusType, playerBonus, otherItem));
                    }
                }
            }
            // The whole rebuilt map is handed over in one call, not entry by entry.
            playerBonusMap.updateBonusMap(bonusMapTemp);
        }

        // Update Unit Skills
        if (metaData.mDeletedUnitSkills != null) {
            // Deletions run before changes, so a skill listed in both ends up present, holding the
            // changed values.
            for (PlayerUnitSkill unitSkill : metaData.mDeletedUnitSkills) {
                playerUnitSkills.remove(unitSkill.mUniqueId);
            }
        }
        if (metaData.mChangedUnitSkills != null) {
            for (PlayerUnitSkill unitSkill : metaData.mChangedUnitSkills) {
                playerUnitSkills.put(unitSkill.mUniqueId, unitSkill);
            }
        }
        // Groups every remaining skill by player item, not only the changed ones. The order inside
        // each list follows HashMap iteration and is not defined.
        for (PlayerUnitSkill pus : playerUnitSkills.values()) {
            UnitSkill unitSkill = RPGPlusApplication.database().getUnitSkill(db, pus.mUnitSkillId);
            if (unitSkill.mId != 0) {
                List<UnitSkill> existing = unitSkillsByItem.get(pus.mPlayerItemId);
                if (existing != null) {
                    existing.add(unitSkill);
                } else {
                    List<UnitSkill> unitSkills = new ArrayList<>();
                    unitSkills.add(unitSkill);
                    unitSkillsByItem.put(pus.mPlayerItemId, unitSkills);
                }
            }
        }
    }

    /**
     * Mirrors applyGoalUpdate but fixes every goal kind to "guild". Here active goals keep
     * whatever requirements and rewards updateFromActiveGoal set, without rebuilding them. A null
     * update leaves every list and queue flag untouched.
     */
    private void applyGuildGoalUpdate(DatabaseAdapter db, GuildGoalSetUpdate goalUpdate) {
        if (goalUpdate == null) {
            return;
        }

        // Cleared before any new goals are staged, so the flag reflects only this update.
        CommandQueue.setRequestInFlight(syncQueue, false);

        // new goals
        if (goalUpdate.mIsNewGoalUnlocked != null && goalUpdate.mIsNewGoalUnlocked) {
            if (goalUpdate.mNewGoals != null) {
                for (ClientNewGuildGoal newGoal : goalUpdate.mNewGoals) {
                    Goal localNewGoal = new Goal();
                    localNewGoal.mIcon = newGoal.mIcon;
                    localNewGoal.mGoalId = newGoal.mId;
                    localNewGoal.mName = newGoal.mName;
                    localNewGoal.mCompletionText = newGoal.mCompletionText;
                    localNewGoal.mFemaleCompletionText = newGoal.mFemaleCompletionText;
                    localNewGoal.mCharacterIcon = newGoal.mCharacterIcon;
                    localNewGoal.setIsClicked(newGoal.mIsClicked);
                    localNewGoal.mBodyText = newGoal.mBodyText;
                    localNewGoal.mRequirements = CommandQueue.buildGoalRequirements(commandQueue, db, newGoal.mRequirements);
                    localNewGoal.mRewards = LocalGoalReward.getLocalGoalRewards(db, newGoal.mRewards);
                    localNewGoal.mGoalChainId = newGoal.mGoalChainId;
                    localNewGoal.mStartDate = newGoal.mStartDate;
                    localNewGoal.mDurationHours = newGoal.mDurationHours;
                    localNewGoal.mRestartGoldCost = newGoal.mRestartHardCurrencyCost;
                    localNewGoal.mRestartMoneyCost = newGoal.mRestartSoftCurrencyCost;
                    localNewGoal.mRestartRespectCost = newGoal.mRestartFightCurrencyCost;
                    localNewGoal.mIsExpired = false;
                    localNewGoal.mGoalKind = "guild";
                    // Raised once per staged goal, so the flag ends true if at least one new guild
                    // goal exists.
                    CommandQueue.setRequestInFlight(syncQueue, true);
                    newGoals.add(localNewGoal);
                }

                // A single container with a fixed arrow type constant is sent after the loop, even
                // when the list is empty. onPostExecute sends one more for each staged new goal.
                GoalContainer container = new GoalContainer();
                container.mArrowType = 2130837510;

                RPGPlusApplication.controller().notifyObservers(container);
            }
        }

        // active goals
        if (goalUpdate.mActiveGoals != null && !goalUpdate.mActiveGoals.isEmpty()) {
            for (ClientActiveGuildGoal activeGoal : goalUpdate.mActiveGoals) {
                if (activeGoal.mRequirements != null) {
                    Goal localActiveGoal = new Goal();
                    // If updateFromActiveGoal marks the goal expired, commandQueue's flag is
                    // raised. The expiry is then cleared, so no staged active goal is ever marked
                    // expired.
                    localActiveGoal.updateFromActiveGoal(db, activeGoal, false);
                    if (localActiveGoal.mIsExpired) {
                        CommandQueue.setRequestInFlight(commandQueue, true);
                    }

                    localActiveGoal.mIsExpired = false;
                    activeGoals.add(localActiveGoal);
                }
            }
        }

        // expired goals
        if (goalUpdate.mExpiredGoals != null && !goalUpdate.mExpiredGoals.isEmpty()) {
            for (ClientExpiredGuildGoal expiredGoal : goalUpdate.mExpiredGoals) {
                // Expired goals without requirements are skipped. The completion texts are filled
                // from the expiration texts, and the start date and duration are blanked.
                if (expiredGoal.mRequirements != null) {
                    Goal localExpiredGoal = new Goal();
                    localExpiredGoal.mName = expiredGoal.mName;
                    localExpiredGoal.mGoalId = expiredGoal.mGoalId;
                    localExpiredGoal.mCompletionText = expiredGoal.mExpirationText;
                    localExpiredGoal.mFemaleCompletionText = expiredGoal.mFemaleExpirationText;
                    localExpiredGoal.mCharacterIcon = expiredGoal.mCharacterIcon;
                    localExpiredGoal.setIsClicked(expiredGoal.mIsClicked);
                    localExpiredGoal.mRequirements = CommandQueue.buildGoalRequirements(commandQueue, db, expiredGoal.mRequirements);
                    localExpiredGoal.mRewards = LocalGoalReward.getLocalGoalRewards(db, expiredGoal.mRewards);
                    localExpiredGoal.mGoalChainId = expiredGoal.mGoalChainId;
                    localExpiredGoal.mRestartGoldCost = expiredGoal.mRestartHardCurrencyCost;
                    localExpiredGoal.mRestartMoneyCost = expiredGoal.mRestartSoftCurrencyCost;
                    localExpiredGoal.mRestartRespectCost = expiredGoal.mRestartFightCurrencyCost;
                    localExpiredGoal.mExpirationText = expiredGoal.mExpirationText;
                    localExpiredGoal.mFemaleExpirationText = expiredGoal.mFemaleExpirationText;
                    localExpiredGoal.mIcon = expiredGoal.mIcon;
                    localExpiredGoal.mStartDate = "";
                    localExpiredGoal.mDurationHours = 0;
                    localExpiredGoal.mIsExpired = true;
                    localExpiredGoal.mGoalKind = "guild";
                    expiredGoals.add(localExpiredGoal);
                }
            }
        }

        // completed goals
        if (goalUpdate.mCompletedGoals != null && !goalUpdate.mCompletedGoals.isEmpty()) {
            for (CompletedGuildGoal completedGoal : goalUpdate.mCompletedGoals) {
                // Completed goals have no requirements filter and are built directly by the Goal
                // constructor that takes a completed goal.
                completedGoals.add(new Goal(completedGoal, CommandQueue.buildGoalRequirements(commandQueue, db, completedGoal.mRequirements),
                        LocalGoalReward.getLocalGoalRewards(db, completedGoal.mRewards)));
            }
        }

        // Chains with their rewards resolved. onPostExecute replaces the whole chain map with
        // these, so chains missing from the response disappear.
        if (goalUpdate.mGoalChains != null && !goalUpdate.mGoalChains.isEmpty()) {
            for (GoalChain gC : goalUpdate.mGoalChains) {
                List<LocalGoalReward> chReward = LocalGoalReward.getLocalGoalRewards(db, gC.mRewards);
                LocalGoalChain lgc = new LocalGoalChain(gC, chReward);
                goalChains.add(lgc);
            }
        }
    }

    /**
     * Stages individual goals, taking each goal's kind from the server object. A null update
     * returns before touching syncQueue's flag or any list.
     */
    private void applyGoalUpdate(DatabaseAdapter db, GoalSetUpdate goalUpdate) {
        if (goalUpdate == null) {
            return;
        }

        // Cleared first, so only new goals in this update can raise it again.
        CommandQueue.setRequestInFlight(syncQueue, false);

        // new goals
        if (goalUpdate.mIsNewGoalUnlocked != null && goalUpdate.mIsNewGoalUnlocked) {
            if (goalUpdate.mNewGoals != null) {
                for (ClientNewGoal newGoal : goalUpdate.mNewGoals) {
                    Goal localNewGoal = new Goal();
                    localNewGoal.mIcon = newGoal.mIcon;
                    localNewGoal.mGoalId = newGoal.mId;
                    localNewGoal.mName = newGoal.mName;
                    localNewGoal.mCompletionText = newGoal.mCompletionText;
                    localNewGoal.mFemaleCompletionText = newGoal.mFemaleCompletionText;
                    localNewGoal.mCharacterIcon = newGoal.mCharacterIcon;
                    localNewGoal.setIsClicked(newGoal.mIsClicked);
                    localNewGoal.mBodyText = newGoal.mBodyText;
                    localNewGoal.mRequirements = CommandQueue.buildGoalRequirements(commandQueue, db, newGoal.mRequirements);
                    localNewGoal.mRewards = LocalGoalReward.getLocalGoalRewards(db, newGoal.mRewards);
                    localNewGoal.mGoalChainId = newGoal.mGoalChainId;
                    localNewGoal.mStartDate = newGoal.mStartDate;
                    localNewGoal.mDurationHours = newGoal.mDurationHours;
                    localNewGoal.mRestartGoldCost = newGoal.mRestartHardCurrencyCost;
                    localNewGoal.mRestartMoneyCost = newGoal.mRestartSoftCurrencyCost;
                    localNewGoal.mRestartRespectCost = newGoal.mRestartFightCurrencyCost;
                    localNewGoal.mIsExpired = false;
                    localNewGoal.mGoalKind = newGoal.mGoalKind;
                    // Raised for every staged new goal; the guild helper, when it runs after this
                    // one, clears it again.
                    CommandQueue.setRequestInFlight(syncQueue, true);
                    newGoals.add(localNewGoal);
                }

                GoalContainer container = new GoalContainer();
                container.mArrowType = 2130837510;

                RPGPlusApplication.controller().notifyObservers(container);
            }
        }

        // active goals
        if (goalUpdate.mActiveGoals != null && !goalUpdate.mActiveGoals.isEmpty()) {
            for (ClientActiveGoal activeGoal : goalUpdate.mActiveGoals) {
                if (activeGoal.mRequirements != null) {
                    Goal localActiveGoal = new Goal();
                    localActiveGoal.updateFromActiveGoal(db, activeGoal, false);
                    // Requirements and rewards are rebuilt after updateFromActiveGoal, so these
                    // values are the ones the staged goal keeps.
                    localActiveGoal.mRequirements = CommandQueue.buildGoalRequirements(commandQueue, db, activeGoal.mRequirements);
                    localActiveGoal.mRewards = LocalGoalReward.getLocalGoalRewards(db, activeGoal.mRewards);
                    if (localActiveGoal.mIsExpired) {
                        CommandQueue.setRequestInFlight(commandQueue, true);
                    }

                    // Expiry is cleared after being checked, so no staged active goal is ever
                    // marked expired.
                    localActiveGoal.mIsExpired = false;
                    activeGoals.add(localActiveGoal);
                }
            }
        }

        // expired goals
        if (goalUpdate.mExpiredGoals != null && !goalUpdate.mExpiredGoals.isEmpty()) {
            for (ClientExpiredGoal expiredGoal : goalUpdate.mExpiredGoals) {
                // Expired goals without requirements are skipped.
                if (expiredGoal.mRequirements != null) {
                    Goal localExpiredGoal = new Goal();
                    localExpiredGoal.mName = expiredGoal.mName;
                    localExpiredGoal.mGoalId = expiredGoal.mGoalId;
                    localExpiredGoal.mCompletionText = expiredGoal.mExpirationText;
                    localExpiredGoal.mFemaleCompletionText = expiredGoal.mFemaleExpirationText;
                    localExpiredGoal.mCharacterIcon = expiredGoal.mCharacterIcon;
                    localExpiredGoal.setIsClicked(expiredGoal.mIsClicked);
                    localExpiredGoal.mRequirements = CommandQueue.buildGoalRequirements(commandQueue, db, expiredGoal.mRequirements);
                    localExpiredGoal.mRewards = LocalGoalReward.getLocalGoalRewards(db, expiredGoal.mRewards);
                    localExpiredGoal.mGoalChainId = expiredGoal.mGoalChainId;
                    localExpiredGoal.mRestartGoldCost = expiredGoal.mRestartHardCurrencyCost;
                    localExpiredGoal.mRestartMoneyCost = expiredGoal.mRestartSoftCurrencyCost;
                    localExpiredGoal.mRestartRespectCost = expiredGoal.mRestartFightCurrencyCost;
                    localExpiredGoal.mExpirationText = expiredGoal.mExpirationText;
                    localExpiredGoal.mFemaleExpirationText = expiredGoal.mFemaleExpirationText;
                    localExpiredGoal.mIcon = expiredGoal.mIcon;
                    // Expired goals carry an empty start date and zero duration.
                    localExpiredGoal.mStartDate = "";
                    localExpiredGoal.mDurationHours = 0;
                    localExpiredGoal.mIsExpired = true;
                    localExpiredGoal.mGoalKind = expiredGoal.mGoalKind;
                    expiredGoals.add(localExpiredGoal);
                }
            }
        }

        // completed goals
        if (goalUpdate.mCompletedGoals != null && !goalUpdate.mCompletedGoals.isEmpty()) {
            for (CompletedGoal completedGoal : goalUpdate.mCompletedGoals) {
                completedGoals.add(new Goal(completedGoal, CommandQueue.buildGoalRequirements(commandQueue, db, completedGoal.mRequirements),
                        LocalGoalReward.getLocalGoalRewards(db, completedGoal.mRewards)));
            }
        }

        if (goalUpdate.mGoalChains != null && !goalUpdate.mGoalChains.isEmpty()) {
            for (GoalChain gC : goalUpdate.mGoalChains) {
                List<LocalGoalReward> chReward = LocalGoalReward.getLocalGoalRewards(db, gC.mRewards);
                LocalGoalChain lgc = new LocalGoalChain(gC, chReward);
                goalChains.add(lgc);
            }
        }
    }

    /**
     * Applies the staged state: player data, the sequence number, goals, chains, pruning, items,
     * inventory, area actives, command responses and unit skills. The request listener is called
     * last, after everything else.
     */
    @Override
    protected void onPostExecute() {
        super.onPostExecute();
        Metadata lastMetaData = serverResponse.mMetaData;
        ActivePlayer activePlayer = RPGPlusApplication.gameModel().mActivePlayer;
        // The hash check gates only the level cache, the player fields, the analytics common info
        // and the bonuses. Goals, items, inventory and area data are applied even on a mismatch.
        boolean validPlayerMD5 = PlayerMd5Generator.doesPlayerMD5Match(lastMetaData.mPlayerHash, lastMetaData.mPlayer);

        List<Integer> activeGuildGoalIDs = new ArrayList<>();
        List<Integer> activeIndividualGoalIDs = new ArrayList<>();

        if (validPlayerMD5) {
            activePlayer.updateLevelCache(levels);
            activePlayer.updateFromPlayer(lastMetaData.mPlayer);
            if (RPGPlusApplication.getAnalytics() != null) {
                RPGPlusApplication.getAnalytics().setCommonInfo();
            }

            if (playerBonusMap != null) {
                RPGPlusApplication.gameModel().mActivePlayer.updatePlayerBonusMap(playerBonusMap);
            }
        } else {
            ServerLog.error("", "ERROR: Validation failure for player md5");
        }

        // The sequence number is set while holding the lock on the pending-command collection, so
        // it is serialized with other code that locks that object. It is set whether or not the
        // hash matched.
        synchronized (CommandQueue.getPendingCommands(syncQueue)) {
            CommandQueue.setSequenceNumber(syncQueue, lastMetaData.mPlayer.mServerSequenceNum);
        }

        // Each staged new goal raises commandQueue's flag, is stored under its id and gets its own
        // observer notification.
        for (Goal newGoal : newGoals) {
            CommandQueue.setRequestInFlight(commandQueue, true);
            RPGPlusApplication.gameModel().putGoal(newGoal, newGoal.mGoalId);

            GoalContainer container = new GoalContainer();
            container.mArrowType = 2130837510;

            RPGPlusApplication.controller().notifyObservers(container);
        }

        for (Goal activeGoal : activeGoals) {
            // Looks up the goal by id and kind. An unknown goal raises the flag and the staged
            // goal is stored as is. A known one is updated field by field and stored, so any code
            // holding that object sees the new values.
            final Goal localCopyOfGoal = RPGPlusApplication.gameModel().getGoal(activeGoal.mGoalId, activeGoal.mGoalKind);
            if (localCopyOfGoal == null) {
                CommandQueue.setRequestInFlight(commandQueue, true);
            } else {
                Goal goal = localCopyOfGoal;

                goal.mName = activeGoal.mName;
                goal.mGoalId = activeGoal.mGoalId;
                goal.mBodyText = activeGoal.mBodyText;
                goal.mCompletionText = activeGoal.mCompletionText;
                goal.mFemaleCompletionText = activeGoal.mFemaleCompletionText;
                goal.mCharacterIcon = activeGoal.mCharacterIcon;
                goal.setIsClicked(activeGoal.getIsClicked());
                goal.mGoalChainId = activeGoal.mGoalChainId;
                goal.mStartDate = activeGoal.mStartDate;
                goal.mDurationHours = activeGoal.mDurationHours;
                goal.mRestartGoldCost = activeGoal.mRestartGoldCost;
                goal.mRestartMoneyCost = activeGoal.mRestartMoneyCost;
                goal.mRestartRespectCost = activeGoal.mRestartRespectCost;
                goal.mIsExpired = false;
                goal.mRequirements = activeGoal.mRequirements;
                goal.mRewards = activeGoal.mRewards;
                goal.mGoalKind = activeGoal.mGoalKind;
                activeGoal = goal;
            }

            // Collects active ids by kind for the pruning loops below.
            if (activeGoal.mGoalKind.equals("guild")) {
                activeGuildGoalIDs.add(activeGoal.mGoalId);
            } else {
                activeIndividualGoalIDs.add(activeGoal.mGoalId);
            }

            RPGPlusApplication.gameModel().putGoal(activeGoal, activeGoal.mGoalId);
        }

        for (Goal expiredGoal : expiredGoals) {
            // Raises the flag when the goal is unknown locally or its local copy is not yet
            // expired. In either case the staged expired goal is then stored under that id.
            final Goal localCopyOfGoal = RPGPlusApplication.gameModel().getGoal(expiredGoal.mGoalId, expiredGoal.mGoalKind);
            final Goal localFinalCopy = localCopyOfGoal;
            if (localFinalCopy == null) {
                CommandQueue.setRequestInFlight(commandQueue, true);
            } else if (!localFinalCopy.mIsExpired) {
                CommandQueue.setRequestInFlight(commandQueue, true);
            }

            RPGPlusApplication.gameModel().putGoal(expiredGoal, expiredGoal.mGoalId);
        }

        for (Goal completedGoal : completedGoals) {
            final Goal localCopyOfGoal = RPGPlusApplication.gameModel().getGoal(completedGoal.mGoalId, completedGoal.mGoalKind);
            // Prefers the local goal object when one exists, so completeGoal and the notification
            // act on the instance already held by the game model.
            Goal goal = completedGoal;

            if (localCopyOfGoal != null) {
                goal = localCopyOfGoal;
            }

            goal.completeGoal();

            GoalContainer container = new GoalContainer();
            container.mGoal = goal;

            RPGPlusApplication.controller().notifyObservers(container);

            RPGPlusApplication.gameModel().putGoal(goal, goal.mGoalId);
        }

        // Built from scratch on every response and assigned in one step. With an empty chain list
        // the model gets an empty map, and for duplicate chain ids the last one wins.
        Map<Integer, LocalGoalChain> goalChainMap = new SafeConcurrentHashMap<>();
        for (LocalGoalChain lgc : goalChains) {
            goalChainMap.put(lgc.mId, lgc);
        }
        RPGPlusApplication.gameModel().mGoalChains = goalChainMap;

        // Drops guild goals that are missing from this response's active list, unless they are
        // complete or expired.
        for (int goalId : RPGPlusApplication.gameModel().getGuildGoals().keySet()) {
            if (!activeGuildGoalIDs.contains(goalId)) {
                if (!RPGPlusApplication.gameModel().getGuildGoals().get(goalId).mIsComplete && !RPGPlusApplication.gameModel().getGuildGoals().get(goalId).mIsExpired) {
                    RPGPlusApplication.gameModel().getGuildGoals().remove(goalId);
                }
            }
        }

        // Applies the same pruning to individual goals, using the active individual ids.
        for (int goalId : RPGPlusApplication.gameModel().getIndividualGoals().keySet()) {
            if (!activeIndividualGoalIDs.contains(goalId)) {
                if (!RPGPlusApplication.gameModel().getIndividualGoals().get(goalId).mIsComplete && !RPGPlusApplication.gameModel().getIndividualGoals().get(goalId).mIsExpired) {
                    RPGPlusApplication.gameModel().getIndividualGoals().remove(goalId);
                }
            }
        }

        // The area refresh runs only when some earlier step raised commandQueue's flag.
        if (CommandQueue.isRequestInFlight(commandQueue)) {
            RPGPlusApplication.controller().updateArea();
        }

        if (lastMetaData.mDeletedPlayerItems != null) {
            // A deleted item is removed both from the player's items and from the selection.
            for (PlayerItem item : lastMetaData.mDeletedPlayerItems) {
                activePlayer.removePlayerItem(item.mId);
                activePlayer.removeSelectedPlayerItem(item.mId);
            }
        }

        for (LocalPlayerItem playerItem : changedPlayerItems) {
            // The selection is synced to isSelectItem before the item is replaced.
            if (activePlayer.isSelectItem(playerItem.getPlayerItem().mId)) {
                activePlayer.addSelectedPlayerItem(playerItem.getPlayerItem().mId);
            } else {
                activePlayer.removeSelectedPlayerItem(playerItem.getPlayerItem().mId);
            }

            activePlayer.setPlayerItem(playerItem);
        }

        for (LocalPlayerInventoryItem item : inventoryItems) {
            activePlayer.setInventoryOrReserve(item);
        }

        // Crates are replaced as a whole list, while buildings, props and consumables below are
        // set per entry.
        activePlayer.setPlayerInventoryCrates(inventoryCrates);

        for (LocalPlayerInventoryBuilding building : inventoryBuildings) {
            activePlayer.setPlayerInventoryBuildingsQty(building);
        }

        for (LocalPlayerInventoryProp prop : inventoryProps) {
            activePlayer.setPlayerInventoryPropsQty(prop);
        }

        for (LocalConsumable consumable : consumables) {
            activePlayer.setPlayerInventoryConsumableQty(consumable);
        }

        // Update Server Data (building health and enemy health)
        PVEWorld pveWorld = RPGPlusApplication.gameModel().getPVEWorld();
        // Building actives staged in the background phase for areas that were empty are appended
        // now.
        for (PlayerBuildingActive buildingActive : buildingActives) {
            AreaCommand area = pveWorld.getAreaById(buildingActive.mAreaId);
            area.mPlayerBuildingActives.add(buildingActive);
        }
        for (PlayerEnemyActive enemyActive : enemyActives) {
            AreaCommand area = pveWorld.getAreaById(enemyActive.mAreaId);

            // Each enemy is added as a copy. A health value of zero or less is reset to the
            // maximum; for example, health 0 with maximum 50 becomes 50.
            PlayerEnemyActive localCopy = new PlayerEnemyActive(enemyActive);
            if (localCopy.mHealth <= 0) {
                localCopy.mHealth = localCopy.mMaxHealth;
            }
            area.mPlayerEnemyActives.add(localCopy);
        }

        // Observers are notified with null only when commandQueue's flag is raised.
        if (CommandQueue.isRequestInFlight(commandQueue)) {
            RPGPlusApplication.controller().notifyObservers(null);
        }

        if (serverResponse.mServerResultList != null) {
            // Command results are processed only after the new state has been applied.
            CommandQueue.processCommandResponses(commandQueue, serverResponse.mServerResultList);
        }

        // Replaces the player's unit skills with the copy edited in doInBackground, together with
        // the per-item grouping.
        activePlayer.setPlayerUnitSkills(playerUnitSkills);
        activePlayer.setUnitSkillsForLocalPlayerItem(unitSkillsByItem);

        // The listener gets the raw response after all local state has been updated.
        if (request.mRequestReturnedListener != null) {
            request.mRequestReturnedListener.onResponseReceived(serverResponse);
        }
    }
}
