/*
 * Starts the unit's fade-out and moves straight on, so the next phase runs while the unit is still
 * fading.
 */
package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.controllers.job.animator.data.JobData;

/**
 * Fades the unit out once its work is done.
 */
public class HideUnit extends JobPhase {

    private final JobData jobData;

    public static HideUnit getPhase(JobData jobData) {
        return new HideUnit(jobData);
    }

    private HideUnit(JobData jobData) {
        super(jobData.animator);
        this.jobData = jobData;
    }

    @Override
    public void run() {
        jobData.unit.fadeOutAndRemove();
        animator.startNextPhase();
    }
}
