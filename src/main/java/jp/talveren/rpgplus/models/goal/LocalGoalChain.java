/*
 * Copies a JSON goal chain into flat public fields and renames the three restart costs to money,
 * gold and respect. Rewards come from one of two places: the first constructor fills them through
 * a database task, and the second receives them already resolved and does no database work.
 */
package jp.talveren.rpgplus.models.goal;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.GoalChain;

public class LocalGoalChain {

    public int                   mId;
    public int                   mFrequency;
    public int                   mEndGoalId;
    public String                mName;
    public String                mFlavorText;
    public int                   mRestartMoneyCost;
    public int                   mRestartGoldCost;
    public int                   mRestartRespectCost;
    public String                mStartDate;
    public int                   mDurationHours;
    public String                mIcon;
    /**
     * Null until it is filled. With the first constructor the database task assigns it, so code
     * that reads it right after construction may still see null.
     */
    public List<LocalGoalReward> mRewards;

    public String                mJsonRewardString;

    public LocalGoalChain(final GoalChain goalChain) {
        mId = goalChain.mId;
        mFrequency = goalChain.mFrequency;
        mEndGoalId = goalChain.mEndGoalId;
        mName = goalChain.mName;
        mFlavorText = goalChain.mFlavorText;
        // Soft, hard and fight currency costs are stored under the money, gold and respect names.
        mRestartMoneyCost = goalChain.mRestartSoftCurrencyCost;
        mRestartGoldCost = goalChain.mRestartHardCurrencyCost;
        mRestartRespectCost = goalChain.mRestartFightCurrencyCost;
        mStartDate = goalChain.mStartDate;
        mDurationHours = goalChain.mDurationHours;
        mIcon = goalChain.mIcon;

        // Rewards are resolved from the database in the background
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {

            @Override
            protected void doInBackground(DatabaseAdapter databaseAdapter) {
                // Runs with the database agent's adapter. getLocalGoalRewards drops rewards it
                // cannot resolve, and a null reward list gives an empty list.
                mRewards = LocalGoalReward.getLocalGoalRewards(databaseAdapter, goalChain.mRewards);
            }

            @Override
            protected void onPostExecute() {

            }
        }.execute();
    }

    /**
     * Takes rewards the caller has already resolved and stores that list reference as given, with
     * no database task.
     */
    public LocalGoalChain(final GoalChain goalChain, List<LocalGoalReward> rewards) {
        mId = goalChain.mId;
        mFrequency = goalChain.mFrequency;
        mEndGoalId = goalChain.mEndGoalId;
        mName = goalChain.mName;
        mFlavorText = goalChain.mFlavorText;
        mRestartMoneyCost = goalChain.mRestartSoftCurrencyCost;
        mRestartGoldCost = goalChain.mRestartHardCurrencyCost;
        mRestartRespectCost = goalChain.mRestartFightCurrencyCost;
        mStartDate = goalChain.mStartDate;
        mDurationHours = goalChain.mDurationHours;
        mIcon = goalChain.mIcon;
        mRewards = rewards;
    }
}
