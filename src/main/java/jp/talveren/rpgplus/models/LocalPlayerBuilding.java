package jp.talveren.rpgplus.models;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.BuildingUpgrade;
import jp.talveren.rpgplus.data.json.PlayerBuilding;

/**
 * Client-side view of one placed building, combining its server record, static definition and the
 * upgrade rows before, at and after its current rank.
 */
public class LocalPlayerBuilding {
	public PlayerBuilding				mPlayerBuilding;
	public BuildingUpgrade				mPreviousBuildingUpgradeValues;
	public BuildingUpgrade				mCurrentBuildingUpgradeValues;
	public BuildingUpgrade				mNextBuildingUpgradeValues;
	public final Building				mBuilding;
	public State						mState				= State.Completed;
	// The time when the PlayerBuilding will finish construction, upgrading, or
	// harvesting, depending on its State.
	public long							mLocalTimeWorkFinished;

	/**
	 * @param building
	 *            This is the Building that corresponds to it's mPlayerBuilding.BuildingId.
	 */
	public LocalPlayerBuilding(PlayerBuilding playerBuilding, Building building, BuildingUpgrade previousUpgrade, BuildingUpgrade currentUpgrade, BuildingUpgrade nextUpgrade) {
		mPlayerBuilding = playerBuilding;
		mBuilding = building;
		mPreviousBuildingUpgradeValues = previousUpgrade;
		mCurrentBuildingUpgradeValues = currentUpgrade;
		mNextBuildingUpgradeValues = nextUpgrade;
		// State is derived as soon as the object exists, so playerBuilding and its
		// mTimeLastProductionStarted must not be null.
		adjustTimeAndState();
	}

	// Return the amount this Building is producing (or defending with), taking player bonuses into account.
	public int actualHarvestQuantity() {
		float baseValue = 0;
		// A missing record or missing generated values gives a base of 0, which still goes through
		// the bonus.
		if (mPlayerBuilding != null && mPlayerBuilding.mGeneratedPlayerBuildingValues != null) {
			baseValue = mPlayerBuilding.mGeneratedPlayerBuildingValues.mActualHarvestQuantity;
		}
		ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
		// Rounded up, so a bonused 10.2 becomes 11, while fullHarvestQuantity and
		// nextHarvestQuantity truncate instead.
		return (int) Math.ceil(player.applyBonus(LocalPlayerBonusMap.HOOD_BUILDINGS_INCREASE_OUTPUT, null, null, null, baseValue));
	}

	/**
	 * @return the gold amount required to instantly construct this building.
	 */
	public int instantConstructGoldCost() {
		// Cost per hour times construction hours; any fractional part is dropped by the int cast.
		return (int) (RPGPlusApplication.gameModel().mSharedGameProperties.mBuildingConstructionHardCurrencyCostPerHour * mBuilding.mHoursToConstruct);
	}

	/**
	 * @return the gold amount required to instantly finish this building's current upgrade. 0 means not upgradeable
	 */
	public int instantUpgradeGoldCost() {
		// isUpgrading is false once the upgrade time has passed, so a finished upgrade falls
		// through and prices the next one.
		if (isUpgrading() && mCurrentBuildingUpgradeValues != null)
			// if currently upgrading, this is the upgrade we're paying for
			return (int) (RPGPlusApplication.gameModel().mSharedGameProperties.mBuildingUpgradeHardCurrencyCostPerHour * mCurrentBuildingUpgradeValues.mUpgradeTime);
		// if not currently upgrading, this is the upgrade we're paying for
		else if (mNextBuildingUpgradeValues != null)
			return (int) (RPGPlusApplication.gameModel().mSharedGameProperties.mBuildingUpgradeHardCurrencyCostPerHour * mNextBuildingUpgradeValues.mUpgradeTime);
		else
			return 0;
	}

	/**
	 * @return The full harvest quantity of this Building, including player bonuses, divided by its base hours to output.
	 */
	public float getHourlyIncome() {
		int fullHarvestQuantity = fullHarvestQuantity();
		return fullHarvestQuantity / mBuilding.mBaseHoursToOutput;
	}

	/**
	 * Given what is known about this building and the current time, update the current state and local completion value of that state.
	 */
	public void adjustTimeAndState() {
		// Synchronize with the current time.
		long currentTime = RPGPlusApplication.time().inSeconds();
		// Divided by 1000 so it can be compared with the seconds clock; a time in the future means
		// construction or an upgrade is still running.
		mLocalTimeWorkFinished = mPlayerBuilding.mTimeLastProductionStarted.getTime() / 1000L;
		if (mLocalTimeWorkFinished > currentTime) {
			// Rank 1 is the first level, so pending work there is construction; any higher rank is
			// an upgrade.
			if (mPlayerBuilding.mUpgradeRank == 1)
				mState = State.Constructing;
			else
				mState = State.Upgrading;
		} else if (isMoneyProducing()) {
			// If we have previous been producing coins
			mState = State.Constructing;
			// Adds one production period in seconds, e.g. 1.5 hours becomes 5400 seconds.
			mLocalTimeWorkFinished += (long) (mBuilding.mBaseHoursToOutput * 3600.0F);
			if (mLocalTimeWorkFinished > currentTime)
				// If we are still producing coins
				mState = State.Producing;
			else
				// If we are ready to be harvested
				mState = State.Completed;
		} else {
			mState = State.Completed;
		}
	}

	public int fullHarvestQuantity() {
		// mCurrentBuildingUpgradeValues must not be null here; the bonused value is truncated.
		return (int) RPGPlusApplication.gameModel().mActivePlayer.applyBonus(LocalPlayerBonusMap.HOOD_BUILDINGS_INCREASE_OUTPUT, null, null, null, mCurrentBuildingUpgradeValues.mOutput);
	}

	public int nextHarvestQuantity() {
		// mNextBuildingUpgradeValues must not be null; getUpgradeMoneyCost is the method that
		// treats a missing next upgrade as 0.
		return (int) RPGPlusApplication.gameModel().mActivePlayer.applyBonus(LocalPlayerBonusMap.HOOD_BUILDINGS_INCREASE_OUTPUT, null, null, null, mNextBuildingUpgradeValues.mOutput);
	}

	public int getUpgradeMoneyCost() {
		int baseCost = (mNextBuildingUpgradeValues == null) ? 0 : mNextBuildingUpgradeValues.mCost;
		// Two reductions are chained: the generic modifier first, then the building bonus on that
		// result.
		int bonusCost = (int) RPGPlusApplication.gameModel().mActivePlayer.modifyValue("building_cost_reduction", baseCost);
		return (int) RPGPlusApplication.gameModel().mActivePlayer.applyBuildingBonus(LocalPlayerBonusMap.BUILDING_COST_REDUCTION, bonusCost);
	}

	/**
	 * This is the amount that this building currently costs.  For the amount that it cost initially use mBuilding.mSoftCurrencyCost
	 */
	public int getMoneyCost() {
		return (int) RPGPlusApplication.gameModel().mActivePlayer.applyBuildingBonus(LocalPlayerBonusMap.BUILDING_COST_REDUCTION, mBuilding.mSoftCurrencyCost);
	}

	// Return the amount this Building is producing (or defending with), taking player bonuses into account.
	public int harvestQuantity() {
		// During an upgrade the new level is not yet active, so the previous level's output is
		// reported.
		return isUpgrading() ? previousHarvestQuantity() : actualHarvestQuantity();
	}

	public boolean isConstructing() {
		// The state alone is not enough; time must still remain, and justFinishedConstructing
		// covers the case with no time left.
		return mState == State.Constructing && timeUntilCompletion() > 0;
	}

	public boolean isDefense() {
		return (mBuilding != null && mBuilding.mOutputType != null) ? mBuilding.mOutputType.equals("defense") : false;
	}

	/**
	 * @return Return true if this Building produces an enhance effect
	 */
	public boolean isEnhancing() {
		return (mBuilding != null && mBuilding.mOutputType != null) ? mBuilding.mOutputType.equals("enhancement") : false;
	}

	public boolean isHarvestable() {
		// Unlike isDefense and similar checks, this requires mBuilding and its mOutputType to be
		// non-null.
		return (!mBuilding.mOutputType.equals("defense") && !mBuilding.mOutputType.equals("unit") && !mBuilding.mOutputType.equals("enhancement") && timeUntilCompletion() <= 0);
	}

	/**
	 * @return Return true if this Building produces money.
	 */
	public boolean isMoneyProducing() {
		return (mBuilding != null && mBuilding.mOutputType != null)
				? mBuilding.mOutputType.equals("soft_currency") || mBuilding.mOutputType.equals("money") : false;
	}

	public boolean isRepairable() {
		// Requires mBuilding, its mOutputType and mPlayerBuilding to be non-null.
		return !mBuilding.mOutputType.equals("soft_currency") && mPlayerBuilding.mCurrentHealth < mPlayerBuilding.mMaxHealth;
	}

	public boolean isUnit() {
		return (mBuilding != null && mBuilding.mOutputType != null) ? mBuilding.mOutputType.equals("unit") : false;
	}

	public boolean isUpgrading() {
		return mState == State.Upgrading && timeUntilCompletion() > 0;
	}

	public boolean justFinishedConstructing() {
		return mState == State.Constructing && timeUntilCompletion() <= 0;
	}

	public boolean justFinishedUpgrading() {
		return mState == State.Upgrading && timeUntilCompletion() <= 0;
	}

	// Return the amount the previous level of this building produced (or defended with), taking player bonuses into account.
	public int previousHarvestQuantity() {
		// mPreviousBuildingUpgradeValues must be non-null, which harvestQuantity reaches only
		// while upgrading.
		float baseValue = mPreviousBuildingUpgradeValues.mOutput;
		ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
		return (int) Math.ceil(player.applyBonus(LocalPlayerBonusMap.HOOD_BUILDINGS_INCREASE_OUTPUT, null, null, null, baseValue));
	}

	/**
	 * Shares the object lock with updateWith, so it does not read the finish time while an update
	 * is being applied.
	 */
	public synchronized long timeUntilCompletion() {
		return mLocalTimeWorkFinished - RPGPlusApplication.time().inSeconds();
	}

	public synchronized void updateWith(PlayerBuilding updated, BuildingUpgrade previousUpgrade, BuildingUpgrade currentUpgrade, BuildingUpgrade nextUpgrade) {
		// All upgrade rows and the record are replaced before adjustTimeAndState, because it reads
		// the new record.
		mPreviousBuildingUpgradeValues = previousUpgrade;
		mCurrentBuildingUpgradeValues = currentUpgrade;
		mNextBuildingUpgradeValues = nextUpgrade;
		mPlayerBuilding = updated;
		adjustTimeAndState();
	}

	public boolean isCastle() {
		// Matched by name, ignoring case.
		return mBuilding.mName.equalsIgnoreCase("Castle");
	}

	public boolean isMagicAcademy() {
		return mBuilding.mName.equalsIgnoreCase("Magic Academy");
	}

	public enum State {
		Constructing, Upgrading, Producing, Completed
	}
}
