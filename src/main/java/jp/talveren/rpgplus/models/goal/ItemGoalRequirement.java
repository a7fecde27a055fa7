/*
 * Pairs a JSON goal requirement with the database Item it refers to; the superclass keeps the
 * requirement.
 */
package jp.talveren.rpgplus.models.goal;

import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.GoalRequirement;

public class ItemGoalRequirement extends LocalGoalRequirement {

    public final Item mItem;

    public ItemGoalRequirement(GoalRequirement requirement, Item item) {
        super(requirement);
        mItem = item;
    }
}
