package jp.talveren.rpgplus.displays.lwf;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A task that which can be cancelled before it runs. Used to schedule tasks with a time-out.
 *
 * Uses java Executors to singularly spawn a threadpool that can be reused among all TimeoutTasks.
 */
public class TimeoutTask {

    /**
     * Created on first use and shared by all tasks. Its single thread runs due tasks one at a
     * time.
     */
    private static ScheduledExecutorService executor;

    private final ScheduledFuture<?> future;

    public TimeoutTask(Runnable runnable, long delayMs) {
        future = getExecutor().schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
    }

    public boolean cancel() {
        // Passing false means a task that is already running is not interrupted. This returns
        // false if the task already ran or was cancelled.
        return future.cancel(false);
    }

    private ScheduledExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(1);
        }
        return executor;
    }
}
