package jp.talveren.rpgplus.dialogs.goals;

import jp.talveren.rpgplus.models.goal.Goal;

/**
 * Container class for goal and the type of arrow it should have
 */
public class GoalContainer {
    public Goal mGoal;
    /**
     * Holds -1 until an arrow type is assigned.
     */
    public int mArrowType = -1;
}
