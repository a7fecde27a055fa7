/*
 * An instant phase of a job animation: it unselects the target map object, clears its tint, and
 * passes straight to the next phase.
 */
package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.controllers.job.animator.JobAnimator;
import jp.talveren.rpgplus.controllers.job.animator.data.JobData;
import jp.talveren.rpgplus.displays.MapObject;

/**
 * Clears the target's selection and tint once its job starts.
 */
public class UnselectMapObject extends JobPhase {

    private final MapObject mapJob;

    public static UnselectMapObject getPhase(JobData jobData) {
        return new UnselectMapObject(jobData.animator, jobData.mapJob);
    }

    public UnselectMapObject(JobAnimator animator, MapObject mapJob) {
        super(animator);
        this.mapJob = mapJob;
    }

    @Override
    public void run() {
        mapJob.unselect();
        mapJob.setTint(false);
        // Advancing here, rather than waiting on an animation, keeps the phase chain moving.
        animator.startNextPhase();
    }
}
