/*
 * Reward that holds the LocalMysteryGroup resolved for a mystery_group reward, built from either a
 * goal reward or a starter-pack reward.
 */
package jp.talveren.rpgplus.models.goal;

import jp.talveren.rpgplus.data.json.GoalReward;
import jp.talveren.rpgplus.data.json.StarterPackReward;
import jp.talveren.rpgplus.models.LocalMysteryGroup;

public class MysteryGroupGoalReward extends LocalGoalReward {

    /**
     * The factory passes only groups whose wrapped id is non-zero.
     */
    public final LocalMysteryGroup mysteryGroup;

    public MysteryGroupGoalReward(GoalReward reward, LocalMysteryGroup mysteryGroup) {
        super(reward);
        this.mysteryGroup = mysteryGroup;
    }

    public MysteryGroupGoalReward(StarterPackReward reward, LocalMysteryGroup mysteryGroup) {
        super(reward);
        this.mysteryGroup = mysteryGroup;
    }
}
