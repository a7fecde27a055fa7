/*
 * Runs one player attack on an enemy or building in a guild area, working out the outcome locally
 * before the server answers. applyPreResults builds either a JobResult (regular enemy or building)
 * or a GuildAreaJobResult (guild boss) through createResponseData and the fill methods, applies
 * the energy cost from calculateCostDelta, and starts an animator. A regular attack completes at
 * once and sends its MapCommand from applyPostResults, which onTaskCompleteSuccess calls. A boss
 * attack sends its command immediately and waits for commandProtocol's success callback, which
 * then applies post results and reloads guild boss data in a background database task. The fields
 * jobResult, guildJobResult, isBossFight and didKillTarget carry state between these steps, so
 * createResponseData has to run before calculateCostDelta and before any command is sent.
 */
package jp.talveren.rpgplus.controllers.job;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.activities.map.MapViewActivity.TravelType;
import jp.talveren.rpgplus.controllers.area.AreaManager;
import jp.talveren.rpgplus.controllers.job.animator.JobAnimatorFactory;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.databaserow.Enemy;
import jp.talveren.rpgplus.data.databaserow.GuildAreaBoss;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.json.AreaCommand;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.GuildAreaBossAttackResult;
import jp.talveren.rpgplus.data.json.GuildAreaJobResult;
import jp.talveren.rpgplus.data.json.GuildBossEnemyActive;
import jp.talveren.rpgplus.data.json.JobResult;
import jp.talveren.rpgplus.data.json.PlayerBuildingActive;
import jp.talveren.rpgplus.data.json.PlayerEnemyActive;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.displays.MapAreaBuilding;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.LocalPlayerBonusMap;
import jp.talveren.rpgplus.models.LocalPlayerDelta;
import jp.talveren.rpgplus.models.UnitSkillEffect;
import jp.talveren.rpgplus.models.area.PVEWorld;
import jp.talveren.rpgplus.models.area.PlayerEnemyModel;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.models.job.LootCloud;

public class GuildAreaJobLogic extends JobLogic {

    /**
     * Payload for a regular enemy or building attack; it is replaced on every createResponseData
     * call and is the command body when isBossFight is false.
     */
    private JobResult jobResult;
    /**
     * Taken from whichever result matches the fight in applyPreResults; applyPostResults tells
     * goals about the job only when it is true.
     */
    private boolean didKillTarget;
    /**
     * True when the target is an EnemyDisplay whose model reports isBoss; it selects the result
     * object, the animator, the command flag, and when post results are applied.
     */
    boolean isBossFight;
    private GuildAreaJobResult guildJobResult;
    /**
     * Guild boss progress for this hit: it starts from the guild enemy model's total progress, and
     * this hit's damage is added to it before it is compared with the boss's max health.
     */
    private int runningProgress = 0;

    public GuildAreaJobLogic(MapViewActivity mapViewActivity) {
        super(mapViewActivity);
    }

    /**
     * Synchronized because it is reached both from onTaskCompleteSuccess and from the command
     * success callback. It applies the post delta, notifies goals on a kill, sends the regular
     * command, refreshes the area info and finally empties the goal list.
     */
    protected synchronized void applyPostResults(final boolean continueJob) {
        if (mJobAnimator != null) {
            mJobAnimator.onJobComplete(continueJob);
        }

        GameModel gameModel = RPGPlusApplication.gameModel();
        gameModel.mActivePlayer.addLocalPlayerChanges(mPostDelta);
        // mTotalDelta was assembled in calculateCostDelta; the level that setLevel wrote into the
        // post delta is copied over so the command carries it.
        mTotalDelta.mLevel = mPostDelta.mLevel;

        for (Goal goal : mGoalsList) {
            // The kill flag is checked on every iteration, so with no kill no goal hears about the
            // job.
            if (didKillTarget) {
                goal.onJobPerformed(mMapJob);
            }
        }

        // A boss command was already sent in applyPreResults. This call must come before
        // mGoalsList.clear(), because sendCommand picks its synchronous flag from whether the goal
        // list is empty.
        if (!isBossFight && mMapJob != null) {
            sendCommand();
        }

        // showAreaInfo works on views, so it is posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mActivity.showAreaInfo();
            }

        });

        Goal.updateGoalArrows();
        mGoalsList.clear();
    }

    @Override
    protected void onTaskCompleteSuccess(LootCloud loot) {
        // Boss fights skip this path; their post results are applied in
        // commandProtocol.onCommandSuccess once the server has replied.
        if (!isBossFight) {
            applyPostResults(true);
        }
    }

    @Override
    protected void applyPreResults() {

        // The order matters: createResponseData sets isBossFight and the energy cost, which
        // calculateCostDelta reads to build mPreDelta.
        createResponseData();
        calculateCostDelta();

        // apply the health and energy changes now
        RPGPlusApplication.gameModel().mActivePlayer.addLocalPlayerChanges(mPreDelta);

        // Recomputed here from the target type, in the same way createResponseData sets it.
        isBossFight = false;
        if (mMapJob != null) {
            if (mMapJob instanceof EnemyDisplay) {
                EnemyDisplay enemy = (EnemyDisplay) mMapJob;
                // check to see if it was a guild boss battle
                if (enemy.mEnemyModel.isBoss()) {
                    isBossFight = true;
                } else {
                    // Only a regular enemy takes damage locally. The outgoing mActive then takes
                    // the enemy's health after the damage, so the server receives the post-hit
                    // value.
                    mMapJob.takeDamage(jobResult.mDamageDealt);
                    jobResult.mActive.mHealth = enemy.mEnemyModel.playerEnemyActive.mHealth;
                }
            } else if (mMapJob instanceof MapAreaBuilding) {
                MapAreaBuilding job = (MapAreaBuilding) mMapJob;
                // Buildings take the hit locally as well, and their resulting health is copied
                // into the outgoing active in the same way.
                mMapJob.takeDamage(jobResult.mDamageDealt);
                jobResult.mActive.mHealth = job.mBuilding.mHealth;
            }

            PVEWorld world = RPGPlusApplication.gameModel().getPVEWorld();

            // Writes the area manager's current enemy actives back into the stored PVE area, so
            // the saved area reflects this hit.
            int id = mMapJob.getAreaId();
            // Get the modified object
            AreaCommand origActive = world.getAreaById(id);

            // Add the refreshed list to the active list
            AreaManager am = RPGPlusApplication.controller().mAreaManager;
            origActive.mPlayerEnemyActives = am.getPlayerEnemyActives();
            world.saveAreaById(mMapJob.getAreaId(), origActive);

        }

        if (isBossFight) {
            didKillTarget = guildJobResult.mDidKillTarget;
        } else {
            didKillTarget = jobResult.mDidKillTarget;
        }

        mCommandError = false;
        // a boss fight waits for the server response before completing the task
        if (isBossFight) {
            // Boss path: animate, then send a synchronous command. mResponseReceived stays unset,
            // so completion waits for onCommandSuccess or onCommandError.
            mJobAnimator = JobAnimatorFactory.guild(mActivity, mMapJob, guildJobResult,
                    mAnimatorListener);
            mJobAnimator.animate();
            sendCommand();
        } else {

            // Regular path: the outcome is already final locally, so the response is marked
            // received and the task completes at once; the command goes out later from
            // applyPostResults.
            mResponseReceived = true;
            mJobAnimator = JobAnimatorFactory.pve(mActivity, mMapJob, jobResult, mAnimatorListener);
            mJobAnimator.animate();
            onTaskComplete();
        }

    }

    /**
     * Creates both result objects fresh, works out unit skill effects and the damage summary, then
     * dispatches by target type to the matching fill method. If the target is neither an
     * EnemyDisplay nor a MapAreaBuilding, both results keep their defaults.
     */
    private void createResponseData() {
        guildJobResult = new GuildAreaJobResult();
        jobResult = new JobResult();

        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;

        List<UnitSkillEffect> evkResult = player.generateUnitSkillEffects(mMapJob);
        // Only the first procced skill is shown on the map unit.
        if (evkResult.size() > 0) {
            RPGPlusApplication.mapModel().mUnit.setProccingUnitSkill(evkResult.get(0).mUnitSkill);
        }

        isBossFight = false;
        if (mMapJob != null) {
            mMapJob.mDamageSummary = player.getAttackDamage(evkResult, mMapJob);

            if (mMapJob instanceof EnemyDisplay) {
                EnemyDisplay enemy = (EnemyDisplay) mMapJob;
                PlayerEnemyModel enemyModel = enemy.mEnemyModel;

                // Scale the health to the area mastery level while the enemy is at full health
                if (enemyModel.playerEnemyActive.mHealth == enemyModel.playerEnemyActive.mMaxHealth) {
                    // Health and max health both become AreaManager.getMaxHealth(base max health,
                    // reward for the displayed mastery level). This happens only at full health,
                    // so an enemy at 40/100 keeps its damage while one at 100/100 is rescaled.
                    int displayedLevel = getAreaMastery().getDisplayableMasteryLevel();
                    AreaMasteryReward amReward = getAreaMastery().mAreaMasteryRewards.get(displayedLevel)
                            .getAreaMasteryReward();
                    enemyModel.playerEnemyActive.mHealth = enemyModel.playerEnemyActive.mMaxHealth = AreaManager
                            .getMaxHealth(enemy.getEnemyData().mMaxHealth, amReward);
                    enemyModel.playerEnemyActive.mPlayerId = RPGPlusApplication.gameModel().mActivePlayer
                            .getPlayerID();
                }
                
                if (enemyModel.isBoss()) {
                    GuildBossEnemyActive bossEnemyActive = enemyModel.guildEnemyModel.guildBossEnemyActive;
                    isBossFight = true;
                    // The item group
                    guildJobResult.mItemGroupId = player.getSelectedItemGroup().mId;

                    fillBossResult(enemy, bossEnemyActive);
                } else {
                    // The current energy
                    jobResult.mCurrentEnergy = player.getEnergy();
                    // The item group
                    jobResult.mItemGroupId = player.getSelectedItemGroup().mId;

                    fillEnemyResult(enemy);
                }
            } else if (mMapJob instanceof MapAreaBuilding) {
                MapAreaBuilding building = (MapAreaBuilding) mMapJob;
                // The current energy
                jobResult.mCurrentEnergy = player.getEnergy();
                // The item group
                jobResult.mItemGroupId = player.getSelectedItemGroup().mId;

                fillBuildingResult(building);
            }
        }
    }

    /**
     * The damage comes from the summary's "player_actual_attack" entry. A kill is decided by
     * guild-wide progress rather than the boss's own health: progress 950 plus a 60-point hit on a
     * 1000-health boss gives 1010, which counts as a kill.
     */
    private void fillBossResult(EnemyDisplay enemy, GuildBossEnemyActive bossActive) {
        guildJobResult.mAreaId = mMapJob.getAreaId();
        // Boss id
        guildJobResult.mBossId = bossActive.mBossId;
        // Damage dealt
        guildJobResult.mDamageDealt = (Integer) mMapJob.mDamageSummary
                .get("player_actual_attack");
        // Enemy id
        guildJobResult.mEnemyId = bossActive.mEnemyId;
        // The current time
        guildJobResult.mTimestamp = RPGPlusApplication.time().inSeconds();

        PlayerEnemyModel enemyModel = enemy.mEnemyModel;
        runningProgress = enemyModel.guildEnemyModel.totalProgress;

        Enemy enemyData = enemy.getEnemyData();
        float healthRatio = 0.3F;
        // The hurt-enemy damage bonus applies while progress is below 30% of max health: with max
        // 1000 the threshold is 300, so progress 250 qualifies and progress 300 does not.
        if (runningProgress < bossActive.mMaxHealth * healthRatio) {
            guildJobResult.mDamageDealt = (int) RPGPlusApplication
                    .gameModel()
                    .mActivePlayer
                    .applyPvEBonus(
                            LocalPlayerBonusMap.PVE_DEAL_MORE_DAMAGE_TO_HURT_ENEMY,
                            null,
                            null,
                            RPGPlusApplication.database()
                                    .getCachedEnemyTypeById(enemyData.mEnemyTypeId).mName,
                            guildJobResult.mDamageDealt, mMapJob.getBonusFloatingText());
        }

        runningProgress += guildJobResult.mDamageDealt;

        // Was the enemy dodged
        // Did kill target
        if (bossActive.mMaxHealth <= runningProgress) {
            // mWasDodged mirrors the kill. mDidKillTarget is only ever set true here, so a fresh
            // result that does not kill keeps its default.
            guildJobResult.mWasDodged = true;
            guildJobResult.mDidKillTarget = true;
        } else {
            guildJobResult.mWasDodged = false;
        }

        // Add the possible energy loss due to PvE no energy bonus
        String enemyModifierName = RPGPlusApplication.database()
                .getCachedEnemyTypeById(enemyData.mEnemyTypeId).mName;
        guildJobResult.mEnergyRequired = computeEnergyRequired(enemyModifierName);
        // The boss result records only an experience change; no separate experience reward is
        // filled in.
        guildJobResult.mExperienceChange = mMapJob.getExpPayout();
    }

    /**
     * Fills jobResult for a regular enemy: damage, area mastery, timestamp and an active built
     * from the model's active, stamped with area and player ids, then bonus damage, kill flag,
     * first-hit flag, energy, experience and a possible lockbox.
     */
    private void fillEnemyResult(EnemyDisplay enemy) {
        jobResult.mAreaId = mMapJob.getAreaId();
        // Area mastery
        jobResult.mAreaMastery = getAreaMastery().mPlayerAreaMastery;
        // Damage dealt
        jobResult.mDamageDealt = (Integer) mMapJob.mDamageSummary
                .get("player_actual_attack");
        // Time stamp
        jobResult.mTimestamp = RPGPlusApplication.time().inSeconds();

        PlayerEnemyModel enemyModel = enemy.mEnemyModel;
        PlayerEnemyActive playerEnemy = new PlayerEnemyActive(enemyModel.playerEnemyActive);
        // An enemy at zero or negative health is reported at its max health, so a dead enemy is
        // treated as a fresh target.
        if (playerEnemy.mHealth <= 0) {
            playerEnemy.mHealth = playerEnemy.mMaxHealth;
        }
        jobResult.mActive = playerEnemy;
        jobResult.mActive.mAreaId = mMapJob.getAreaId();
        jobResult.mActive.mPlayerId = RPGPlusApplication.gameModel().mActivePlayer.getPlayerID();

        Enemy enemyData = enemy.getEnemyData();
        float healthRatio = 0.3F;
        // The bonus applies when the enemy is below 30% health: with max 200 the threshold is 60,
        // so health 50 qualifies.
        if (jobResult.mActive.mHealth < jobResult.mActive.mMaxHealth * healthRatio) {
            jobResult.mDamageDealt = (int) RPGPlusApplication
                    .gameModel()
                    .mActivePlayer
                    .applyPvEBonus(
                            LocalPlayerBonusMap.PVE_DEAL_MORE_DAMAGE_TO_HURT_ENEMY,
                            null,
                            null,
                            RPGPlusApplication.database()
                                    .getCachedEnemyTypeById(enemyData.mEnemyTypeId).mName,
                            jobResult.mDamageDealt, mMapJob.getBonusFloatingText());
        }

        // Was the enemy dodged
        // Did kill target
        if (mMapJob.willDieAfterDamage(jobResult.mDamageDealt)) {
            jobResult.mWasDodged = true;
            jobResult.mDidKillTarget = true;
        } else {
            jobResult.mWasDodged = false;
        }

        // Add the possible energy loss due to PvE no energy bonus
        String enemyModifierName = RPGPlusApplication.database()
                .getCachedEnemyTypeById(enemyData.mEnemyTypeId).mName;

        if (null != jobResult.mActive) {
            // The hit counts as a first hit when the active has not yet been hit.
            jobResult.mWasFirstHit = !jobResult.mActive.mHasBeenHit;
        }

        jobResult.mEnergyRequired = computeEnergyRequired(enemyModifierName);
        jobResult.mExperienceReward = mMapJob.getExpPayout();
        // The reward is added to the existing experience change instead of replacing it.
        jobResult.mExperienceChange += jobResult.mExperienceReward;

        // handle lock box for energy
        if (doDropLockboxForEnergy(mMapJob.getEnergyRequired())) {
            jobResult.mLockboxChange = 1;
        }
    }

    /**
     * Building counterpart of fillEnemyResult. It additionally rescales health at full health,
     * forces a one-hit kill while the main tutorial is unfinished, and marks every building hit as
     * dodged.
     */
    private void fillBuildingResult(MapAreaBuilding building) {
        jobResult.mAreaId = mMapJob.getAreaId();
        // Area mastery
        jobResult.mAreaMastery = getAreaMastery().mPlayerAreaMastery;
        // Damage dealt
        jobResult.mDamageDealt = (Integer) mMapJob.mDamageSummary
                .get("player_actual_attack");
        // Time stamp
        jobResult.mTimestamp = RPGPlusApplication.time().inSeconds();

        // Scale the health to the area mastery level while the building is at full health
        if (building.mBuilding.mHealth == building.mBuilding.mMaxHealth) {
            int displayedLevel = getAreaMastery().getDisplayableMasteryLevel();
            AreaMasteryReward amReward = getAreaMastery().mAreaMasteryRewards.get(displayedLevel)
                    .getAreaMasteryReward();
            building.mBuilding.mHealth = building.mBuilding.mMaxHealth = AreaManager
                    .getMaxHealth(building.mBuildingData.mMaxHealth, amReward);
            building.mBuilding.mPlayerId = RPGPlusApplication.gameModel().mActivePlayer
                    .getPlayerID();
        }

        // Buildings are always dodged during combat
        jobResult.mWasDodged = true;

        PlayerBuildingActive playerBuilding = new PlayerBuildingActive(building.mBuilding);

        jobResult.mActive = playerBuilding;
        jobResult.mActive.mAreaId = mMapJob.getAreaId();
        jobResult.mActive.mPlayerId = RPGPlusApplication.gameModel().mActivePlayer.getPlayerID();

        // The same 30% threshold as for enemies, but no enemy type name is passed to the bonus
        // lookup.
        double healthRatio = 0.3;
        if (jobResult.mActive.mHealth < jobResult.mActive.mMaxHealth * healthRatio) {
            jobResult.mDamageDealt = (int) RPGPlusApplication
                    .gameModel()
                    .mActivePlayer
                    .applyPvEBonus(
                            LocalPlayerBonusMap.PVE_DEAL_MORE_DAMAGE_TO_HURT_ENEMY,
                            null,
                            null,
                            null,
                            jobResult.mDamageDealt,
                            mMapJob.getBonusFloatingText()
                            );
        }

        // while the main tutorial is unfinished the building dies with one hit
        if (!RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
            // Damage is set equal to the building's remaining health before the kill test below.
            jobResult.mDamageDealt = jobResult.mActive.mHealth;
        }
        // Did kill target
        if (mMapJob.willDieAfterDamage(jobResult.mDamageDealt)) {
            jobResult.mDidKillTarget = true;
        }

        if (null != jobResult.mActive) {
            jobResult.mWasFirstHit = !jobResult.mActive.mHasBeenHit;
        }

        // Buildings use the fixed modifier name "building" in the no-energy bonus lookup.
        jobResult.mEnergyRequired = computeEnergyRequired("building");
        jobResult.mExperienceReward = mMapJob.getExpPayout();
        jobResult.mExperienceChange += jobResult.mExperienceReward;

        // handle lock box for energy
        if (doDropLockboxForEnergy(mMapJob.getEnergyRequired())) {
            jobResult.mLockboxChange = 1;
        }
    }

    /**
     * Returns the energy cost after the chance-of-no-energy bonus. When the bonus changes the base
     * cost, applyPvEBonus is called again with the base cost and the floating text so the bonus is
     * shown, and its return value is ignored. For example, with a base of 5 and a bonus result of
     * 0, the display call runs and 0 is returned.
     */
    private int computeEnergyRequired(String enemyModifierName) {
        ActivePlayer ap = RPGPlusApplication.gameModel().mActivePlayer;
        int energy = (int) ap.applyBonus(
                                LocalPlayerBonusMap.CHANCE_PVE_ATTACK_COST_NO_ENERGY, null, null,
                                enemyModifierName, mMapJob.getEnergyRequired());
        
        if (energy != mMapJob.getEnergyRequired()) {
            RPGPlusApplication.gameModel().mActivePlayer
                    .applyPvEBonus(
                            LocalPlayerBonusMap.CHANCE_PVE_ATTACK_COST_NO_ENERGY, null, null,
                            enemyModifierName, mMapJob.getEnergyRequired(),
                            mMapJob.getBonusFloatingText());
        }
        return energy;
    }
    
    /**
     * mPreDelta carries only the energy cost, applied before the animation. mPostDelta carries
     * experience and soft currency, applied in applyPostResults. mTotalDelta is their sum and is
     * sent with the command.
     */
    private void calculateCostDelta() {
        // Set the energy required.
        mPreDelta = new LocalPlayerDelta();
        mPreDelta.mEnergy -= isBossFight ? guildJobResult.mEnergyRequired : jobResult.mEnergyRequired;
        
        // Experience comes straight from the job payout, not from the result objects.
        int experience = mMapJob.getExpPayout();
        // Boss fights grant no soft currency here.
        int softCurrency = isBossFight ? 0 : jobResult.mSoftCurrencyChange;
        
        // Create the post delta
        ArrayList<Item> itemsChange = new ArrayList<>();
        ArrayList<LocalMysteryGroup> mysteryGroupsRewarded = new ArrayList<>();
        ArrayList<Building> buildingsChanged = new ArrayList<>();
        
        ArrayList<Prop> bonusPropsRewarded = new ArrayList<>();
        ArrayList<Consumable> bonusConsumablesRewarded = new ArrayList<>();

        mPostDelta = new LocalPlayerDelta(0, 0, 0, experience,
                0, 0, 0, 0, softCurrency, 0, 0, 0, itemsChange, mysteryGroupsRewarded,
                buildingsChanged, bonusPropsRewarded, bonusConsumablesRewarded);

        setLevel(mPostDelta);

        // Reset the total delta.
        mTotalDelta = new LocalPlayerDelta();

        if (mPreDelta != null) {
            mTotalDelta.addPlayerDeltas(mPreDelta);
        }

        if (mPostDelta != null) {
            mTotalDelta.addPlayerDeltas(mPostDelta);
        }
    }
    
    /**
     * Used by the not-in-guild error dialog to move the player back to the hood area.
     */
    final void travelToHood() {
        mActivity.startTravelToArea(TravelType.HOOD, null, null);
    }
    
    private void sendCommand() {
        int flag;
        // With no goals waiting the command may run asynchronously; pending goals make it
        // synchronous.
        if (mGoalsList.isEmpty()) {
            flag = Command.ASYNCHRONOUS;
        } else {
            flag = Command.SYNCHRONOUS;
        }
        sendAttackAnalytics();
        // Boss commands are always synchronous, whatever the goal list holds.
        if (isBossFight) {
            new MapCommand(getCommandName(), "enemies.enemies", guildJobResult, mTotalDelta, false,
                    Command.SYNCHRONOUS, getCommandArgs(), commandProtocol);
        } else {
            new MapCommand(getCommandName(), "enemies.enemies", jobResult, mTotalDelta, false, flag,
                    getCommandArgs(), commandProtocol);
        }
    }

    /**
     * Chooses one of three server command names: guild boss, regular monster, or building; any
     * target that is not an EnemyDisplay gets the building name.
     */
    private String getCommandName() {
        return mMapJob instanceof EnemyDisplay
                ? ((EnemyDisplay) mMapJob).mEnemyModel.isBoss() ? "attack_guild_boss_monster_and_buy_reqs"
                : "attack_monster_in_guild_area_and_buy_reqs" : "attack_building_in_guild_area_and_buy_reqs";
    }

    /**
     * Comma-separated arguments: unique id, energy required, an empty field, experience payout and
     * the time in whole seconds. For example, id "e12", energy 5, exp 30 and 1234567 ms give
     * "e12,5,,30,1234".
     */
    private String getCommandArgs() {
        String retval = "";
        String timestamp = String.valueOf(RPGPlusApplication.time().inMillis() / 1000);
        retval = mMapJob.getUniqueId() + "," + mMapJob.getEnergyRequired() + ",,"
                + mMapJob.getExpPayout() + "," + timestamp;
        return retval;
    }

    /**
     * Handles server replies for both boss and regular commands.
     */
    private final CommandProtocol commandProtocol = new CommandProtocol() {

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // Only a boss attack result is handled; other return values are ignored. The task is
            // completed only during a boss fight, but guild boss data is refreshed whenever such a
            // result arrives.
            if (response.mReturnValue instanceof GuildAreaBossAttackResult) {
                if (isBossFight) {
                    mResponseReceived = true;
                    applyPostResults(true);
                    onTaskComplete();
                }
                final GuildAreaBossAttackResult guildAreaBossAttackResult = (GuildAreaBossAttackResult) response.mReturnValue;
                final GameModel model = RPGPlusApplication.gameModel();
                // doInBackground loads boss and enemy rows into the two maps that onPostExecute
                // hands to updateGuildEnemyModels before the area is redrawn.
                RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
                    
                    private Map<Integer, GuildAreaBoss> bossesById;
                    private Map<Integer, Enemy> enemiesById;

                    @Override
                    protected void onPostExecute() {
                        model.updateGuildEnemyModels(
                                guildAreaBossAttackResult.mGuildBossEnemyActives,
                                guildAreaBossAttackResult.mGuildAreaBossEnemyPlayerProgress,
                                guildAreaBossAttackResult.mGuildBossTotalProgress,
                                bossesById, enemiesById);
                        RPGPlusApplication.controller().updateArea();
                    }

                    @Override
                    protected void doInBackground(DatabaseAdapter databaseAdapter) {
                        // Boss ids are the keys of the returned actives map; enemy ids are
                        // collected from its values so they can be fetched in one query.
                        Set<Integer> bossIds = guildAreaBossAttackResult.mGuildBossEnemyActives
                                .keySet();
                        bossesById = new HashMap<>();
                        enemiesById = new HashMap<>();
                        List<Integer> enemyIds = new ArrayList<>();
                        for (GuildBossEnemyActive guildBossEnemyActive : guildAreaBossAttackResult.mGuildBossEnemyActives
                                .values()) {
                            enemyIds.add(guildBossEnemyActive.mEnemyId);
                        }
                        Map<Integer, Enemy> fetchedEnemies = RPGPlusApplication.database()
                                .getEnemiesByIds(databaseAdapter, enemyIds);
                        for (GuildAreaBoss boss : RPGPlusApplication.database()
                                .getGuildAreaBossesByBossIdSet(databaseAdapter, bossIds)) {
                            bossesById.put(boss.mBossId, boss);
                            if (fetchedEnemies.containsKey(boss.mEnemyId)) {
                                // enemiesById is keyed by boss id, not enemy id; a boss whose
                                // enemy was not fetched gets no entry.
                                enemiesById.put(boss.mBossId, fetchedEnemies.get(boss.mEnemyId));
                            }
                        }
                    }
                }.execute();
            }
        }

        @Override
        public void onCommandError(CommandResponse response, String message, String errorTitleText) {
            if (response != null) {
                // The return value is cast to a HashMap to read its "reason" entry; only
                // NOT_IN_GUILD opens the dialog.
                if ("NOT_IN_GUILD".equals(((HashMap<?, ?>) response.mReturnValue).get("reason"))) {
                    ErrorDialogFragment newFragment = new ErrorDialogFragment(mActivity
                            .getResources().getString(R.string.common_not_in_guild),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    travelToHood();
                                }
                            }

                    );
                    newFragment.setTitle(mActivity.getResources().getString(
                            R.string.guild_boss_popup_title));
                    // Not cancelable, so the dialog can only be left through its button, which
                    // travels back to the hood.
                    newFragment.setCancelable(false);
                    newFragment.show(mActivity.getSupportFragmentManager());
                }
            }
            // Every error marks the response as received and flags an error, so the task still
            // finishes when the command fails.
            mResponseReceived = true;
            mCommandError = true;
            onTaskComplete();
        }

    };

}
