/*
 * A timer task that, when it fires, hands its runnable to a Handler if one was given, or else runs
 * it directly on the timer thread; a cancel made before firing makes run do nothing.
 */
package unnamed;

import android.os.Handler;

import java.util.TimerTask;

import jp.talveren.rpgplus.ExecutionCtxt;

/**
 * A TimerTask that can be cancelled prior to its execution.
 */
public class CancellableRunnableTask extends TimerTask
{
    /**
     * Volatile so that a cancel made on another thread is seen by the timer thread in run.
     */
    private volatile boolean cancelled;
    private final Runnable runnable;
    private final Handler handler;
    private final ExecutionCtxt ctxt;

    public CancellableRunnableTask(Runnable runnable, Handler handler)
    {
        this.runnable = runnable;
        this.handler = handler;
        ctxt = null;
    }

    @Override
    public boolean cancel()
    {
        cancelled = true;
        return super.cancel();
    }

    @Override
    public void run()
    {
        if (cancelled)
        {
            super.cancel();
            return;
        }

        if (handler != null)
        {
            handler.post(runnable);
        }
        else if (ctxt != null)
        {
            if (ctxt.isActive())
            {
                ctxt.runWithin(runnable);
            }
            else
            {
                cancel();
            }
        }
        else
        {
            runnable.run();
        }
    }
}
