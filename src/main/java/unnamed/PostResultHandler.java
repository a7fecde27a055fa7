/*
 * Delivers an executor's result on the main thread. A what 1 message's obj goes to onPostExecute
 * unless the executor was collected or cancelled. The weak reference lets the executor be
 * collected while messages are still pending.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

import jp.talveren.networksdk.SerialExecutor;

public class PostResultHandler<Param, Result> extends Handler
{
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                Log.d(SerialExecutor.getTag(), "POST_RESULT: posting result to callback");
                SerialExecutor executor = executorRef.get();
                if (executor != null && !executor.isCancelled())
                {
                    executor.onPostExecute(msg.obj);
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    private final WeakReference<SerialExecutor<Param, Result>> executorRef;

    public PostResultHandler(SerialExecutor<Param, Result> queue)
    {
        // Bound to the main looper whichever thread constructs it.
        super(Looper.getMainLooper());
        executorRef = new WeakReference<SerialExecutor<Param, Result>>(queue);
    }
}
