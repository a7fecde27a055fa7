/*
 * Runs on the scene's thread as one phase. It shows the damage text, starts the health bar toward
 * newHealth out of the building's max health, and swaps the building image if the building is now
 * dead. The next phase starts only when the bar calls back, so the bar's callback keeps the
 * sequence moving.
 */
package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.controllers.job.animator.data.BuildingJobData;
import jp.talveren.rpgplus.utils.FloatingTextUtil;
import jp.talveren.rpgplus.utils.WorkDoneCallback;

/**
 * The building shows the damage and its health bar runs down to the new health; the job goes on
 * when the bar stops.
 */
public class BuildingReaction extends JobPhase {

    private final BuildingJobData jobData;

    public static BuildingReaction withFloatingText(BuildingJobData jobData) {
        return new BuildingReaction(jobData);
    }

    private BuildingReaction(BuildingJobData jobData) {
        super(jobData.animator);
        this.jobData = jobData;
    }

    @Override
    public void run() {
        FloatingTextUtil.showDamageText(jobData.building, jobData.damage);
        jobData.building.mHealthBar.updateHealth(jobData.newHealth, jobData.building.mBuilding.mMaxHealth,
                new HealthBarDoneCallback(this));
        // Checked right after the bar starts, so the image swap does not wait for the bar.
        if (jobData.building.isDead()) {
            jobData.building.updateImage();
        }
    }

    static class HealthBarDoneCallback implements WorkDoneCallback
    {
        final BuildingReaction reaction;

        HealthBarDoneCallback( BuildingReaction reaction )
        {
            this.reaction = reaction;
        }

        /**
         * Used as the completion callback, so the phase chain resumes only after the building
         * reaction's work is done.
         */
        public void onWorkDone()
        {
            reaction.animator.startNextPhase();
        }
    }
}
