/*
 * Restarts the enemy's random animation and advances at once, without waiting on that animation's
 * events.
 */
package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.controllers.job.animator.data.EnemyJobData;

/**
 * Lets an enemy that survived go back to its own animation.
 */
public class ResetEnemy extends JobPhase {

    private final EnemyJobData jobData;

    public static ResetEnemy getPhase(EnemyJobData jobData) {
        return new ResetEnemy(jobData);
    }

    private ResetEnemy(EnemyJobData jobData) {
        super(jobData.animator);
        this.jobData = jobData;
    }

    @Override
    public void run() {
        jobData.enemy.startRandomAnimation();
        animator.startNextPhase();
    }
}
