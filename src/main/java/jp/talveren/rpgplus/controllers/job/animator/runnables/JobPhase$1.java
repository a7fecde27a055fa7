package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.displays.PersonDisplay;
import jp.talveren.rpgplus.displays.lwf.BodyDisplay;
import jp.talveren.rpgplus.displays.lwf.TimeoutTask;
import jp.talveren.rpgplus.utils.WorkDoneCallback;

class JobPhase$1 implements BodyDisplay.AnimationStartedListener
{
    final JobPhase phase;
    final TimeoutTask task;
    final PersonDisplay display;
    final WorkDoneCallback callback;

    JobPhase$1( JobPhase phase, TimeoutTask task, PersonDisplay display, WorkDoneCallback callback )
    {
        this.phase = phase;
        this.task = task;
        this.display = display;
        this.callback = callback;
    }

    public void onAnimationStarted()
    {
        // The start path runs only when cancel() returns true; otherwise the timeout fallback runs
        // the callback and the next phase.
        if( task.cancel() ) {
            display.mAniBody.startAnimating();
            // The animator becomes the body's event listener here; this path does not start the
            // next phase itself.
            display.mAniBody.setEventListener( phase.animator );
            if( callback != null ) {
                callback.onWorkDone();
            }
        }
    }
}
