/*
 * Pairs a goal requirement with a Building: the requirement goes to the LocalGoalRequirement
 * constructor, and the building is kept in a public final field.
 */
package jp.talveren.rpgplus.models.goal;

import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.json.GoalRequirement;

public class BuildingGoalRequirement extends LocalGoalRequirement {

    /**
     * Set once in the constructor and never reassigned; null is stored as given.
     */
    public final Building mBuilding;

    public BuildingGoalRequirement(GoalRequirement goalRequirement, Building building) {
        super(goalRequirement);
        this.mBuilding = building;
    }
}
