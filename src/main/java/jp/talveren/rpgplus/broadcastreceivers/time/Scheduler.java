package jp.talveren.rpgplus.broadcastreceivers.time;

import android.os.Handler;

import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.ExecutionCtxt;
import jp.talveren.rpgplus.GameLifecycleStub;

import unnamed.CancellableRunnableTask;

/**
 * Schedules tasks for execution.
 */
public class Scheduler extends GameLifecycleStub {
    private final Handler handler;
    private final Timer timer;
    /**
     * Keyed by the caller's Runnable so cancel can find the timer wrapper. Scheduling the same
     * Runnable again replaces the entry, so cancel then stops only the newest wrapper.
     */
    private final Map<Runnable, CancellableRunnableTask> tasks;

    public Scheduler(Handler handler) {
        this.handler = handler;
        // Set timer to a daemon.
        timer = new Timer(true);
        tasks = new ConcurrentHashMap<Runnable, CancellableRunnableTask>();
    }

    private void schedule(Runnable task, Handler handler, long delay, TimeUnit unit) {
        CancellableRunnableTask cancellableRunnableTask = new CancellableRunnableTask(task, handler);
        // The delay is both the first delay and the period: 2 SECONDS gives 2000 ms, so the first
        // run is at 2000 ms and then every 2000 ms. Conversion truncates, so anything under 1 ms
        // becomes 0, and Timer rejects a period of 0 with IllegalArgumentException.
        long millis = TimeUnit.MILLISECONDS.convert(delay, unit);
        tasks.put(task, cancellableRunnableTask);
        timer.scheduleAtFixedRate(cancellableRunnableTask, millis, millis);
    }

    /**
     * Stops a repeating task.
     * @param task Task to stop.
     */
    public void cancel(Runnable task) {
        // Removing before cancelling makes a second cancel, or a cancel for a Runnable never
        // scheduled, a no-op.
        CancellableRunnableTask cancellableRunnableTask = tasks.remove(task);
        if(cancellableRunnableTask != null) {
            cancellableRunnableTask.cancel();
        }
    }

    /**
     * Schedules a recurring task to run on a timer outside of the UI and associated executors. Underlying class
     * is TimerTask so parity on usage and concurrency for now.
     * @param task Task to schedule.
     * @param delay Delays scheduling by specified delay.
     * @param unit The time unit to use to interpret the delay parameter.
     */
    public void repeat(Runnable task, long delay, TimeUnit unit) {
        schedule(task, null, delay, unit);
    }

    /**
     * Schedules a task to run in the specified execution context.
     * @param task Task to schedule.
     * @param context Context to execute the task on.
     * @param delay Delays scheduling by specified delay.
     * @param units The time unit to use to interpret the delay parameter.
     */
    public void repeatInCtxt(Runnable task, ExecutionCtxt context, long delay, TimeUnit units) {
        // Not Implemented.
    }

    /**
     * Recurring tasks scheduled using this method will execute in the UI using the built in
     * handler/looper.
     * @param task Task to schedule.
     * @param delay Delays scheduling by specified delay.
     * @param unit The time unit to use to interpret the delay parameter.
     */
    public void repeatInUI(Runnable task, long delay, TimeUnit unit) {
        schedule(task, handler, delay, unit);
    }

    /**
     * Tasks scheduled using this method will execute in the UI thread/handler.
     * @param task Runnable to run in the UI Thread.
     */
    public void runInUI(Runnable task) {
        // In UI mode the task runs inline and finishes before runInUI returns. Otherwise it is
        // only queued on the handler.
        if(ExecutionCtxt.get().getMode() == ExecutionCtxt.Mode.UI) {
            task.run();
        }
        else {
            handler.post(task);
        }
    }

    /**
     * Delays a task in the UI thread.
     * @param task Runnable to run in the UI Thread.
     * @param delay Delays scheduling by specified delay.
     * @param units The time unit to use to interpret the delay parameter.
     */
    public void runInUI(Runnable task, long delay, TimeUnit units) {
        // Not recorded in tasks, so cancel has no effect on delayed one-shot posts.
        handler.postDelayed(task, TimeUnit.MILLISECONDS.convert(delay, units));
    }
}
