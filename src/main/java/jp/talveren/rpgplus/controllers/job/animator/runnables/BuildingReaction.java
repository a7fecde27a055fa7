package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.controllers.job.animator.data.BuildingJobData;
import jp.talveren.rpgplus.utils.FloatingTextUtil;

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
                new BuildingReaction$1(this));
        if (jobData.building.isDead()) {
            jobData.building.updateImage();
        }
    }
}
