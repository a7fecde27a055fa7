/*
 * Adds to the shared job data the enemy, its animation names and facing, and whether it dies, for
 * the enemy phases to read.
 */
package jp.talveren.rpgplus.controllers.job.animator.data;

import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.models.area.MapDirection;

/**
 * A job on an enemy, which reacts, may strike back and may die.
 */
public class EnemyJobData extends JobData {
    public EnemyDisplay enemy;
    public boolean enemyDies;
    public String unitReaction;
    public String enemyAttack;
    public String enemyReaction;
    public MapDirection enemyDirection;
}
