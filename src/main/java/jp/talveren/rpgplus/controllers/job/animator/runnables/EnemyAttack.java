/*
 * Plays the enemy's attack animation facing enemyDirection. No work-done callback is passed, so
 * nothing extra happens when that work is done.
 */
package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.controllers.job.animator.data.EnemyJobData;

/**
 * The enemy strikes back at the unit.
 */
public class EnemyAttack extends JobPhase {

    private final EnemyJobData jobData;

    public static EnemyAttack getPhase(EnemyJobData jobData) {
        return new EnemyAttack(jobData);
    }

    private EnemyAttack(EnemyJobData jobData) {
        super(jobData.animator);
        this.jobData = jobData;
    }

    @Override
    public void run() {
        startAnimation(jobData.enemy, jobData.enemyAttack, jobData.enemyDirection);
    }
}
