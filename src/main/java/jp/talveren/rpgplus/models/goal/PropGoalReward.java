/*
 * Reward that holds the database Prop for a prop reward, built from either a goal reward or a
 * starter-pack reward.
 */
package jp.talveren.rpgplus.models.goal;

import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.json.GoalReward;
import jp.talveren.rpgplus.data.json.StarterPackReward;

public class PropGoalReward extends LocalGoalReward {

    public final Prop    prop;

    public PropGoalReward(GoalReward reward, Prop prop) {
        super(reward);
        this.prop = prop;
    }

    public PropGoalReward(StarterPackReward reward, Prop prop) {
        super(reward);
        this.prop = prop;
    }
}
