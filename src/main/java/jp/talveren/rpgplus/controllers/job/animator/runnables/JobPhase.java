/*
 * Base for one step of a job animation driven by a JobAnimator; subclasses supply run().
 * startAnimation stops the person, requests the next body animation and pairs it with a one-second
 * TimeoutTask. When the start listener cancels that task, it begins animating and hands body
 * events to the animator. The timeout fallback instead calls the callback and moves the animator
 * straight on to its next phase.
 */
package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.controllers.job.animator.JobAnimator;
import jp.talveren.rpgplus.displays.PersonDisplay;
import jp.talveren.rpgplus.displays.lwf.BodyDisplay;
import jp.talveren.rpgplus.displays.lwf.TimeoutTask;
import jp.talveren.rpgplus.models.area.MapDirection;
import jp.talveren.rpgplus.utils.WorkDoneCallback;

public abstract class JobPhase
    implements Runnable
{
    /**
     * Shared with the nested handlers, which read it to set the body's event listener or to call
     * startNextPhase.
     */
    protected JobAnimator animator;

    public JobPhase( JobAnimator animator )
    {
        this.animator = animator;
    }

    protected void startAnimation( PersonDisplay person, String message, MapDirection direction )
    {
        // With no callback, a successful start runs nothing extra and a timeout only advances the
        // phase.
        startAnimation( person, message, direction, null );
    }

    protected void startAnimation( PersonDisplay person, String message, MapDirection direction,
        WorkDoneCallback callback )
    {
        // Built before the animation is requested so the start handler can hold it and cancel it.
        TimeoutTask task = createTimeoutTask( message, callback );
        person.stopMovement();
        person.mAniBody.setNextAnimation( message, direction, false, false, new AnimationStartHandler( this, task, person, callback ) );
    }

    private TimeoutTask createTimeoutTask( final String message, final WorkDoneCallback callback )
    {
        /*
         * Fallback: if the animation has not started within a second, finish the work and move on to the next phase.
         */
        TimeoutTask task = new TimeoutTask( new TimeoutFallback( this, message, callback ), 1000L );
        return task;
    }

    public abstract void run();

    static class AnimationStartHandler implements BodyDisplay.AnimationStartedListener
    {
        final JobPhase phase;
        final TimeoutTask task;
        final PersonDisplay display;
        final WorkDoneCallback callback;

        AnimationStartHandler( JobPhase phase, TimeoutTask task, PersonDisplay display, WorkDoneCallback callback )
        {
            this.phase = phase;
            this.task = task;
            this.display = display;
            this.callback = callback;
        }

        public void onAnimationStarted()
        {
            // When cancel() returns false, nothing below runs: no animating, no event listener and
            // no callback.
            if( task.cancel() ) {
                display.mAniBody.startAnimating();
                // From here the animator receives the body's events; this handler never calls
                // startNextPhase itself.
                display.mAniBody.setEventListener( phase.animator );
                if( callback != null ) {
                    callback.onWorkDone();
                }
            }
        }
    }

    static class TimeoutFallback implements Runnable
    {
        final JobPhase phase;
        final String message;
        final WorkDoneCallback callback;

        TimeoutFallback( JobPhase phase, String message, WorkDoneCallback callback )
        {
            this.phase = phase;
            this.message = message;
            this.callback = callback;
        }

        public void run()
        {
            if( callback != null ) {
                callback.onWorkDone();
            }
            // Advances directly so the job does not wait on an animation that never reported a
            // start.
            phase.animator.startNextPhase();
        }
    }
}
