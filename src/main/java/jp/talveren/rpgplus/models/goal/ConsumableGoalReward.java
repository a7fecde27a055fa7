/*
 * Attaches a Consumable to a goal reward or a starter pack reward, passing the reward to
 * LocalGoalReward.
 */
package jp.talveren.rpgplus.models.goal;

import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.json.GoalReward;
import jp.talveren.rpgplus.data.json.StarterPackReward;

public class ConsumableGoalReward extends LocalGoalReward {

    /**
     * Unlike the building field, this one is not final, so callers may replace it after
     * construction.
     */
    public Consumable consumable;

    public ConsumableGoalReward(GoalReward reward, Consumable consumable) {
        super(reward);
        this.consumable = consumable;
    }
    
    public ConsumableGoalReward(StarterPackReward reward, Consumable consumable) {
        super(reward);
        this.consumable = consumable;
    }

}
