/*
 * Runs an executor's background step on the thread whose looper this handler is bound to: a
 * message with what 1 carries the input in obj, and the result of doInBackground goes back as a
 * what 1 message to the executor's mInternalHandler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

import jp.talveren.networksdk.SerialExecutor;

public class BackgroundHandler<Param, Result> extends Handler
{
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                Log.d(SerialExecutor.getTag(), "DO_WORK: handling background message ");
                SerialExecutor executor = executorRef.get();
                // A collected or cancelled executor gets no work done and no reply message.
                if (executor != null && !executor.isCancelled())
                {
                    Object returnVal = executor.doInBackground(msg.obj);
                    Message myMsg = Message.obtain(executor.mInternalHandler, 1, returnVal);
                    executor.mInternalHandler.sendMessage(myMsg);
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    private final WeakReference<SerialExecutor<Param, Result>> executorRef;

    public BackgroundHandler(SerialExecutor<Param, Result> queue)
    {
        executorRef = new WeakReference<SerialExecutor<Param, Result>>(queue);
    }
}
