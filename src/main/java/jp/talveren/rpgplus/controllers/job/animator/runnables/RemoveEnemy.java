/*
 * Starts the enemy's fade-out and removal, then advances the queue at once without waiting for the
 * fade to finish.
 */
package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.controllers.job.animator.data.EnemyJobData;

/**
 * Fades a killed enemy out and takes it off the map.
 */
public class RemoveEnemy extends JobPhase {

    private final EnemyJobData jobData;

    public static RemoveEnemy getPhase(EnemyJobData jobData) {
        return new RemoveEnemy(jobData);
    }

    private RemoveEnemy(EnemyJobData jobData) {
        super(jobData.animator);
        this.jobData = jobData;
    }

    @Override
    public void run() {
        jobData.enemy.fadeOutAndRemove();
        animator.startNextPhase();
    }
}
