/*
 * Hosts an executor's background looper: run prepares a looper, installs the executor's
 * BackgroundHandler and notifies waiters on the executor's lock before looping.
 */
package unnamed;

import android.os.Looper;
import android.util.Log;

import jp.talveren.networksdk.SerialExecutor;

public class BackgroundLooperThread extends Thread
{
    final SerialExecutor executor;

    public BackgroundLooperThread(SerialExecutor executor)
    {
        super();
        this.executor = executor;
    }

    @Override
    public void run()
    {
        super.run();
        Looper.prepare();

        // Built after Looper.prepare because the handler binds to the current thread's looper.
        executor.mBgHandler = new BackgroundHandler(executor);

        Log.d(SerialExecutor.getTag(), "BackgroundLooperThread.run() ... mSyncObject.notifyAll()");
        synchronized (SerialExecutor.getLock(executor))
        {
            SerialExecutor.getLock(executor).notifyAll();
        }
        Looper.loop();
    }
}
