/*
 * Owns four fixed-size thread pools and picks one from a request's flag bits. Each PoolExecutor
 * keeps its ThreadPoolExecutor in a volatile field that interrupt replaces, so callers always
 * reach the current pool through execute.
 */
package jp.talveren.assetloader.concurrent;

import android.os.Process;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jp.talveren.assetloader.AssetLoader;

/**
 * The loader's executors: a default pool, a serial one (FLAG_SERIAL), a pool that runs the newest
 * work first (FLAG_STACK), and a pool for downloads (flag 4), so that a loading task waiting for
 * its download never holds the thread that the download needs.
 */
public class TaskExecutors {

	/** Flag of the executor that runs downloads. */
	public static final int FLAG_DOWNLOAD = 1 << 2;

	private static final int POOL_SIZE = 4;

	private final PoolExecutor mDefault = new PoolExecutor(POOL_SIZE, false);
	private final PoolExecutor mSerial = new PoolExecutor(1, false);
	private final PoolExecutor mStack = new PoolExecutor(POOL_SIZE, true);
	private final PoolExecutor mDownload = new PoolExecutor(POOL_SIZE, false);

	/**
	 * @param flags FLAG_SERIAL, FLAG_STACK, FLAG_DOWNLOAD, or anything else for the default pool
	 */
	public ITaskExecutor getTaskExecutor(int flags) {
		// Checked in this order, so flags with both FLAG_SERIAL and FLAG_STACK set get the serial
		// pool.
		if ((flags & AssetLoader.FLAG_SERIAL) != 0) {
			return mSerial;
		}
		if ((flags & AssetLoader.FLAG_STACK) != 0) {
			return mStack;
		}
		if ((flags & FLAG_DOWNLOAD) != 0) {
			return mDownload;
		}
		return mDefault;
	}

	/**
	 * @return true when no executor has work waiting in its queue
	 */
	public boolean isIdle() {
		return mDefault.isIdle() && mSerial.isIdle() && mStack.isIdle() && mDownload.isIdle();
	}

	private static class PoolExecutor implements ITaskExecutor, ThreadFactory {
		private final int mThreads;
		private final boolean mLastInFirstOut;
		private volatile ThreadPoolExecutor mPool;

		PoolExecutor(int threads, boolean lastInFirstOut) {
			mThreads = threads;
			mLastInFirstOut = lastInFirstOut;
			mPool = newPool();
		}

		private ThreadPoolExecutor newPool() {
			BlockingQueue<Runnable> queue;
			if (mLastInFirstOut) {
				queue = new LinkedBlockingDeque<Runnable>() {
					@Override
					public boolean offer(Runnable runnable) {
						// ThreadPoolExecutor queues work with offer, and workers take from the
						// head. Putting work at the head therefore runs the most recently
						// submitted job first once all threads are busy.
						return offerFirst(runnable);
					}
				};
			} else {
				queue = new LinkedBlockingQueue<Runnable>();
			}
			// Core and maximum sizes are equal, so no threads are added beyond mThreads and the 1
			// s keep-alive never retires a core thread.
			return new ThreadPoolExecutor(mThreads, mThreads, 1, TimeUnit.SECONDS, queue, this);
		}

		@Override
		public Thread newThread(final Runnable runnable) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// The priority is lowered from inside the new thread, because
					// setThreadPriority without a thread id applies to the calling thread.
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					runnable.run();
				}
			}, "AssetLoader");
			thread.setDaemon(true);
			return thread;
		}

		@Override
		public <Params> void execute(Task<Params, ?, ?> task, Params... params) {
			task.executeOn(mPool, params);
		}

		@Override
		public void execute(Runnable runnable) {
			mPool.execute(runnable);
		}

		@Override
		public void interrupt() {
			ThreadPoolExecutor old = mPool;
			// The replacement pool is published before the old one shuts down, so work submitted
			// in between lands in the new pool; shutdownNow drops the old queue and interrupts its
			// threads.
			mPool = newPool();
			old.shutdownNow();
		}

		boolean isIdle() {
			// Only the queue is checked, so a pool whose threads are all busy but has nothing
			// waiting counts as idle.
			return mPool.getQueue().isEmpty();
		}
	}
}
