/*
 * Runs one background job through a FutureTask. executeOn calls onPreExecute on the caller's
 * thread, stores the params in the worker and hands the future to an Executor. The worker marks
 * itself invoked, then posts doInBackground's result to HANDLER, or null if the task is cancelled;
 * done posts null only if the worker never ran. finish, reached through deliverResult, then calls
 * onCancelled or onPostExecute according to isCancelled, which also follows the parent chain.
 */
package jp.talveren.assetloader.concurrent;

import android.os.Message;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.TaskCallable;
import unnamed.TaskHandler;
import unnamed.TaskParams;

/**
 * A background job in the manner of AsyncTask, run by an {@link ITaskExecutor}: doInBackground on
 * a pool thread, progress and result on the main thread. A task made with a parent counts as
 * cancelled once its parent is.
 */
public abstract class Task<Params, Progress, Result> {

	private static final int MESSAGE_RESULT = 1;
	private static final int MESSAGE_PROGRESS = 2;

	private static final TaskHandler HANDLER = new TaskHandler();

	private final Task<?, ?, ?> mParent;
	private final TaskCallable<Params, Result> mWorker;
	private final FutureTask<Result> mFuture;
	/**
	 * mCancelled is set by cancel before the future is cancelled; mInvoked is set when the worker
	 * starts, so done can tell apart a task that never ran.
	 */
	private final AtomicBoolean mCancelled = new AtomicBoolean();
	private final AtomicBoolean mInvoked = new AtomicBoolean();

	public Task() {
		this(null);
	}

	/**
	 * @param parent the task this one is part of, or null
	 */
	public Task(Task<?, ?, ?> parent) {
		mParent = parent;
		mWorker = new TaskCallable<Params, Result>() {
			@Override
			public Result call() {
				mInvoked.set(true);
				// Cancellation is read again here because the task or a parent may have been
				// cancelled while it waited in the queue; doInBackground is then skipped and null
				// is posted.
				return postResult(isCancelled() ? null : doInBackground(params));
			}
		};
		mFuture = new FutureTask<Result>(mWorker) {
			@Override
			protected void done() {
				// a task cancelled before it ran still reports its end
				if (!mInvoked.get()) {
					postResult(null);
				}
			}
		};
	}

	protected abstract Result doInBackground(Params... params);

	/**
	 * Runs on the thread that executes the task, before the background work.
	 */
	protected void onPreExecute() {
	}

	/**
	 * Runs on the main thread with the result, unless the task was cancelled.
	 */
	protected void onPostExecute(Result result) {
	}

	/**
	 * Runs on the main thread with the values given to {@link #publishProgress}.
	 */
	protected void onProgressUpdate(Progress... values) {
	}

	/**
	 * Runs on the main thread instead of onPostExecute when the task was cancelled.
	 */
	protected void onCancelled() {
	}

	/**
	 * Sends values to onProgressUpdate on the main thread; ignored once cancelled.
	 */
	public final void publishProgress(Progress... values) {
		if (!isCancelled()) {
			Message.obtain(HANDLER, MESSAGE_PROGRESS, new TaskParams<Progress>(this, values)).sendToTarget();
		}
	}

	/**
	 * @return false if the task had already finished
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		mCancelled.set(true);
		// The flag is set even when the future has already finished, so a result not yet delivered
		// reaches onCancelled instead of onPostExecute.
		return mFuture.cancel(mayInterruptIfRunning);
	}

	public final boolean isCancelled() {
		// Walks up the parents, so a task whose grandparent was cancelled also reports true.
		return mCancelled.get() || (mParent != null && mParent.isCancelled());
	}

	final void executeOn(Executor executor, Params... params) {
		// onPreExecute runs before the params are stored and before queueing, so it always
		// completes before doInBackground can start.
		onPreExecute();
		mWorker.params = params;
		executor.execute(mFuture);
	}

	@SuppressWarnings("unchecked")
	private Result postResult(Result result) {
		Message.obtain(HANDLER, MESSAGE_RESULT, new TaskParams<Result>(this, result)).sendToTarget();
		return result;
	}

	private void finish(Result result) {
		if (isCancelled()) {
			onCancelled();
		} else {
			onPostExecute(result);
		}
	}

	/**
	 * Hands a result to the task on the main thread.
	 */
	@SuppressWarnings("unchecked")
	public static void deliverResult(Task task, Object result) {
		task.finish(result);
	}

	/**
	 * Hands progress values to the task on the main thread.
	 */
	@SuppressWarnings("unchecked")
	public static void deliverProgress(Task task, Object[] values) {
		task.onProgressUpdate(values);
	}
}
