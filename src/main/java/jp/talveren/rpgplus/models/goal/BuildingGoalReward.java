/*
 * Attaches a Building to a reward. The reward can come from a goal or a starter pack, and either
 * kind is handed to the matching LocalGoalReward constructor.
 */
package jp.talveren.rpgplus.models.goal;

import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.json.GoalReward;
import jp.talveren.rpgplus.data.json.StarterPackReward;

public class BuildingGoalReward extends LocalGoalReward {

    public final Building building;

    public BuildingGoalReward(GoalReward reward, Building building) {
        super(reward);
        this.building = building;
    }
    
    
    /**
     * Mirrors the goal-reward constructor for starter pack rewards.
     */
    public BuildingGoalReward(StarterPackReward reward, Building building) {
        super(reward);
        this.building = building;
    }

}
