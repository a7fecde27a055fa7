package jp.talveren.rpgplus.models.area;

import java.util.HashMap;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.json.PlayerAreaMastery;
import jp.talveren.rpgplus.models.LocalPlayerDelta;

/**
 * Joins an area, the player's mastery progress and the rewards for each level. Reward keys are
 * treated as levels 1 to size(), so the top reward is looked up by key size().
 */
public class LocalAreaMastery {
	public final Area mArea;
	public final PlayerAreaMastery mPlayerAreaMastery;
	public final Map<Integer, LocalAreaMasteryReward> mAreaMasteryRewards;

	public LocalAreaMastery() {
		mArea = new Area();
		mPlayerAreaMastery = new PlayerAreaMastery();
		mAreaMasteryRewards = new HashMap<Integer, LocalAreaMasteryReward>();
	}
	public LocalAreaMastery(Area area, PlayerAreaMastery playerAreaMastery, Map<Integer, LocalAreaMasteryReward> areaMasteryRewards) {
		mArea = area;
		mPlayerAreaMastery = playerAreaMastery;
		mAreaMasteryRewards = areaMasteryRewards;
	}

	public LocalPlayerDelta getCurrentReward() {
		// Past the last level there is no current reward, and null is returned.
		if (getMasteryLevel() > getLevelsOfMastery())
			return null;

		LocalAreaMasteryReward localRewardInfo = mAreaMasteryRewards.get(mPlayerAreaMastery.mMasteryLevel);

		return localRewardInfo.getReward();
	}
	public int getLevelsOfMastery() {
		// The number of levels is capped both by the rewards present and by the shared game
		// maximum. For example, 5 rewards with a maximum of 3 give 3.
		return Math.min(mAreaMasteryRewards.size(),
				RPGPlusApplication.gameModel().mSharedGameProperties.mMaxAreaMasteryLevel);
	}
	public int getMasteryCompleteCount() {
		if (mAreaMasteryRewards.isEmpty())
			return 0;

		if (mPlayerAreaMastery.mMasteryLevel > getLevelsOfMastery()) {
			// Above the top level, the top reward's target is returned, so progress shows as
			// complete.
			return mAreaMasteryRewards.get(mAreaMasteryRewards.size()).getAreaMasteryReward()
					.mNumEnemiesToMaster;
		}
		return mPlayerAreaMastery.mNumCompletedEnemies;
	}
	public int getMasteryLevel() {
		return mPlayerAreaMastery.mMasteryLevel;
	}
	/**
	 * Mastery levels should never exceed the maximum, even if they are somehow
	 * in corrupted state. Use this method before displaying the mastery level
	 * to the user.
	 */
	public int getDisplayableMasteryLevel() {
		return Math.min(mPlayerAreaMastery.mMasteryLevel, getLevelsOfMastery());
	}
	public int getMasteryTotalCount() {
		if (mAreaMasteryRewards.isEmpty())
			return 0;

		if (mPlayerAreaMastery.mMasteryLevel > getLevelsOfMastery()) {
			return mAreaMasteryRewards.get(mAreaMasteryRewards.size()).getAreaMasteryReward()
					.mNumEnemiesToMaster;
		} else {
			// A total of 0 is filled in from the current level's reward target and stored back on
			// the progress object.
			if (mPlayerAreaMastery.mNumTotalEnemies == 0) {
				LocalAreaMasteryReward reward = mAreaMasteryRewards.get(mPlayerAreaMastery.mMasteryLevel);
				mPlayerAreaMastery.mNumTotalEnemies = reward == null ? 0 : reward.getAreaMasteryReward().mNumEnemiesToMaster;
			}
			return mPlayerAreaMastery.mNumTotalEnemies;
		}
	}
	/**
	 * Updates the player's mastery level.
	 * @return whether the player has advanced to a new mastery level
	 */
	public boolean updateMastery() {
		// A level past the top is clamped to the top with its counts set to complete, and no
		// advance is reported.
		if (getMasteryLevel() > getLevelsOfMastery()) {
			mPlayerAreaMastery.mMasteryLevel = getLevelsOfMastery();
			LocalAreaMasteryReward reward = mAreaMasteryRewards.get(mPlayerAreaMastery.mMasteryLevel);
			mPlayerAreaMastery.mNumTotalEnemies = reward == null ? 0 : reward.getAreaMasteryReward().mNumEnemiesToMaster;
			mPlayerAreaMastery.mNumCompletedEnemies = mPlayerAreaMastery.mNumTotalEnemies;
			mPlayerAreaMastery.mNumCompletedJobs = mPlayerAreaMastery.mNumCompletedEnemies;
			mPlayerAreaMastery.mNumTotalJobs = mPlayerAreaMastery.mNumTotalEnemies;
			return false;
		} else {
			// This check must come before addCompletedEnemy, which raises the count it compares.
			// With a total of 10 and 9 done, it returns true and the count becomes 10.
			boolean completeAreaMastery = willJobCompleteAreaMastery();
			addCompletedEnemy();

			if (completeAreaMastery) {
				advanceMasteryLevel();
				return true;
			}
			return false;
		}
	}

	/**
	 * Returns whether completing a job in this {@link Area} will complete the Mastery for this {@link Area}.  Returns {@code false} when the player has already max level in the Mastery for this {@link Area}.
	 * @return whether completing another job will complete mastery at its current level
	 */
	public boolean willJobCompleteAreaMastery() {
		return mPlayerAreaMastery.mMasteryLevel <= getLevelsOfMastery()
				&& mPlayerAreaMastery.mNumCompletedEnemies == mPlayerAreaMastery.mNumTotalEnemies - 1;
	}

	private void advanceMasteryLevel() {
		int currMasteryLvl = mPlayerAreaMastery.mMasteryLevel;
		int nextMasteryLvl = mPlayerAreaMastery.mMasteryLevel + 1;

		// At the top level, the level stays put and its counts are filled rather than moving past
		// the last level.
		if (currMasteryLvl >= getLevelsOfMastery()) {
			mPlayerAreaMastery.mMasteryLevel = getLevelsOfMastery();
			LocalAreaMasteryReward reward = mAreaMasteryRewards.get(mPlayerAreaMastery.mMasteryLevel);
			mPlayerAreaMastery.mNumTotalEnemies = reward == null ? 0 : reward.getAreaMasteryReward().mNumEnemiesToMaster;
			mPlayerAreaMastery.mNumCompletedEnemies = mPlayerAreaMastery.mNumTotalEnemies;
		} else {
			mPlayerAreaMastery.mMasteryLevel = nextMasteryLvl;
			LocalAreaMasteryReward reward = mAreaMasteryRewards.get(mPlayerAreaMastery.mMasteryLevel);
			mPlayerAreaMastery.mNumTotalEnemies = reward == null ? 0 : reward.getAreaMasteryReward().mNumEnemiesToMaster;
			mPlayerAreaMastery.mNumCompletedEnemies = 0;
		}
		// The job counts always mirror the enemy counts.
		mPlayerAreaMastery.mNumCompletedJobs = mPlayerAreaMastery.mNumCompletedEnemies;
		mPlayerAreaMastery.mNumTotalJobs = mPlayerAreaMastery.mNumTotalEnemies;
	}
	private void addCompletedEnemy() {
		// The count is capped at the total, so repeat completions never exceed it.
		mPlayerAreaMastery.mNumCompletedEnemies = Math.min(mPlayerAreaMastery.mNumTotalEnemies,
				mPlayerAreaMastery.mNumCompletedEnemies + 1);
		mPlayerAreaMastery.mNumCompletedJobs = mPlayerAreaMastery.mNumCompletedEnemies;
	}
	public AreaMasteryReward getRewardAtLevel(int masteryLevel) {
		return mAreaMasteryRewards.get(masteryLevel).getAreaMasteryReward();
	}
}
