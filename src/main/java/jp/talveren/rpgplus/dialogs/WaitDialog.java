/*
 * Keeps a single app-wide wait dialog in static state. show and close flip the sOpen flag at once
 * under the class lock, then run the real UI work on the main thread. There each runnable checks
 * the flag again under the same lock before it acts. That second check settles races: a close that
 * lands before a pending show's runnable makes the show do nothing, and a show that follows a
 * close keeps the dialog up.
 */
package jp.talveren.rpgplus.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import jp.talveren.rpgplus.R;

/**
 * The one modal "please wait" spinner that covers the screen while a request runs. It can't be
 * cancelled by the player; close() takes it down. The open state changes at once, the dialog
 * itself is shown and dismissed on the main thread.
 */
public final class WaitDialog {
    /**
     * Assigned and cleared only inside the main-thread runnables; it is null when no dialog is up.
     */
    private static Dialog sDialog;
    private static boolean sOpen = false;

    private WaitDialog() {
    }

    public static void show(Context context) {
        show(context, false);
    }

    /**
     * @param transparent true leaves the screen behind undimmed
     */
    public static synchronized void show(final Context context, final boolean transparent) {
        // Without a context (a detached fragment) nothing can be shown.
        if (context == null) {
            return;
        }
        sOpen = true;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (WaitDialog.class) {
                    // A show that finds a dialog already visible creates no second one.
                    if (!sOpen || (sDialog != null && sDialog.isShowing())) {
                        return;
                    }
                    Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.wait_dialog);
                    dialog.setCancelable(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    if (transparent) {
                        dialog.getWindow().setDimAmount(0f);
                    }
                    dialog.show();
                    sDialog = dialog;
                }
            }
        });
    }

    public static synchronized void close() {
        sOpen = false;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (WaitDialog.class) {
                    // Skipped when a later show has already set sOpen again, so the dialog that
                    // show relies on stays up.
                    if (!sOpen && sDialog != null) {
                        sDialog.dismiss();
                        sDialog = null;
                    }
                }
            }
        });
    }

    /**
     * @return true when no wait dialog is open, e.g. after close() was called
     */
    public static synchronized boolean isClose() {
        return !sOpen;
    }

    private static void runOnMainThread(Runnable action) {
        // On the main thread the action runs at once, still inside the caller's lock. The lock is
        // reentrant, so the runnable's synchronized block does not block.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}
