package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.LifecycleManager;

/**
 * This class starts a thread that calls LifecycleManager.onExit() once its tracker object
 * (trackerRef) has been garbage collected.
 */
public class ExitWatcherThread extends Thread
{
    private volatile ReferenceQueue<Object> trackerQueue;
    private volatile WeakReference<Object> trackerRef;
    final LifecycleManager manager;

    private ExitWatcherThread(LifecycleManager manager)
    {
        super();
        this.manager = manager;
    }

    public ExitWatcherThread(LifecycleManager manager, LifecycleManager.AccessMarker accessMarker)
    {
        this(manager);
    }

    /**
     * Call at most once; a second start() throws IllegalThreadStateException.
     */
    public Object createTracker()
    {
        Object tracker = new Object();
        // Set before start(), so the new thread sees both fields.
        trackerQueue = new ReferenceQueue<Object>();
        trackerRef = new WeakReference<Object>(tracker, trackerQueue);

        start();
        return tracker; // the caller keeps the tracker reachable while the game is alive
    }

    @Override
    public void run()
    {
        try
        {
            // Blocks until the tracker is collected or the thread is interrupted.
            Reference<?> deadTrackerRef = trackerQueue.remove();
        /*
         * If deadTrackerRef is trackerRef, the tracker has been garbage collected, so the game is exiting
         */
            if (deadTrackerRef == trackerRef)
            {
                // Runs on this watcher thread, not on the UI thread.
                manager.onExit();
            }
        }
        catch (InterruptedException iex)
        {
            // interrupted: stop watching
        }
    }
}
