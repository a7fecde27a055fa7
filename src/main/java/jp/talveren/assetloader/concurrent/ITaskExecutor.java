/*
 * Contract the loader's pools fulfil: queue a task with its parameters or a plain runnable, and
 * abandon all pending and running work through interrupt.
 */
package jp.talveren.assetloader.concurrent;

/**
 * Runs tasks and plain runnables on a group of background threads.
 */
public interface ITaskExecutor {

	/**
	 * Runs the task's onPreExecute on the calling thread, then queues its background work.
	 */
	<Params> void execute(Task<Params, ?, ?> task, Params... params);

	void execute(Runnable runnable);

	/**
	 * Drops the queued work and interrupts what is running.
	 */
	void interrupt();
}
