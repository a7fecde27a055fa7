/*
 * Shows a splash dialog with a progress bar that a SplashProgressTask drives while the fragment is
 * resumed. onCreateDialog drops the title bar, and onCreateView inflates the layout and keeps the
 * bar. onResume starts a new task, and both dismiss paths cancel it before closing. Progress is
 * held in a field that only grows and is pushed to the bar whenever the bar exists.
 */
package jp.talveren.rpgplus.activities.map;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import jp.talveren.rpgplus.R;
import unnamed.SplashProgressTask;

public class SplashDialogFragment extends DialogFragment {

    private static final String TAG = SplashDialogFragment.class.getSimpleName();

    private int progress = 0;
    private SplashProgressTask loadTask;
    private ProgressBar progressBar;

    public static int getProgress(SplashDialogFragment fragment) {
        return fragment.progress;
    }

    // Returns the current progress, then increments it.
    public static int incrementProgress(SplashDialogFragment fragment) {
        return fragment.progress++;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.progress_bar_splash, container, false);

        progressBar = (ProgressBar) root.findViewById(R.id.progressbar);

        return root;
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();

        // A fresh task starts on each resume and replaces the previous reference.
        loadTask = new SplashProgressTask(this, null);
        // After Honeycomb, the task goes to the thread pool executor so it can run alongside other
        // AsyncTasks.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loadTask.execute();
        }
    }

    @Override
    public void dismiss() {
        // cancel(false) does not interrupt a running task; it only flags the task as cancelled.
        loadTask.cancel(false);
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        loadTask.cancel(false);
        super.dismissAllowingStateLoss();
    }

    public void setProgress(final int progress) {
        // Progress never goes down. With progress at 40, setProgress(30) keeps 40 and the bar
        // shows 40.
        if (progress > this.progress) {
            this.progress = progress;
        }

        // The bar is null before onCreateView. The value is still stored here and applied to the
        // bar on the next call.
        if (progressBar != null) {
            progressBar.setProgress(this.progress);
        }
    }

    public static class AccessMarker {}
}
