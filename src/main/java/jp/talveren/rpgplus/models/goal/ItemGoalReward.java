/*
 * Reward that pairs either a goal reward or a starter-pack reward with its database Item and the
 * bonus text built by the LocalGoalReward factory.
 */
package jp.talveren.rpgplus.models.goal;

import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.GoalReward;
import jp.talveren.rpgplus.data.json.StarterPackReward;

public class ItemGoalReward extends LocalGoalReward {

    public final Item  item;
    /**
     * Mutable, unlike item; the factory sets it to an empty string when no bonus group is found.
     */
    public String bonusText;

    public ItemGoalReward(GoalReward reward, Item item, String bonusText) {
        super(reward);
        this.item = item;
        this.bonusText = bonusText;
    }

    public ItemGoalReward(StarterPackReward reward, Item item, String bonusText) {
        super(reward);
        this.item = item;
        this.bonusText = bonusText;
    }
}
