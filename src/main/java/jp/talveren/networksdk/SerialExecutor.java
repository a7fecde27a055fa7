/*
 * Serialises work onto one background looper thread. execute posts each parameter as a message to
 * the background handler, and subclasses supply doInBackground for the work and onPostExecute for
 * the result. The constructor starts the looper thread, which creates mBgHandler later, so execute
 * blocks until that handler exists.
 */
package jp.talveren.networksdk;

import android.os.Message;
import android.util.Log;

import unnamed.BackgroundHandler;
import unnamed.BackgroundLooperThread;
import unnamed.PostResultHandler;

public abstract class SerialExecutor<Param, Result> {
	private static final String TAG = SerialExecutor.class.getSimpleName();
	public final PostResultHandler<Param, Result> mInternalHandler;

	protected BackgroundLooperThread mLooperThread;
	public BackgroundHandler<Param, Result> mBgHandler;
	private boolean cancelled;
	private Object lock = new Object();
	public SerialExecutor() {
		mInternalHandler = new PostResultHandler<Param, Result>(this);
		mLooperThread = new BackgroundLooperThread(this);
		mLooperThread.start();

		cancelled = false;
	}

    /**
     * Only sets the flag; isCancelled reports it, and execute does not check it.
     */
    public void cancel() {
    	cancelled = true;
    }
	protected void execute(Param p) {
		// Waits in 500 ms slices and rechecks, so a missed notify costs at most one timeout. An
		// interrupt is logged and the wait continues.
		while (mBgHandler == null) {
			try {
				Log.d(TAG,"SerialExecutor.execute() ... waiting for mBgHandler");
				synchronized (lock) {
                    lock.wait(500);
                }
				Log.d(TAG,"SerialExecutor.execute() ... mBgHandler created");
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Message code 1 carries the parameter as its obj; the handler receives messages in the
		// order they were sent.
		Message msg = Message.obtain(mBgHandler, 1, p);
		mBgHandler.sendMessage(msg);
	}

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * The log tag shared with the executor's handlers and looper thread.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * The lock that the looper thread notifies once the background handler exists.
     */
    public static Object getLock(SerialExecutor<?, ?> executor) {
        return executor.lock;
    }

	public abstract Result doInBackground(Param mEFU);
	public abstract void onPostExecute(Result result);




}
