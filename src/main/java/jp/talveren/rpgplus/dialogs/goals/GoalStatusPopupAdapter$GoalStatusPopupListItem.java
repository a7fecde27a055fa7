package jp.talveren.rpgplus.dialogs.goals;

import jp.talveren.rpgplus.models.goal.LocalGoalRequirement;

/** 
 *Container class to hold information about the quests requirements
 */
public class GoalStatusPopupAdapter$GoalStatusPopupListItem {
	/** A reference to the status icon object for this requirement list item */
	public int mGoalStatusIcon;
	/** A reference to the goal icon object for this requirement list item */
	public int mGoalIcon;
	/** The {@link LocalGoalRequirement} associated with this list item */
	public LocalGoalRequirement mGoalRequirement;
}
