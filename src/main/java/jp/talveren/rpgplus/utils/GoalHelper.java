package jp.talveren.rpgplus.utils;

import java.util.Date;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.models.goal.LocalGoalChain;

public class GoalHelper {
    public static Date getGoalStartDate(Goal goal) {
    	return RPGPlusApplication.time().parseDate(goal.mStartDate);
    }

    public static long getGoalStartDateMs(Goal goal) {
        return getGoalStartDate(goal).getTime();
    }

    public static long getGoalDurationMs(Goal goal) {
        // Converts hours to milliseconds, e.g. 24 h gives 86,400,000 ms. The long literals keep
        // the product from overflowing int.
        return goal.mDurationHours * 3600L * 1000L;
    }

    // Start time plus duration of the goal
    public static long getGoalExpireMs(Goal goal) {
        return getGoalStartDateMs(goal) + getGoalDurationMs(goal);
    }

    public static boolean hasGoalExpired(Goal goal) {
        // A goal with a duration of zero or less never expires.
        return (goal.mDurationHours > 0) && (getGoalExpireMs(goal) < RPGPlusApplication.time().inMillis());
    }

    /**
     * Determine whether a goal in a GoalChain has already expired, since chain goals by default, do not expire, only a chain
     *
     * @param goal
     * @return true if the goal in a chain has expired
     */
    public static boolean hasGoalChainExpired(Goal goal) {
    	// If the chain id is not in the model, the goal is reported as not expired.
    	LocalGoalChain chain = RPGPlusApplication.gameModel().mGoalChains.get(goal.mGoalChainId);
    	boolean chainExpired =  false;
        if (chain != null) {
            // goal has expired if it is the last goal of the chain and is marked as expired
            // or if endtime of the chain has expired
            chainExpired = (chain.mEndGoalId == goal.mGoalId && goal.mIsExpired)
                    || (RPGPlusApplication.time().parseDate(chain.mStartDate).getTime()
                    + chain.mDurationHours * 3600L * 1000L < RPGPlusApplication.time().inMillis());
        }

    	return chainExpired;
    }

}
