/*
 * Runs workers after a delay, tracking at most one task per index in a static map that every
 * caller shares. startLagged stores the new task, calls cancel on any task it displaced, and posts
 * the new one to a Handler.
 */
package jp.talveren.uilib.adapter;

import android.os.Handler;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.LagRunnable;

public class LagManager {
    private static final String TAG = LagManager.class.getSimpleName();
    private static int defaultLagMs = 1500;
    private static ConcurrentHashMap<Integer, LagRunnable> pendingTasks = new ConcurrentHashMap<Integer, LagRunnable>();
    /**
     * Drops the map entry if it still holds this task; the pending task is not cancelled here.
     */
    public static void remove(int index, LagRunnable task){
        removeEntry(index, task);
    }
    public static void cancel(int index){
        // The entry stays in the map until remove or a later startLagged for this index drops or
        // replaces it.
        LagRunnable task = pendingTasks.get(index);
        if( task != null ){
            Log.v(TAG, "cancel:"+index);
            task.cancel();
        }
    }
    private static void removeEntry(final int index, final LagRunnable task){
        pendingTasks.remove(index, task);
        Log.v(TAG, "removed:"+index+", "+pendingTasks.size()+" items remaining in map");
    }
    //Runs the runnable after defaultLagMs.  Cancels any pending Lagged request for the same index
    public static void startLagged(int index, Runnable worker){
        startLagged(index, worker, defaultLagMs);
    }
    public static void startLagged(int index, Runnable worker, long lagMs){
        LagRunnable lagRunnable = new LagRunnable(index,worker);
        // put returns the displaced task, so a later remove with that old task leaves this new
        // entry alone.
        LagRunnable oldRunnable = pendingTasks.put(index, lagRunnable );
        if( oldRunnable !=  null ){
            Log.v(TAG, "startLagged() ... cancel old runnable on index "+index);
            oldRunnable.cancel();
        }
        Log.v(TAG, "Start Runnable delayed:index:"+index);
        // The Handler binds to the calling thread's Looper, so that thread must have one, and the
        // task runs there.
        Handler handler = new Handler();
        handler.postDelayed( lagRunnable , lagMs);
    }
}
