package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.utils.WorkDoneCallback;

class JobPhase$2 implements Runnable
{
    final JobPhase phase;
    final String message;
    final WorkDoneCallback callback;

    JobPhase$2( JobPhase phase, String message, WorkDoneCallback callback )
    {
        this.phase = phase;
        this.message = message;
        this.callback = callback;
    }

    /**
     * Timeout fallback: the callback still runs, and before the next phase, so its effects appear
     * even without the animation.
     */
    public void run()
    {
        if( callback != null ) {
            callback.onWorkDone();
        }
        phase.animator.startNextPhase();
    }
}
