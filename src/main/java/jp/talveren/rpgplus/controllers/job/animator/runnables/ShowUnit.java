/*
 * Places the unit at the job location, sets its idle animation facing the target direction, makes
 * it visible and starts its fade-in, then advances without waiting.
 */
package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.controllers.job.animator.JobAnimator;
import jp.talveren.rpgplus.controllers.job.animator.data.JobData;
import jp.talveren.rpgplus.displays.UnitDisplay;
import jp.talveren.rpgplus.models.area.MapDirection;
import jp.talveren.rpgplus.models.area.MapLocation;

/**
 * Brings the unit onto the tile it works from, facing the target.
 */
public class ShowUnit extends JobPhase {

    private final UnitDisplay unit;
    private final MapLocation location;
    private final MapDirection direction;

    public static ShowUnit getPhase(JobData jobData) {
        // Copies the unit, location and direction from jobData when built, so later changes to
        // jobData do not reach this phase.
        return new ShowUnit(jobData.animator, jobData.unit, jobData.jobLocation, jobData.unitDirection);
    }

    public ShowUnit(JobAnimator animator, UnitDisplay unit, MapLocation location, MapDirection direction) {
        super(animator);
        this.unit = unit;
        this.location = location;
        this.direction = direction;
    }

    @Override
    public void run() {
        unit.updateCharacter(location);
        unit.mAniBody.setNextAnimation(unit.idleAction, direction, true, true, null);
        unit.setVisible(true);
        unit.fadeIn();
        animator.startNextPhase();
    }
}
