/*
 * Shows a profiler readout in a TextView, refreshing it about once a second on a background loop
 * while the static mShow flag is true, and appends detailed profiler snapshots to a memtrace text
 * file. doInBackground sleeps and publishes progress, and onProgressUpdate runs on the UI thread
 * to set visibility from mShow and rewrite the text from ApplicationProfiler.toStringDetailed().
 * Setting mShow to false ends the loop, and onPostExecute then hides the view and closes the
 * writer that the snapshots share. Snapshots are written when the view is tapped or when
 * writeToSdcard is called, each on its own thread.
 */
package jp.talveren.rpgplus.utils.profiler;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import jp.talveren.rpgplus.R;

public class UpdateProfilerAsyncTask extends AsyncTask<Void, Boolean, Void> {

    private static final String TAG = UpdateProfilerAsyncTask.class.getName();
    private TextView profilerView;
    /**
     * Static, so every instance reads the same flag; any instance's constructor overwrites it, and
     * setting it false stops the loop of every running task at its next check.
     */
    public static boolean mShow = false;
    /**
     * Opened by the first snapshot and reused by later ones until onPostExecute closes it.
     */
    PrintWriter writer = null;
    String memtraceFilePath;

    public UpdateProfilerAsyncTask(Activity activity, boolean show) {
        mShow = show;
        profilerView = (TextView) activity.findViewById(R.id.profiler_text);
        // getExternalFilesDir can return null when external storage is unavailable, which is when
        // the fixed path below is used.
        File externalDir = activity.getExternalFilesDir(null);
        if(null != externalDir) {
        	memtraceFilePath  =  externalDir.getAbsolutePath() + "/memtrace.txt";
        } else {
        	memtraceFilePath  = "/sdcard/memtrace.txt";
        }

        profilerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                writeToSdcard(null);
            }
        });
    }

    /**
     * The optional info text goes after a space on the same line as the snapshot, so one dump is
     * always one line.
     */
    public void writeToSdcard(final String info) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Garbage collection is requested several times and followed by a one-second pause
                // before the snapshot is taken.
                System.gc();
                System.gc();
                System.gc();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    File file = new File(memtraceFilePath);
                    if (writer == null) {
                        // The second FileWriter argument opens the file in append mode, so earlier
                        // trace lines are kept.
                        writer = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
                    }
                    String profilerOutput = ApplicationProfiler.toStringDetailed();
                    if (info != null) {
                        writer.println(profilerOutput + " " + info);
                    } else {
                        writer.println(profilerOutput);
                    }
                    // Flushing pushes each line to the file now rather than waiting for close.
                    writer.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected Void doInBackground(Void... arg) {
        // The flag is read only before each sleep, so if it turns false during a sleep, one more
        // update is published before the loop exits.
        while (mShow) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            publishProgress(mShow);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Boolean... show) {
        // Reads the static flag rather than the published value, so visibility follows the latest
        // state.
        if (mShow) {
            profilerView.setVisibility(View.VISIBLE);
        } else {
            profilerView.setVisibility(View.GONE);
        }
        refreshProfilerText();
    }

    @Override
    protected void onPostExecute(Void result) {
        profilerView.setVisibility(View.GONE);
        if (writer != null)
            writer.close();
    }

    private void refreshProfilerText() {
        String profilerOutput = ApplicationProfiler.toStringDetailed();
        profilerView.setText(profilerOutput);
    }

    /**
     * From API 11, plain execute() runs tasks one at a time on a shared serial executor, so this
     * endless loop would hold up other AsyncTasks; the thread pool executor avoids that.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void executeCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else {
            this.execute((Void[]) null);
        }
    }
}
