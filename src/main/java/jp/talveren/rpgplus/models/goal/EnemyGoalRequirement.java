/*
 * Pairs a goal requirement with an Enemy, passing the requirement to LocalGoalRequirement and
 * keeping the enemy in a public final field.
 */
package jp.talveren.rpgplus.models.goal;

import jp.talveren.rpgplus.data.databaserow.Enemy;
import jp.talveren.rpgplus.data.json.GoalRequirement;

public class EnemyGoalRequirement extends LocalGoalRequirement {

    public final Enemy mEnemy;

    public EnemyGoalRequirement(GoalRequirement goalRequirement, Enemy enemy) {
        super(goalRequirement);
        this.mEnemy = enemy;
    }

}
