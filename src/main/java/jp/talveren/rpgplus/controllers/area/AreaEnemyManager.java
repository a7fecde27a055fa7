/*
 * Keeps the enemy population of one map area. It loads the player's active enemies and the area's
 * spawn table from the database, and filters the spawns by goal and item requirements into an
 * active list plus per-spawn fill limits. It tracks how many live models belong to each spawn,
 * creates new models by filling spawns up to their limits or by weighted random choice, and then
 * builds stationary or moving displays that it places on the grid and scene.
 * loadEnemiesFromAreaCommandActives must run before spawnMinimumEnemy, because spawnLimits stays
 * null until loadFilteredSpawns has run.
 */
package jp.talveren.rpgplus.controllers.area;

import android.util.SparseIntArray;

import com.funzio.pure2D.Scene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.databaserow.Enemy;
import jp.talveren.rpgplus.data.databaserow.EnemyRequirement;
import jp.talveren.rpgplus.data.databaserow.EnemySpawn;
import jp.talveren.rpgplus.data.json.PlayerEnemyActive;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.displays.MovingEnemyDisplay;
import jp.talveren.rpgplus.displays.StationaryEnemyDisplay;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.area.GuildEnemyModel;
import jp.talveren.rpgplus.models.area.MapGrid;
import jp.talveren.rpgplus.models.area.PlayerEnemyModel;
import jp.talveren.rpgplus.models.job.LootCloud;
import jp.talveren.rpgplus.utils.SafeConcurrentList;

public class AreaEnemyManager {

    private static final String TAG = AreaEnemyManager.class.getSimpleName();
    /**
     * Displays built so far, bosses included. createCharacterEnemies assumes the first non-boss
     * displays match the first entries of enemyModels in order.
     */
    private final SafeConcurrentList<EnemyDisplay> characters = new SafeConcurrentList<>();
    /**
     * Live model count per spawn, keyed by the EnemySpawn objects of activeSpawns. A missing key
     * reads as zero through getSpawnCount.
     */
    private final Map<EnemySpawn, Integer> spawnCounts = new HashMap<>();
    /**
     * One model per live enemy, whether or not it has a display yet. The spawn methods append
     * here, and createCharacterEnemies turns the tail into displays.
     */
    private final SafeConcurrentList<PlayerEnemyModel> enemyModels = new SafeConcurrentList<>();
    /**
     * Set on load and used both to match area-specific requirements and to stamp new actives in
     * peaBuilder.
     */
    private int areaId;
    /**
     * All spawns in this area.
     */
    private SafeConcurrentList<EnemySpawn> allSpawns = new SafeConcurrentList<>();

    /**
     * The spawns that have passed all spawn requirements.
     */
    private SafeConcurrentList<EnemySpawn> activeSpawns = new SafeConcurrentList<>();

    /**
     * The minimum number of enemies to spawn for each spawn.
     */
    private Map<EnemySpawn, Integer> spawnLimits;

    /**
     * Clears displays, counts and both spawn lists. enemyModels and spawnLimits are not touched
     * here.
     */
    public void cleanUp() {
        characters.clear();
        spawnCounts.clear();
        allSpawns.clear();
        activeSpawns.clear();
    }

    /**
     * Loads enemies and spawns. Requirement filtering of the spawns happens here as well.
     */
    public void loadEnemiesFromAreaCommandActives(DatabaseAdapter adapter, int areaId,
                                                  SafeConcurrentList<PlayerEnemyActive> playerEnemyActives) {
        // Stored before filtering, because loadFilteredSpawns compares each requirement's area id
        // against it.
        this.areaId = areaId;

        if (playerEnemyActives != null) {
            // pair each player enemy active with its enemy
            List<Integer> enemyIds = new ArrayList<>();
            // Collects ids first so that every enemy row comes from one batched lookup instead of
            // one query per active.
            for (PlayerEnemyActive pea : playerEnemyActives) {
                enemyIds.add(pea.mEnemyId);
            }

            Map<Integer, Enemy> playerActiveEnemies = RPGPlusApplication.database().getEnemiesByIds(adapter, enemyIds);

            for (PlayerEnemyActive pea : playerEnemyActives) {
                // An id with no row in the returned map gives the model a null enemy.
                enemyModels.add(new PlayerEnemyModel(pea, playerActiveEnemies.get(pea.mEnemyId)));
            }
        }

        // All spawns in this area, before filtering
        allSpawns = new SafeConcurrentList<>(RPGPlusApplication.database().getEnemySpawns(adapter, areaId, true));

        // Filter all spawns first so we know what we can spawn
        activeSpawns = loadFilteredSpawns(adapter);

        // update spawncounts
        for (EnemySpawn spawn : activeSpawns) {
            // Seeds counts from existing actives. For example, two actives with enemy id 7 and an
            // active spawn for id 7 give that spawn a count of 2. Actives whose enemy has no
            // active spawn are not counted, and two spawns sharing an enemy id both receive the
            // count.
            for (PlayerEnemyModel model : enemyModels) {
                if (model.playerEnemyActive.mEnemyId == spawn.mEnemyId) {
                    incrementSpawnCount(spawn);
                }
            }
        }

    }

    /**
     * Recomputes activeSpawns and spawnLimits from the already loaded allSpawns against current
     * goals and items. Counts and models stay as they are.
     */
    public void setUpFilteredEnemiesOnly(DatabaseAdapter adapter) {
        activeSpawns = loadFilteredSpawns(adapter);
    }

    public SafeConcurrentList<EnemyDisplay> getCharacters() {
        return characters;
    }

    public int getCharacterListSize() {
        return characters.size();
    }

    /**
     * Bosses are skipped because their displays come from createCharacterEnemyBoss rather than
     * from the enemyModels tail.
     */
    public int getCharacterListSizeWithoutBosses() {
        int res = 0;
        for (EnemyDisplay character : characters) {
            if (!character.mEnemyModel.isBoss()) {
                res++;
            }
        }
        return res;
    }

    public EnemyDisplay getCharacter(int _index) {
        return characters.get(_index);
    }

    /**
     * The current player enemy actives, pulled directly from the existing PlayerEnemyModel objects.
     */
    public SafeConcurrentList<PlayerEnemyActive> getPlayerEnemyActives() {
        // A new list on each call, filled with the same active objects the models hold, so edits
        // to an element reach the model.
        SafeConcurrentList<PlayerEnemyActive> res = new SafeConcurrentList<>();
        for (PlayerEnemyModel model : enemyModels) {
            res.add(model.playerEnemyActive);
        }
        return res;
    }

    public int getEnemyActivesSize() {
        return enemyModels.size();
    }

    /**
     * This is the difference in sizes between the enemy models and the non-boss characters
     */
    public int getDeltaEnemySize() {
        // Number of models still waiting for a display; for example 5 models and 3 non-boss
        // displays give 2.
        return enemyModels.size() - getCharacterListSizeWithoutBosses();
    }

    /**
     * Remove and cleanup an EnemyDisplay
     */
    public void removeNPC(final EnemyDisplay npc) {
        // Detach the display object on the scene's event queue
        Scene scene = npc.getScene();
        // A display with no scene was never attached, so only the bookkeeping below is needed.
        // Otherwise detaching is deferred while the list updates below happen at once.
        if (scene != null) {
            scene.queueEvent(new Runnable() {

                @Override
                public void run() {
                    npc.removeFromParent();
                }
            });
        }
        // Model, display and spawn count are dropped together so the index pairing used by
        // createCharacterEnemies stays consistent.
        enemyModels.remove(npc.mEnemyModel);
        removeDisplay(npc);

        // Also takes the display out of the shared map model.
        RPGPlusApplication.mapModel().remove(npc);
    }

    private void removeDisplay(EnemyDisplay npc) {
        characters.remove(npc);

        // Only the first active spawn with a matching enemy id is decremented. If none matches, no
        // count changes.
        for (EnemySpawn spawn : activeSpawns) {
            if (spawn.mEnemyId == npc.mEnemyModel.playerEnemyActive.mEnemyId) {
                decrementSpawnCount(spawn);
                break;
            }
        }
    }

    /**
     * Create displays for the enemy models that don't have one yet
     */
    public SafeConcurrentList<EnemyDisplay> createCharacterEnemies(DatabaseAdapter databaseAdapter, final MapScene scene, MapGrid areaGrid,
                                                                   boolean respawning) {
        // Starts at the non-boss display count, treating earlier models as already shown. For
        // example, 4 models and 2 non-boss displays create displays for indices 2 and 3. The loop
        // bound is read each pass, but placeCharacter grows characters rather than enemyModels.
        for (int i = getCharacterListSizeWithoutBosses(); i < enemyModels.size(); i++) {
            PlayerEnemyModel pea = enemyModels.get(i);
            Enemy enemy = pea.enemy;
            LootCloud lootCloud = LootCloud.createLootCloud(databaseAdapter, enemy.mId, "enemy");
            EnemyDisplay character;
            // A move speed of zero selects the stationary display; any other value selects the
            // moving one.
            if (enemy.mMoveSpeed == 0) {
                character = new StationaryEnemyDisplay(pea, lootCloud);
            } else {
                character = new MovingEnemyDisplay(pea, lootCloud);
            }

            placeCharacter(character, scene, areaGrid, respawning);
        }

        // Returns the whole display list, not only the displays made in this call.
        return characters;
    }

    public EnemyDisplay createCharacterEnemyBoss(DatabaseAdapter databaseAdapter, PlayerEnemyModel model, final MapScene scene, MapGrid areaGrid,
                                                 AreaMasteryReward mCurrentAreaMasteryReward, boolean respawning) {
        GuildEnemyModel guildEnemyModel = model.guildEnemyModel;
        Enemy enemy = model.enemy;

        // subtract the guild's total progress from the boss health
        model.playerEnemyActive.mHealth -= guildEnemyModel.totalProgress;

        LootCloud lootCloud = LootCloud.createLootCloud(databaseAdapter, enemy.mId, "enemy");
        EnemyDisplay character;
        if (enemy.mMoveSpeed == 0) {
            character = new StationaryEnemyDisplay(model, lootCloud);
        } else {
            character = new MovingEnemyDisplay(model, lootCloud);
        }

        placeCharacter(character, scene, areaGrid, respawning);

        return character;
    }

    public EnemyDisplay createCharacterEnemyTutorial(DatabaseAdapter databaseAdapter, int enemyId, final MapScene scene, AreaMasteryReward mCurrentAreaMasteryReward,
                                                     MapGrid areaGrid, boolean respawning) {
        // Builds a fresh full-health active rather than loading one, so the tutorial enemy has no
        // server state.
        Enemy enemy = RPGPlusApplication.database().getEnemy(databaseAdapter, enemyId);
        PlayerEnemyActive pea = peaBuilder(this.areaId, enemy, mCurrentAreaMasteryReward);
        LootCloud lootCloud = LootCloud.createLootCloud(databaseAdapter, enemy.mId, "enemy");

        PlayerEnemyModel model = new PlayerEnemyModel(pea, enemy);

        EnemyDisplay character;
        if (enemy.mMoveSpeed == 0) {
            character = new StationaryEnemyDisplay(model, lootCloud);
        } else {
            character = new MovingEnemyDisplay(model, lootCloud);
        }

        placeCharacter(character, scene, areaGrid, respawning);

        // The tutorial model replaces every existing model. Displays and spawn counts are left
        // untouched.
        enemyModels.clear();
        enemyModels.add(model);

        return character;
    }

    private void placeCharacter(EnemyDisplay character, final MapScene scene, MapGrid areaGrid, boolean respawning) {

        // Restoring health here covers loaded actives, and covers bosses whose guild progress
        // exceeded their health.
        if (character.mEnemyModel.playerEnemyActive.mHealth <= 0) {
            // Setting health back to full health if it is depleted
            character.mEnemyModel.playerEnemyActive.mHealth = character.mEnemyModel.playerEnemyActive.mMaxHealth;
        }
        characters.add(character);
        // Placed on the grid right away; only attaching it to the layer is deferred when
        // respawning.
        character.placeOnMap(areaGrid, respawning);

        // When respawning, add the display to the map layer on the scene's event queue
        if (respawning) {
            final EnemyDisplay newCharacter = character;
            // Without respawning, the display is not attached to any layer here.
            scene.queueEvent(new Runnable() {

                @Override
                public void run() {
                    newCharacter.setAutoUpdateBounds(true);
                    // The child is still added even when the layer has no scene yet; the case is
                    // only logged.
                    if (scene.mMapLayer.getScene() == null) {
                        ServerLog.error("Pure2D", "@Dana Added children to MapLayer before adding MapLayer to the MapScene");
                    }
                    scene.mMapLayer.addChild(newCharacter);
                }
            });
        }
    }

    /**
     * Never goes below zero. A spawn with no entry stays absent and returns 0.
     */
    private int decrementSpawnCount(EnemySpawn spawn) {
        int spawnCount = getSpawnCount(spawn);
        if (spawnCount > 0) {
            spawnCount--;
            spawnCounts.put(spawn, spawnCount);
        }
        return spawnCount;
    }

    private int getSpawnCount(EnemySpawn spawn) {
        int spawnCount = 0;
        if (spawnCounts.containsKey(spawn)) {
            spawnCount = spawnCounts.get(spawn);
        }
        return spawnCount;
    }

    /**
     * Helper method which will pick a spawn from the spawns available for the area, respecting
     * maximum spawn counts and the weight of each spawn
     */
    private EnemySpawn pickRandomSpawn() {
        EnemySpawn randomSpawn = null;
        if (activeSpawns != null && activeSpawns.size() != 0) {
            List<EnemySpawn> candidateSpawns = new ArrayList<>();
            List<Integer> candidateSpawnWeights = new ArrayList<>();
            int totalWeight = 0;
            for (EnemySpawn spawn : activeSpawns) {
                int spawnCount = getSpawnCount(spawn);
                // Slots left for this spawn; for example a maximum of 3 with 3 alive leaves 0, so
                // the spawn is skipped.
                int maxSpawns = spawn.mMaxAllowed - spawnCount;
                // A maximum of zero means no cap, so such a spawn stays a candidate at any count.
                if (maxSpawns > 0 || spawn.mMaxAllowed == 0) {
                    candidateSpawns.add(spawn);
                    candidateSpawnWeights.add(spawn.mSpawnWeight);
                    totalWeight += spawn.mSpawnWeight;
                }
            }
            // if there are no candidate spawns return null
            if (candidateSpawns.size() == 0) {
                randomSpawn = null;
            } else {
                // Weights are passed in candidate order, so the returned index maps straight back
                // to candidateSpawns. A -1 (all weights zero) is turned into no spawn.
                int chosenIndex = pickWeightedIndex(candidateSpawnWeights.toArray(new Integer[0]), totalWeight);
                randomSpawn = chosenIndex == -1 ? null : candidateSpawns.get(chosenIndex);
            }
        }
        return randomSpawn;
    }


    /**
     * Returns a random index from the given weights and sum
     *
     * @param weights - The weights of the choices to pick a random index from
     * @param sum     - The sum of all of the weights
     * @return A weighted random index chosen from the given weights, or -1 if the sum is not positive
     */
    private int pickWeightedIndex(Integer[] weights, int sum) {
        // Each index owns the range [wLow, wHigh) on the line from 0 to sum. For weights [2,0,5]
        // with sum 7, a draw of 4 passes index 0 (range 0-2) and index 1 (empty range), then lands
        // in index 2 (range 2-7). Zero-weight entries can never be chosen.
        int selectedHat = 0;
        if (sum > 0) {
            int selectFrom = new Random().nextInt(sum);
            // This value remains only if no range contains the draw.
            selectedHat = weights.length;
            for (int i = 0, sizeI = weights.length, wLow = 0; i < sizeI; wLow += weights[i], i++) {
                int wHigh = wLow + weights[i];
                if (wHigh > selectFrom) {
                    selectedHat = i;
                    break;
                }
            }
        } else {
            // A zero or negative sum cannot seed nextInt, so -1 signals that nothing can be
            // picked.
            selectedHat = -1;
        }
        return selectedHat;
    }

    /**
     * Takes all enemy spawns and the player's progress to build a list of spawns which the player is allowed to see.
     * spawnLimits is filled here with how many of each spawn should be spawned now.
     */
    private SafeConcurrentList<EnemySpawn> loadFilteredSpawns(DatabaseAdapter adapter) {

        // Needed only for item-quantity checks in hasRequiredItems.
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;

        SafeConcurrentList<EnemySpawn> res = new SafeConcurrentList<>();
        // Rebuilt on each call. Only spawns with at least one requirement for this area get an
        // entry, so spawns without rules are active but never prefilled by spawnMinimumEnemy.
        spawnLimits = new HashMap<>();

        for (EnemySpawn spawn : allSpawns) {
            List<EnemyRequirement> spawnRules = RPGPlusApplication.database().getEnemyRequirements(adapter, spawn.mEnemyId, true);
            if (spawnRules != null && spawnRules.size() != 0) {
                boolean shouldAddSpawn = true;

                for (EnemyRequirement spawnRule : spawnRules) {

                    //skip this requirement if the areaId assigned to the spawn rule doesn't match the current areaId
                    if (spawnRule.mAreaId != 0 && spawnRule.mAreaId != areaId) {
                        continue;
                    }

                    boolean isIndividualGoalComplete = isGoalSatisfied(spawnRule.mSpawnRequirementFulfillId, "individual");
                    boolean isGuildGoalComplete = isGoalSatisfied(spawnRule.mSpawnRequirementFulfillId, "guild");
                    boolean isGoalActive = isGoalActive(spawnRule.mSpawnRequirementFulfillId, "individual");
                    boolean isGuildGoalActive = isGoalActive(spawnRule.mSpawnRequirementFulfillId, "guild");
                    boolean hasRequiredItem = hasRequiredItems(player, spawnRule);
                    boolean isItemRequirement = isItemRequirement(spawnRule);

                    // Each evaluated rule resets the limit to the spawn's minimum before the
                    // min_zero branches may lower it.
                    spawnLimits.put(spawn, spawn.mMinAllowed);

                    // Rules run in order. Every branch except the two goal_active types breaks, so
                    // the first such rule decides. A goal_active rule lets later rules run too,
                    // yet a false it sets is never reset, so it still excludes the spawn. Unknown
                    // types fall through to the next rule.
                    if ("enable_on_goal_complete".equals(spawnRule.mSpawnRequirementFulfillType)) {
                        if (!isIndividualGoalComplete) {
                            shouldAddSpawn = false;
                        } else if (isItemRequirement && !hasRequiredItem) {
                            shouldAddSpawn = false;
                        }
                        break;
                    } else if ("disable_on_goal_complete".equals(spawnRule.mSpawnRequirementFulfillType)) {
                        // The item clause reduces to "no item needed or item held": a complete
                        // goal removes the spawn unless a required item is missing.
                        if (isIndividualGoalComplete && (!isItemRequirement || (isItemRequirement && hasRequiredItem))) {
                            shouldAddSpawn = false;
                        }
                        break;
                    } else if ("min_zero_on_goal_complete".equals(spawnRule.mSpawnRequirementFulfillType)) {
                        if (isIndividualGoalComplete && (!isItemRequirement || (isItemRequirement && hasRequiredItem))) {
                            // The spawn stays active for random spawning but gets no prefilled
                            // minimum.
                            spawnLimits.put(spawn, 0);
                        }
                        break;
                    } else if ("enable_on_goal_active".equals(spawnRule.mSpawnRequirementFulfillType)) {
                        if (!isGoalActive) {
                            // The spawn is dropped while its goal is not currently active, and the
                            // loop goes on to check later rules.
                            shouldAddSpawn = false;
                        }
                    } else if ("enable_on_guild_goal_complete".equals(spawnRule.mSpawnRequirementFulfillType)) {
                        if (!isGuildGoalComplete) {
                            shouldAddSpawn = false;
                        } else if (isItemRequirement && !hasRequiredItem) {
                            shouldAddSpawn = false;
                        }
                        break;
                    } else if ("disable_on_guild_goal_complete".equals(spawnRule.mSpawnRequirementFulfillType)) {
                        if (isGuildGoalComplete && (!isItemRequirement || (isItemRequirement && hasRequiredItem))) {
                            shouldAddSpawn = false;
                        }
                        break;
                    } else if ("min_zero_on_guild_goal_complete".equals(spawnRule.mSpawnRequirementFulfillType)) {
                        if (isGuildGoalComplete && (!isItemRequirement || (isItemRequirement && hasRequiredItem))) {
                            spawnLimits.put(spawn, 0);
                        }
                        break;
                    } else if ("enable_on_guild_goal_active".equals(spawnRule.mSpawnRequirementFulfillType)) {
                        if (!isGuildGoalActive) {
                            shouldAddSpawn = false;
                        }
                    }
                }

                if (shouldAddSpawn) {
                    res.add(spawn);
                }
            } else {
                res.add(spawn);
            }
        }

        return res;
    }

    /**
     * A null player or rule, or a rule that is not an item rule, passes. Otherwise the player
     * needs at least the required quantity of the item.
     */
    private boolean hasRequiredItems(ActivePlayer player, EnemyRequirement requirement) {
        if (player == null || requirement == null)
            return true;

        if (!"item".equals(requirement.mRequirementFulfillType))
            return true;

        return player.getItemQuantity(requirement.mRequirementFulfillId) >= requirement.mRequirementFulfillQuantity;
    }

    private boolean isItemRequirement(EnemyRequirement requirement) {
        return "item".equals(requirement.mRequirementFulfillType);
    }

    /**
     * A goal listed in mGoalCompleted never counts as active. Otherwise the goal must exist and be
     * not complete, not expired and not already shown as complete.
     */
    private boolean isGoalActive(int goalId, String type) {
        boolean isActive = false;
        SparseIntArray goalsComplete = RPGPlusApplication.gameModel().mGoalCompleted;
        if (goalsComplete == null || goalsComplete.indexOfKey(goalId) < 0) {
            if (RPGPlusApplication.gameModel().getGoal(goalId, type) != null &&
                    !RPGPlusApplication.gameModel().getGoal(goalId, type).mIsComplete &&
                    !RPGPlusApplication.gameModel().getGoal(goalId, type).mIsExpired &&
                    !RPGPlusApplication.gameModel().getGoal(goalId, type).mIsCompleteShown) {
                isActive = true;
            }
        }
        return isActive;
    }

    /**
     * Goal id zero means no goal is required, so it always passes. Otherwise the goal object must
     * be complete, or its id must appear in mGoalCompleted.
     */
    private boolean isGoalSatisfied(int goalId, String type) {
        boolean isComplete = false;
        if (goalId == 0) {
            isComplete = true;
        } else if (RPGPlusApplication.gameModel().getGoal(goalId, type) != null &&
                RPGPlusApplication.gameModel().getGoal(goalId, type).mIsComplete) {
            isComplete = true;
        } else {
            SparseIntArray goalsComplete = RPGPlusApplication.gameModel().mGoalCompleted;
            if (goalsComplete != null && goalsComplete.indexOfKey(goalId) >= 0) {
                isComplete = true;
            }
        }
        return isComplete;
    }

    /**
     * Spawn minimum quantity of each enemy. Use this to spawn the initial enemies when entering a map
     */
    public void spawnMinimumEnemy(DatabaseAdapter databaseAdapter, AreaMasteryReward mCurrentAreaMasteryReward) {
        // Fills each active spawn up to its limit; for example a limit of 3 with 1 alive adds 2
        // models. Only models are created, and createCharacterEnemies later gives them displays.
        for (EnemySpawn spawn : activeSpawns) {
            int spawnCount = getSpawnCount(spawn);
            Enemy enemy = RPGPlusApplication.database().getEnemy(databaseAdapter, spawn.mEnemyId);

            if (!spawnLimits.containsKey(spawn)) {
                // Spawns without an entry (no rules for this area) are left at their current
                // count.
                continue;
            }

            int totalEnemyAllowedToSpawn = spawnLimits.get(spawn);
            // An enemy id of zero ends the loop, so no models are made for that spawn.
            while (spawnCount < totalEnemyAllowedToSpawn && enemy.mId != 0) {

                PlayerEnemyActive pea = buildActive(enemy, mCurrentAreaMasteryReward);
                PlayerEnemyModel model = new PlayerEnemyModel(pea, enemy);

                // fix pea in case it has no health, the same way placeCharacter() does
                if (model.playerEnemyActive.mHealth <= 0) {
                    model.playerEnemyActive.mHealth = model.playerEnemyActive.mMaxHealth;
                }

                enemyModels.add(model);
                // The loop variable takes the incremented count, which makes the loop stop once
                // the limit is reached.
                spawnCount = incrementSpawnCount(spawn);
            }
        }
    }

    /**
     * Spawns up to newSpawnCounter enemies picked at random from the active spawns
     */
    public SafeConcurrentList<PlayerEnemyModel> spawnNewRandomEnemy(DatabaseAdapter databaseAdapter, AreaMasteryReward currentAreaMasteryReward, int newSpawnCounter) {
        // Each pass adds at most one model. Fewer than requested are made when no spawn has room
        // or when the enemy lookup gives id zero.
        while (newSpawnCounter > 0) {
            EnemySpawn spawn = pickRandomSpawn();
            if (spawn == null) {
                // bail if there are no available spawns
                break;
            }
            // create a new enemy to spawn
            Enemy enemy = RPGPlusApplication.database().getEnemy(databaseAdapter, spawn.mEnemyId);

            if (enemy.mId == 0) {
                break;
            }

            // Same result as buildActive; fresh actives start at max health.
            PlayerEnemyActive pea = peaBuilder(this.areaId, enemy, currentAreaMasteryReward);
            PlayerEnemyModel model = new PlayerEnemyModel(pea, enemy);
            if (model.playerEnemyActive.mHealth <= 0) {
                model.playerEnemyActive.mHealth = model.playerEnemyActive.mMaxHealth;
            }

            // add this to the list of spawned enemies
            enemyModels.add(model);
            --newSpawnCounter;
            // Counting per spawn keeps pickRandomSpawn's caps accurate for the next pass.
            incrementSpawnCount(spawn);
        }

        // Returns every model, not just the new ones.
        return enemyModels;
    }

    private int incrementSpawnCount(EnemySpawn spawn) {
        int count = getSpawnCount(spawn);

        spawnCounts.put(spawn, count + 1);

        return count + 1;
    }

    private PlayerEnemyActive buildActive(Enemy enemy, AreaMasteryReward currentAreaMasteryReward) {
        PlayerEnemyActive res = peaBuilder(this.areaId, enemy, currentAreaMasteryReward);
        return res;
    }

    /**
     * Creates a full-health active for the current player in the given area. With a null enemy,
     * the id and max-health fields keep their defaults.
     */
    public static PlayerEnemyActive peaBuilder(int areaId, Enemy enemy, AreaMasteryReward currentAreaMasteryReward) {
        PlayerEnemyActive pea = new PlayerEnemyActive();
        pea.mPlayerId = RPGPlusApplication.gameModel().mActivePlayer.getPlayerID();
        pea.mAreaId = areaId;
        if (enemy != null) {
            pea.mBaseObjectId = enemy.mId;
            // Max health is derived through AreaManager from the enemy's base health and the
            // current mastery reward.
            pea.mMaxHealth = AreaManager.getMaxHealth(enemy.mMaxHealth, currentAreaMasteryReward);
            pea.mName = enemy.mName;
            pea.mDisplayName = enemy.mDisplayName;
        }
        pea.mHealth = pea.mMaxHealth;
        // The enemy id mirrors the base object id, which is what spawn matching and display
        // lookups compare.
        pea.mEnemyId = pea.mBaseObjectId;

        return pea;
    }
}
