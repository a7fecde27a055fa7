/*
 * Halts the enemy, sets its idle animation facing enemyDirection, and moves on at once without
 * waiting for the animation.
 */
package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.controllers.job.animator.data.EnemyJobData;

/**
 * Stops a walking enemy where it is and turns it to the unit.
 */
public class PositionEnemy extends JobPhase {

    private final EnemyJobData jobData;

    public static PositionEnemy getPhase(EnemyJobData jobData) {
        return new PositionEnemy(jobData);
    }

    private PositionEnemy(EnemyJobData jobData) {
        super(jobData.animator);
        this.jobData = jobData;
    }

    @Override
    public void run() {
        jobData.enemy.stopMovement();
        jobData.enemy.mAniBody.setNextAnimation(jobData.enemy.mIdleAction, jobData.enemyDirection, true, true, null);
        animator.startNextPhase();
    }
}
