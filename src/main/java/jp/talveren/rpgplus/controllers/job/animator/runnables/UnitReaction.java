/*
 * Starts the unit's reaction animation toward the stored direction. The unit, animation and
 * direction are read from the enemy job data, whose animator is handed on to JobPhase.
 */
package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.controllers.job.animator.data.EnemyJobData;

/**
 * The unit is hit by the enemy's strike, or steps aside when it dodged.
 */
public class UnitReaction extends JobPhase {

    private final EnemyJobData jobData;

    public static UnitReaction getPhase(EnemyJobData jobData) {
        return new UnitReaction(jobData);
    }

    private UnitReaction(EnemyJobData jobData) {
        super(jobData.animator);
        this.jobData = jobData;
    }

    @Override
    public void run() {
        startAnimation(jobData.unit, jobData.unitReaction, jobData.unitDirection);
    }
}
