/*
 * Runs one PVE attack against a map enemy or building, computing the outcome on the client instead
 * of waiting for the server. applyPreResults builds a JobResult with damage, energy cost,
 * experience, kill flag, loot and lockbox. It then splits the player changes into a pre-delta
 * (energy, applied at once) and a post-delta (experience, currency, loot, goal and mastery
 * rewards), damages the target and starts the attack animation. Later, onTaskCompleteSuccess drops
 * loot and calls finishJob, which applies the post-delta, notifies goals, sends the attack command
 * and refreshes the area UI. The jobResult field is shared state, so buildJobResult must run
 * before every other step.
 */
package jp.talveren.rpgplus.controllers.job;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.controllers.area.AreaManager;
import jp.talveren.rpgplus.controllers.job.animator.JobAnimatorFactory;
import jp.talveren.rpgplus.controllers.tutorial.Tutorial;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.databaserow.Enemy;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.json.AreaCommand;
import jp.talveren.rpgplus.data.json.JobResult;
import jp.talveren.rpgplus.data.json.LootReward;
import jp.talveren.rpgplus.data.json.PlayerBuildingActive;
import jp.talveren.rpgplus.data.json.PlayerEnemyActive;
import jp.talveren.rpgplus.dialogs.goals.GoalContainer;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.displays.MapAreaBuilding;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.LocalPlayerBonusMap;
import jp.talveren.rpgplus.models.LocalPlayerDelta;
import jp.talveren.rpgplus.models.UnitSkillEffect;
import jp.talveren.rpgplus.models.area.PVEWorld;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.models.job.LootCloud;

public class PVEJobLogic extends JobLogic {

    /**
     * Set once in applyPreResults and then read by calculateDeltas, finishJob, sendAttackCommand
     * and dropLoot; dropLoot dereferences it without a null check, so it relies on applyPreResults
     * having run first.
     */
    private JobResult jobResult;

    public PVEJobLogic(MapViewActivity activity) {
        super(activity);
    }

    @Override
    protected void applyPreResults() {
        // Build Json result from gameState data and details of the job
        this.jobResult = buildJobResult();
        // Must follow buildJobResult, because the deltas read jobResult's energy cost, soft
        // currency, item rewards and kill flag.
        calculateDeltas();
        // Immediately apply changes locally
        RPGPlusApplication.gameModel().mActivePlayer.addLocalPlayerChanges(mPreDelta);

        // Update map PVE object with results of the job (eg: take damage)
        if (mMapJob != null) {
            // After damage is applied to the display, its model's health is copied back into the
            // result, so the sent active carries the post-hit health rather than the pre-hit value
            // captured in buildJobResult.
            mMapJob.takeDamage(this.jobResult.mDamageDealt);

            // Update health of the appropriate PVE object
            if (mMapJob instanceof EnemyDisplay) {
                this.jobResult.mActive.mHealth = ((EnemyDisplay) mMapJob).mEnemyModel.playerEnemyActive.mHealth;
            } else if (mMapJob instanceof MapAreaBuilding) {
                this.jobResult.mActive.mHealth = ((MapAreaBuilding) mMapJob).mBuilding.mHealth;
            }

            // Gotta update the area active cached response health as well
            PVEWorld pveWorld = RPGPlusApplication.gameModel().getPVEWorld();
            AreaCommand areaById = pveWorld.getAreaById(mMapJob.getAreaId());

            // Update enemy actives here since max health might have changed
            areaById.mPlayerEnemyActives = RPGPlusApplication.controller().mAreaManager.getPlayerEnemyActives();
            pveWorld.saveAreaById(mMapJob.getAreaId(), areaById);
        }

        // Assume success at this point (do impact and instant results, do not handle rewards)
        mCommandError = false;
        mResponseReceived = true;
        onTaskComplete();

        // Run animation
        mJobAnimator = JobAnimatorFactory.pve(mActivity, mMapJob, jobResult, mAnimatorListener);
        mJobAnimator.animate();
    }

    /**
     * Fills a fresh JobResult in stages: first damage, then target-specific health, bonus,
     * tutorial and kill rules, then energy cost, experience, kill-only rewards and the lockbox
     * roll; later stages read fields written by earlier ones.
     */
    private JobResult buildJobResult() {
        JobResult result = new JobResult();
        ActivePlayer mActivePlayer = RPGPlusApplication.gameModel().mActivePlayer;

        //Keep track of player mastery at the time the job was performed
        result.mAreaMastery = getAreaMastery().mPlayerAreaMastery;

        // Check for valid unit skill
        List<UnitSkillEffect> list = mActivePlayer.generateUnitSkillEffects(mMapJob);
        // Only the first effect's skill is marked as procced on the map unit, but the whole list
        // feeds the damage calculation below.
        if (list.size() > 0)
            RPGPlusApplication.mapModel().mUnit.setProccingUnitSkill(list.get(0).mUnitSkill);
        this.mMapJob.mDamageSummary = mActivePlayer.getAttackDamage(list, mMapJob);
        // The damage comes from the summary map under the key "player_actual_attack", which is
        // cast to Integer.
        result.mDamageDealt = (Integer) mMapJob.mDamageSummary.get("player_actual_attack");

        result.mCurrentEnergy = mActivePlayer.getEnergy();
        result.mTimestamp = RPGPlusApplication.time().inSeconds();

        result.mItemGroupId = mActivePlayer.getSelectedItemGroup().mId;
        result.mAreaId = mMapJob.getAreaId();

        String enemyType = null;
        if (mMapJob instanceof EnemyDisplay) {
            EnemyDisplay enemyDisplay = (EnemyDisplay) mMapJob;
            Enemy enemyData = enemyDisplay.getEnemyData();

            // If we healed a downed enemy, reset its level then update its max health
            if (enemyDisplay.mEnemyModel.playerEnemyActive.mHealth == enemyDisplay.mEnemyModel.playerEnemyActive.mMaxHealth) {
                int masteryLevel = getAreaMastery().getDisplayableMasteryLevel();
                AreaMasteryReward areaMasteryReward = getAreaMastery().mAreaMasteryRewards.get(masteryLevel).getAreaMasteryReward();
                enemyDisplay.mEnemyModel.playerEnemyActive.mHealth = enemyDisplay.mEnemyModel.playerEnemyActive.mMaxHealth =
                        AreaManager.getMaxHealth(enemyData.mMaxHealth, areaMasteryReward);

                enemyDisplay.mEnemyModel.playerEnemyActive.mPlayerId = RPGPlusApplication.gameModel().mActivePlayer.getPlayerID();
            }

            // Assume that the enemy won't be defeated
            PlayerEnemyActive active = new PlayerEnemyActive(enemyDisplay.mEnemyModel.playerEnemyActive);

            // Fix up enemy in case enemy died but was not reviveable
            if (active.mHealth <= 0) {
                // A dead enemy (health 0 or less) is recorded as being at full health, so the
                // bonus threshold and the tutorial override below work from max health.
                active.mHealth = active.mMaxHealth;
            }

            result.mActive = active;
            result.mActive.mAreaId = mMapJob.getAreaId();
            result.mActive.mPlayerId = RPGPlusApplication.gameModel().mActivePlayer.getPlayerID();

            // Apply bonus damage against a badly hurt enemy
            if (result.mActive.mHealth < result.mActive.mMaxHealth * 0.3F) {
                result.mDamageDealt = (int) RPGPlusApplication.gameModel().mActivePlayer.applyPvEBonus(
                        LocalPlayerBonusMap.PVE_DEAL_MORE_DAMAGE_TO_HURT_ENEMY, null, null,
                        RPGPlusApplication.database().getCachedEnemyTypeById(enemyData.mEnemyTypeId).mName,
                        result.mDamageDealt, mMapJob.getBonusFloatingText());
            }

            //Apply main tutorial result override
            if (!RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
                // During the main tutorial, damage is forced to the target's remaining health,
                // e.g. 45 health means 45 damage, replacing any bonus result.
                result.mDamageDealt = result.mActive.mHealth;
            }

            // Update if the player killed this enemy
            if (mMapJob.willDieAfterDamage(result.mDamageDealt)) {
                // For enemies, mWasDodged is true only when the hit is lethal; for buildings it is
                // always true.
                result.mWasDodged = true;
                result.mDidKillTarget = true;
            } else {
                result.mWasDodged = false;
            }
            // The enemy type name is reused below as the key for the no-energy-cost bonus;
            // buildings use the fixed string "building".
            enemyType = RPGPlusApplication.database().getCachedEnemyTypeById(enemyData.mEnemyTypeId).mName;
        } else if (mMapJob instanceof MapAreaBuilding) {
            MapAreaBuilding mapAreaBuilding = (MapAreaBuilding) mMapJob;

            // If we healed a downed building, update its max health
            if (mapAreaBuilding.mBuilding.mHealth == mapAreaBuilding.mBuilding.mMaxHealth) {
                int masteryLevel = getAreaMastery().getDisplayableMasteryLevel();
                AreaMasteryReward areaMasteryReward = getAreaMastery().mAreaMasteryRewards.get(masteryLevel).getAreaMasteryReward();
                mapAreaBuilding.mBuilding.mHealth = mapAreaBuilding.mBuilding.mMaxHealth =
                        AreaManager.getMaxHealth(mapAreaBuilding.mBuildingData.mMaxHealth, areaMasteryReward);

                mapAreaBuilding.mBuilding.mPlayerId = RPGPlusApplication.gameModel().mActivePlayer.getPlayerID();
            }

            // Assume no retaliation
            result.mWasDodged = true;

            // Assume that the player will not destroy the building
            result.mActive = new PlayerBuildingActive(mapAreaBuilding.mBuilding);
            result.mActive.mAreaId = mMapJob.getAreaId();
            result.mActive.mPlayerId = RPGPlusApplication.gameModel().mActivePlayer.getPlayerID();

            // Apply bonus damage against a badly hurt building
            if (result.mActive.mHealth < result.mActive.mMaxHealth * 0.3) {
                result.mDamageDealt = (int) RPGPlusApplication.gameModel().mActivePlayer.applyPvEBonus(
                        LocalPlayerBonusMap.PVE_DEAL_MORE_DAMAGE_TO_HURT_ENEMY, null, null,
                        null, result.mDamageDealt, mMapJob.getBonusFloatingText());
            }

            //Apply main tutorial result override
            if (!RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
                // Same tutorial override as for enemies: damage equals remaining building health.
                result.mDamageDealt = result.mActive.mHealth;
            }

            // Update if the player killed this building
            if (mMapJob.willDieAfterDamage(result.mDamageDealt)) {
                result.mDidKillTarget = true;
            }
            enemyType = "building";
        }

        // Update result.mWasFirstHit
        if (result.mActive != null)
            result.mWasFirstHit = !result.mActive.mHasBeenHit;

        // Check the chance of doing pve attacks for no energy bonus
        int cost = (int) RPGPlusApplication.gameModel().mActivePlayer.applyBonus(LocalPlayerBonusMap.CHANCE_PVE_ATTACK_COST_NO_ENERGY, null, null, enemyType, mMapJob.getEnergyRequired());

        // The bonus is applied a second time, with floating text, only when the first call changed
        // the cost; its return value is discarded and cost keeps the first call's value.
        if (cost != mMapJob.getEnergyRequired()) {
            RPGPlusApplication.gameModel().mActivePlayer.applyPvEBonus(LocalPlayerBonusMap.CHANCE_PVE_ATTACK_COST_NO_ENERGY, null,
                    null, enemyType, mMapJob.getEnergyRequired(), mMapJob.getBonusFloatingText());
        }

        // Update energy used and retaliation amount
        result.mEnergyRequired = cost;
        // mRetaliationAmount is never assigned in this method, so it keeps JobResult's default;
        // e.g. cost 5 with retaliation 0 gives an energy change of -5.
        result.mEnergyChange = -result.mEnergyRequired - result.mRetaliationAmount;

        // Update experience
        result.mExperienceReward = mMapJob.getExpPayout();
        result.mExperienceChange += result.mExperienceReward;

        // Soft currency and loot are produced only on a kill; otherwise mItemRewards is never
        // assigned here, which calculateDeltas and dropLoot handle through their null checks.
        if (result.mDidKillTarget) {
            // Update soft currency reward
            result.mSoftCurrencyReward = mActivePlayer.getMoneyPayout(mMapJob);
            result.mSoftCurrencyChange += result.mSoftCurrencyReward;

            // Update loot dropped
            result.mItemRewards = new ArrayList<LootReward>();
            LootReward reward = generateLootReward();
            if (reward != null) {
                result.mItemRewards.add(reward);
            }
        }

        // Check for lockbox drop
        if (doDropLockboxForEnergy(mMapJob.getEnergyRequired())) {
            result.mLockboxChange = 1;
        }

        return result;
    }

    private void calculateDeltas() {
        // The pre-delta takes the bonus-reduced cost stored in result.mEnergyRequired, so a free
        // attack deducts no energy here.
        mPreDelta = new LocalPlayerDelta();

        // Remove energy immediately
        mPreDelta.mEnergy -= jobResult.mEnergyRequired;

        // Add experience and soft currency at the end
        int experience = mMapJob.getExpPayout();
        int softCurrency = jobResult.mSoftCurrencyChange;

        // ...add items too
        List<Item> items = new ArrayList<Item>();
        List<LocalMysteryGroup> mysteryGroups = new ArrayList<LocalMysteryGroup>();
        List<Building> buildings = new ArrayList<Building>();
        List<Prop> props = new ArrayList<Prop>();
        List<Consumable> consumables = new ArrayList<Consumable>();

        if (jobResult.mItemRewards != null) {
            // Each reward is resolved through the job's loot cloud by its type string; unknown
            // types and failed lookups are skipped, and each reward adds one entry whatever its
            // mQuantity.
            for (LootReward j : jobResult.mItemRewards) {

                if ("item".equals(j.mLootType)) {
                    Item item = mMapJob.getLootCloud().getItemLoot(j.mLootId);
                    if (item != null) {
                        items.add(item);
                    }
                } else if ("building".equals(j.mLootType)) {
                    Building building = mMapJob.getLootCloud().getBuildingLoot(j.mLootId);
                    if (building != null) {
                        buildings.add(building);
                    }
                } else if ("mystery_group".equals(j.mLootType)) {
                    LocalMysteryGroup localMysteryGroup = mMapJob.getLootCloud().getMysteryGroupLoot(j.mLootId);
                    if (localMysteryGroup != null) {
                        mysteryGroups.add(localMysteryGroup);
                    }
                } else if ("prop".equals(j.mLootType)) {
                    Prop prop = mMapJob.getLootCloud().getPropLoot(j.mLootId);
                    if (prop != null) {
                        props.add(prop);
                    }
                } else if ("consumable".equals(j.mLootType)) {
                    Consumable consumable = mMapJob.getLootCloud().getConsumableLoot(j.mLootId);
                    if (consumable != null) {
                        consumables.add(consumable);
                    }
                }
            }
        }

        // Only experience, soft currency and the loot lists are filled in; energy stays in the
        // pre-delta so it is not counted twice.
        mPostDelta = new LocalPlayerDelta(0, 0, 0, experience, 0, 0, 0, 0, softCurrency, 0, 0, 0, items, mysteryGroups, buildings, props, consumables);

        // Update any post-attack goals and add them to our list
        for (Goal g : RPGPlusApplication.gameModel().getAllGoals()) {
            // Check if the enemy was killed; if so update goals
            if (jobResult.mDidKillTarget) {
                // Goals are collected only on a kill, and every goal is collected, but a reward is
                // added only for goals that this job completes; the same list later drives goal
                // notification and the FLUSH choice in sendAttackCommand.
                mGoalsList.add(g);
                if (g.willJobCompleteGoal(mMapJob, getAreaMastery())) {
                    LocalPlayerDelta reward = g.getReward();

                    mPostDelta.addPlayerDeltas(reward);
                }
            }

        }

        if (jobResult.mDidKillTarget) {
            // Update area mastery status if necessary
            LocalPlayerDelta currentReward = getAreaMastery().getCurrentReward();
            mMasteryComplete = getAreaMastery().updateMastery();
            if (mMasteryComplete && currentReward != null) {
                mPostDelta.addPlayerDeltas(currentReward);
            }
        }

        // The level is set on the post-delta before the total is summed; finishJob later copies
        // this level into mTotalDelta again.
        setLevel(mPostDelta);

        // Update total delta
        mTotalDelta = new LocalPlayerDelta();
        if (mPreDelta != null) {
            mTotalDelta.addPlayerDeltas(mPreDelta);
        }
        if (mPostDelta != null) {
            mTotalDelta.addPlayerDeltas(mPostDelta);
        }
    }

    @Override
    protected void onTaskCompleteSuccess(LootCloud mLootCloud) {
        // Don't drop loot for the main tutorial's enemy while the tutorial is running
        if (RPGPlusApplication.controller().getTutorial().isMainTutorialFinished() || !(mMapJob instanceof EnemyDisplay)
                || ((EnemyDisplay) mMapJob).getEnemyData().mId != Tutorial.DEMON_KING) {
            dropLoot(mLootCloud);
        }

        finishJob();
    }

    // PVE-SPECIFIC METHODS (rewards etc) ****************************************************************
    private synchronized void finishJob() {
        //End animation and begin death animation
        if (mJobAnimator != null) {
            // The animator and the tutorial are notified only when an animator exists, which
            // applyPreResults ensures for a normal run.
            mJobAnimator.onJobComplete(true);
            RPGPlusApplication.controller().getTutorial().onJobComplete(mMapJob, mActivity);
        }

        // Apply post-job changes locally
        RPGPlusApplication.gameModel().mActivePlayer.addLocalPlayerChanges(mPostDelta);
        // The total's level is overwritten directly with the post-delta level instead of being
        // taken from the summed value.
        mTotalDelta.mLevel = mPostDelta.mLevel;

        // Track any relevant goals
        for (Goal g : mGoalsList) {
            // Notify goals of the kill
            if (jobResult.mDidKillTarget) {
                // mGoalsList is filled only on a kill, so this check matches how the list was
                // built.
                g.onJobPerformed(mMapJob);
            }
        }

        if ((mMapJob != null) && (this.jobResult != null)) {
            // The command is sent before mGoalsList is cleared, because sendAttackCommand reads
            // the list to pick its flush mode.
            sendAttackCommand();
        }

        // The UI work is posted to the UI thread; mMasteryComplete is reset there so the
        // completion display and the goal notifications happen once per completion.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.showAreaInfo();
                if (mMasteryComplete) {
                    displayMasteryComplete();
                    mMasteryComplete = false;
                    for (Goal g : RPGPlusApplication.gameModel().getAllGoals()) {
                        // Only goals that report completing mastery for this job's area are pushed
                        // to observers, each wrapped in its own GoalContainer.
                        if (g.didCompleteAreaMasteryGoal(mMapJob.getAreaId())) {
                            GoalContainer container = new GoalContainer();
                            container.mGoal = g;
                            RPGPlusApplication.controller().notifyObservers(container);
                        }
                    }
                }
            }
        });

        Goal.updateGoalArrows();

        // Clear goal list
        mGoalsList.clear();
    }

    private void sendAttackCommand() {
        // The timestamp is in whole seconds, taken from milliseconds by integer division.
        String timestamp = String.valueOf(RPGPlusApplication.time().inMillis() / 1000L);
        String action;

        if (mMapJob instanceof EnemyDisplay) {
            action = "attack_monster_and_buy_reqs";
        } else {
            action = "attack_building_and_buy_reqs";
        }

        // The parameters are the unique id, the base energy requirement, an empty field, the
        // experience payout and the timestamp; the energy sent is the base requirement, not the
        // bonus-reduced cost.
        StringBuilder clientParameters = new StringBuilder().append(mMapJob.getUniqueId()).append(",").append(mMapJob.getEnergyRequired()).append(",").append(",").append(mMapJob.getExpPayout()).append(",").append(timestamp);

        // Flush if the job result dropped loot
        int commandOptions = Command.ASYNCHRONOUS;
        // The command defaults to ASYNCHRONOUS and switches to FLUSH when loot dropped or goals
        // are pending.
        if (jobResult != null && jobResult.mItemRewards != null && !jobResult.mItemRewards.isEmpty()) {
            commandOptions = Command.FLUSH;
        }

        // Flush if we've got any goals to give out
        if (!mGoalsList.isEmpty()) {
            commandOptions = Command.FLUSH;
        }

        sendAttackAnalytics();
        // The command carries the full jobResult and mTotalDelta, under the "enemies.enemies" path
        // for both enemies and buildings.
        new MapCommand(action, "enemies.enemies", jobResult, mTotalDelta, false, commandOptions, clientParameters.toString(), /* fieldSelection */null);
    }

    /**
     * Drops rewarded loot items into the world
     */
    private void dropLoot(LootCloud mLootCloud) {
        // Each reward is dropped mQuantity times, with a fresh loot-cloud lookup per copy; every
        // drop shares jobResult.mDroppedItemKey, so a null mQuantity would fail when it is
        // unboxed.
        if (jobResult.mItemRewards != null) {
            // Drop each rewarded loot entry
            for (LootReward j : jobResult.mItemRewards) {
                int lootId = j.mLootId;
                String type = j.mLootType;
                Integer quantity = j.mQuantity;

                if ("item".equals(type)) {
                    for (int i = 0; i < quantity; i++) {
                        Item item = mLootCloud.getItemLoot(lootId);
                        dropLootItem(item, jobResult.mDroppedItemKey);
                    }
                } else if ("mystery_group".equals(type)) {
                    for (int i = 0; i < quantity; i++) {
                        LocalMysteryGroup mysteryGroup = mLootCloud.getMysteryGroupLoot(lootId);
                        dropLootMysteryGroup(mysteryGroup, jobResult.mDroppedItemKey);
                    }
                } else if ("building".equals(type)) {
                    for (int i = 0; i < quantity; i++) {
                        Building building = mLootCloud.getBuildingLoot(lootId);
                        dropLootBuilding(building, jobResult.mDroppedItemKey);
                    }
                } else if ("prop".equals(type)) {
                    for (int i = 0; i < quantity; i++) {
                        Prop prop = mLootCloud.getPropLoot(lootId);
                        dropLootProp(prop, jobResult.mDroppedItemKey);
                    }
                } else if ("consumable".equals(type)) {
                    for (int i = 0; i < quantity; i++) {
                        Consumable consumable = mLootCloud.getConsumableLoot(lootId);
                        dropLootConsumable(consumable, jobResult.mDroppedItemKey);
                    }
                }
            }
        }

        // Add cash
        dropMoneyItem(jobResult.mSoftCurrencyChange, jobResult.mDroppedItemKey);
        dropRespectItem(jobResult.mFightCurrencyChange, jobResult.mDroppedItemKey);

        // Add lockboxes: the active event's lockbox, for a job that dropped one
        if (jobResult.mLockboxChange > 0) {
            // The lockbox item is the active lockbox event's, and dropLockboxes is called once,
            // since buildJobResult only ever sets mLockboxChange to 1.
            Item item = mLootCloud.getItemLoot(RPGPlusApplication.gameModel().mActiveLockboxEvent.mLockboxId);
            dropLockboxes(item, jobResult.mDroppedItemKey);
        }
    }

}
