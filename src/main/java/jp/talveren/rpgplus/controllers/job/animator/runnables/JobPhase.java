package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.controllers.job.animator.JobAnimator;
import jp.talveren.rpgplus.displays.PersonDisplay;
import jp.talveren.rpgplus.displays.lwf.TimeoutTask;
import jp.talveren.rpgplus.models.area.MapDirection;
import jp.talveren.rpgplus.utils.WorkDoneCallback;

/**
 * One step of a job animation. Every path in the phases shown ends with the animator starting the
 * next phase; if one did not, the chain would stall.
 */
public abstract class JobPhase
    implements Runnable
{
    protected JobAnimator animator;

    public JobPhase( JobAnimator animator )
    {
        this.animator = animator;
    }

    protected void startAnimation( PersonDisplay person, String message, MapDirection direction )
    {
        startAnimation( person, message, direction, null );
    }

    protected void startAnimation( PersonDisplay person, String message, MapDirection direction,
        WorkDoneCallback callback )
    {
        // The timeout is built before the animation is requested so the start listener can cancel
        // it.
        TimeoutTask task = createTimeoutTask( message, callback );
        person.stopMovement();
        person.mAniBody.setNextAnimation( message, direction, false, false, new JobPhase$1( this, task, person, callback ) );
    }

    private TimeoutTask createTimeoutTask( final String message, final WorkDoneCallback callback )
    {
        /*
         * Fallback: if the animation has not started within a second, finish the work and move on to the next phase.
         */
        TimeoutTask task = new TimeoutTask( new JobPhase$2( this, message, callback ), 1000L );
        return task;
    }

    public abstract void run();
}
