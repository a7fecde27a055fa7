package jp.talveren.rpgplus.controllers.job;

import android.os.Handler;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.controllers.job.animator.JobAnimator;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.data.databaserow.LockBox;
import jp.talveren.rpgplus.data.databaserow.Loot;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.json.LockboxEvent;
import jp.talveren.rpgplus.data.json.LootReward;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.dialogs.AreaMasteryDialog;
import jp.talveren.rpgplus.dialogs.AreaMasteryDialog.Mode;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.MaxEnergyTooLowDialog;
import jp.talveren.rpgplus.dialogs.OutOfResourceDialogFragment;
import jp.talveren.rpgplus.displays.MapAreaBuilding;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.loot.BuildingMapLoot;
import jp.talveren.rpgplus.displays.loot.ConsumableMapLoot;
import jp.talveren.rpgplus.displays.loot.ItemMapLoot;
import jp.talveren.rpgplus.displays.loot.MapLoot;
import jp.talveren.rpgplus.displays.loot.MoneyMapLoot;
import jp.talveren.rpgplus.displays.loot.MysteryGroupMapLoot;
import jp.talveren.rpgplus.displays.loot.PropMapLoot;
import jp.talveren.rpgplus.displays.loot.RespectMapLoot;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.LocalPlayerBonusMap;
import jp.talveren.rpgplus.models.LocalPlayerDelta;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.models.area.LocalAreaMastery;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.models.job.LootCloud;

/**
 * Base logic for running a job on a map object. A job is finished once both the server response
 * has been received and the animation has finished.
 */
public abstract class JobLogic {

	protected final MapViewActivity mActivity;

	/* Check to see if the get response is complete */
	protected volatile boolean mResponseReceived;

	/* Check to see if animations are ready */
	protected volatile boolean mAnimationFinished;

	/* Notified via onJobComplete when both of the above fields are set to true */
	protected OnJobCompleteListener mOnJobCompleteListener;

	/* Lock for multi thread operations */
	protected final Lock mLock;

	/* Set of goals that are modified */
	protected final Set<Goal> mGoalsList;

	/* Changes in player stats */
	protected LocalPlayerDelta mPreDelta, mPostDelta, mTotalDelta;

	/* Pointer to attack model */
	protected MapObject mMapJob;

	protected volatile JobAnimator mJobAnimator;

	protected boolean mMasteryComplete;

	/**
	 * Read under mLock in onTaskComplete to choose between the error path and the success path.
	 */
	protected volatile boolean mCommandError = false;

	protected JobAnimator.Listener mAnimatorListener;

	public JobLogic(MapViewActivity inActivity) {
		mActivity = inActivity;
		mLock = new ReentrantLock();
		mGoalsList = new HashSet<Goal>();
		mAnimatorListener = createAnimatorListener();
	}
	
	private JobAnimator.Listener createAnimatorListener() {
		return new AnimatorListener(this);
	}

	public void setOnJobCompleteListener(OnJobCompleteListener listener) {
		mOnJobCompleteListener = listener;
	}

	/**
	 * This is called when the attack animation is complete, and the server response is back
	 */
	protected void onTaskComplete() {
		boolean error;

		mLock.lock();
		try {
			error = mCommandError;
		} finally {
			mLock.unlock();
		}

		// Proceeds only once both the response flag and the animation flag are set. The first of
		// the two signals finds this false and returns.
		if (isComplete()) {
			if (error) {
				if(mJobAnimator != null) {
					mJobAnimator.onJobComplete(false);
				}
				// On error onJobComplete is not called. The dialog and clearJobs run on the UI
				// thread, so the queue is reset rather than advanced.
				mActivity.runOnUiThread(new ErrorDialogRunnable(this));
			} else {
				// change the local model
				onTaskCompleteSuccess(mMapJob.getLootCloud());

				// Execute any code following the attack job
				mOnJobCompleteListener.onJobComplete(mMapJob);
			}
		}
	}

	/**
	 * Checks that the player has the resources before beginning an attack with the given unit. This should be used as the initial validation on the model/client side.
	 */
	private boolean canStartJob() {

		// Returns false with no dialog when there is no active player or no job.
		boolean canAttack = false;

		ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
		if (player != null && mMapJob != null) {
			if (RPGPlusApplication.mapModel().mUnit == null) {
				new ErrorDialogFragment(mActivity.getResources().getString(R.string.map_no_selected_unit)).show(this.mActivity.getSupportFragmentManager());
			} else if (mMapJob.getEnergyRequired() > player.getEnergy()) {
				// If the job needs more than the maximum energy, a refill cannot cover it, so a
				// different dialog is shown.
				if (mMapJob.getEnergyRequired() > player.getMaxEnergy()) {
					new MaxEnergyTooLowDialog().show(this.mActivity.getSupportFragmentManager());
				} else {
					OutOfResourceDialogFragment.createForEnergyRefill().show(this.mActivity.getSupportFragmentManager());
				}
				mMapJob.unselect();
				mMapJob.setTint(false);
				mOnJobCompleteListener.clearJobs();
			} else if (mMapJob.getStaminaRequired() > player.getStamina()) {
				new OutOfResourceDialogFragment().show(this.mActivity.getSupportFragmentManager());
			} else {
				canAttack = true;
			}
		}

		return canAttack;
	}

	/**
	 * This will start the state machine using the selected attacking unit. Validation of having enough energy and stamina is done in this function.
	 */
	public void execute(MapObject inJob) {

		// Reset and initialize values for a new attack
		mMapJob = inJob;
		// Both completion flags are reset before validation so that signals from the previous job
		// do not count.
		mResponseReceived = false;
		mAnimationFinished = false;

		if (canStartJob()) {
			// Simulate updating the player's stats locally while waiting for the attack response to
			// come back
			applyPreResults();
		} else {
			// clearJobs empties the executor's queue, clears the current job and re-enables views.
			mOnJobCompleteListener.clearJobs();
		}
	}

	protected void setLevel(LocalPlayerDelta inDelta) {
		ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
		// Works out the level change caused by the experience in inDelta. Energy and stamina are
		// raised to the new maximums, net of the pre-result delta.
		Level newLevel = player.getLevelWithExtraExperience(inDelta.mExperience);

		// Update the level of the player if needed here on the client side
		if (newLevel != null && newLevel.mLevel != player.getLevel()) {
			inDelta.mLevel = newLevel.mLevel - player.getLevel();
			inDelta.mMaxEnergy = newLevel.mMaxEnergy - player.getMaxEnergy();
			inDelta.mMaxStamina = newLevel.mMaxStamina - player.getMaxStamina();
			// Example: new max energy 60, current energy 20 and mPreDelta.mEnergy of -5 add 60 -
			// 20 + 5 = 45 to the delta.
			inDelta.mEnergy += (newLevel.mMaxEnergy - player.getEnergy()) - mPreDelta.mEnergy;
			inDelta.mStamina += (newLevel.mMaxStamina - player.getStamina()) - mPreDelta.mStamina;
			inDelta.mSkillPoints += newLevel.mSkillPointsAwarded;
		}
	}

	protected void delayRespawnBuilding(MapAreaBuilding areaBuilding) {
		areaBuilding.updateImage();
		areaBuilding.mHealthBar.setVisible(false);
		Runnable respawnRunnable = new RespawnBuildingRunnable(this, areaBuilding);
		Handler handler = new Handler();
		// 10000 ms is 10 seconds before the building is restored. new Handler() binds to the
		// calling thread's Looper.
		handler.postDelayed(respawnRunnable, 10000);
	}

	protected void displayMasteryComplete() {
		AreaMasteryDialog dialog = AreaMasteryDialog.newInstance(Mode.COMPLETE);
		dialog.show(mActivity.getSupportFragmentManager());
	}

	protected LocalAreaMastery getAreaMastery() {
		return RPGPlusApplication.mapModel().mAreaMastery;
	}

	/**
	 * Returns false during the main tutorial, with no active event, after the event's end time, or
	 * when there are no drops.
	 */
	protected boolean doDropLockboxForEnergy(int inEnergy) {
		if (!RPGPlusApplication.controller().getTutorial().isMainTutorialFinished())
			return false;

		// Is the lock box event active
		LockboxEvent event = RPGPlusApplication.gameModel().mActiveLockboxEvent;
		if (event == null)
			return false;

		if ((event.mEndDate.getTime() - RPGPlusApplication.time().inMillis()) <= 0) {
			return false;
		}

		// Get the lock box list
		List<LockBox> lockboxes = RPGPlusApplication.gameModel().mActiveLockboxDrops;
		if (lockboxes.isEmpty()) {
			return false;
		}

		// Should we drop a lock box
		// find the one that matches the energy
		// they are in sort order of min energy
		LockBox lockBox = lockboxes.get(0);
		// Relies on the list being sorted by ascending mMinEnergyRequired. Picks the last entry
		// whose minimum is at most inEnergy, and falls back to the first entry. Example: minimums
		// 0, 10 and 25 with energy 12 pick the entry with minimum 10.
		for (LockBox lockbox : lockboxes) {
			if (lockbox.mMinEnergyRequired > inEnergy) {
				break;
			} else {
				lockBox = lockbox;
			}
		}

		float rand = RPGPlusApplication.random().nextFloat();

		// nextFloat is in [0, 1), so a drop rate of 1 or more always drops.
		return rand <= lockBox.mDropRate;
	}

	/**
	 * Returns null when no units are selected. An avatar id of 0 means no profile unit is chosen,
	 * so the first selected unit is used.
	 */
	protected PlayerItem getSelectedProfileUnit() {
		PlayerItem profileItem = null;

		ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;

		int uniqueId = player.getAvatarId();
		List<LocalPlayerItem> localPlayerItems = player.getSelectedPlayerItems();

		if (localPlayerItems.size() > 0) {

			// No profile unit selected, grab the first of the list
			if (uniqueId == 0) {
				profileItem = localPlayerItems.get(0).getPlayerItem();
			}

			// Otherwise find the matching unit
			else {
				// Loop through each selected unit, saving the avatar
				for (LocalPlayerItem localPlayerItem : localPlayerItems) {
					// The loop does not stop at a match, so the last matching unit wins.
					profileItem = localPlayerItem.getPlayerItem().mUniqueId == uniqueId ? localPlayerItem.
							getPlayerItem() : profileItem;
				}

				// No unit matches the avatar, just grab first unit
				if (profileItem == null) {
					profileItem = localPlayerItems.get(0).getPlayerItem();
				}
			}
		}

		return profileItem;
	}

	protected LootReward generateLootReward() {
		LootReward loot = null;

		Loot curLoot = rollLoot();

		if (curLoot != null) {
			loot = new LootReward();
			loot.mLootType = curLoot.mLootType;
			loot.mLootId = curLoot.mLootId;
			loot.mLootObjectId = curLoot.mId;
			// Every rolled reward is a single unit of the loot.
			loot.mQuantity = 1;
		}

		return loot;
	}

	private Loot rollLoot() {
		Loot loot = null;
		ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
		// The job's base drop chance is adjusted by the player's loot drop bonus.
		float lootDropChance = player.applyBonus(LocalPlayerBonusMap.PVE_ENEMIES_LOOT_DROP_CHANCE_INCREASE, null, null, null, mMapJob.getLootDropChance());
		Random random = new Random();
		// Before the tutorial is completed the tutorial supplies the loot
		if (!RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
			loot = RPGPlusApplication.controller().getTutorial().getLootFor(mMapJob.getLootCloud(), mMapJob.getUniqueId());
		} else if (random.nextInt(100) < lootDropChance * 100) {
			loot = mMapJob.getLootCloud().getRandomLoot();
		}
		return loot;
	}

	protected void dropLockboxes(Item dropItem, String inAttackType) {
		// A lockbox item is dropped only while a lockbox event is active.
		if (dropItem == null || RPGPlusApplication.gameModel().mActiveLockboxEvent == null)
			return;

		dropLootItem(dropItem, inAttackType);
	}

	protected void dropLootItem(Item loot, String inAttackType) {
		if (loot == null) { return; }

		ItemMapLoot itemLoot = new ItemMapLoot(loot);
		itemLoot.mQuantity = 1;
		addMapLoot(itemLoot);
	}

	protected void dropLootMysteryGroup(LocalMysteryGroup loot, String inAttackType) {
		if (loot == null) { return; }

		MysteryGroupMapLoot mapLoot = new MysteryGroupMapLoot(loot);
		mapLoot.mQuantity = 1;
		addMapLoot(mapLoot);
	}

	protected void dropLootBuilding(Building loot, String inAttackType) {
		if (loot == null) { return; }

		BuildingMapLoot mapLoot = new BuildingMapLoot(loot);
		mapLoot.mQuantity = 1;
		addMapLoot(mapLoot);
	}

	protected void dropLootProp(Prop loot, String inAttackType) {
		if (loot == null) { return; }

		PropMapLoot mapLoot = new PropMapLoot(loot);
		mapLoot.mQuantity = 1;
		addMapLoot(mapLoot);
	}

	protected void dropLootConsumable(Consumable loot, String attackType) {
		if (loot == null) { return; }

		ConsumableMapLoot mapLoot = new ConsumableMapLoot(loot);
		mapLoot.mQuantity = 1;
		addMapLoot(mapLoot);
	}

	protected void dropMoneyItem(int inMoneyReward, String inAttackType) {
		// Don't drop the money loot if it's 0
		if (inMoneyReward > 0) {
			MoneyMapLoot loot = new MoneyMapLoot();
			loot.mQuantity = inMoneyReward;
			addMapLoot(loot);
		}

	}

	protected void dropRespectItem(int inRespectReward, String inAttackType) {
		// Also, don't drop respect for 0
		if (inRespectReward > 0) {
			RespectMapLoot loot = new RespectMapLoot();
			loot.mQuantity = inRespectReward;
			addMapLoot(loot);
		}
	}

	/**
	 * The loot joins the model immediately. Its sprite is added later on the renderer's thread.
	 */
	private void addMapLoot(MapLoot mapLoot) {
		RPGPlusApplication.mapModel().mMapLoots.add(mapLoot);
		mActivity.mMapView.mRenderer.queueEvent(new LootDropRunnable(this, mapLoot));
	}

	/**
	 * Gate keeper if the attack is complete before updating the local model.
	 *
	 * @return : If the attack is finally complete
	 */
	public boolean isComplete() {
		// The two flags are set from separate paths: the server response and the animator
		// listener.
		return mResponseReceived && mAnimationFinished;
	}

	/**
	 * Apply results locally before waiting for reply from the server
	 */
	protected abstract void applyPreResults();

	protected abstract void onTaskCompleteSuccess(LootCloud loot);

	protected void sendAttackAnalytics() {
		// Analytics are sent only when the damage summary serializes to a non-null string.
		final String json = mMapJob.mDamageSummary.toJsonString();
		if(json != null) {
			RPGPlusApplication.getAnalytics().sendEvent("enemy_attempt", json);
		}
	}
}
