package unnamed;

import jp.talveren.uilib.text.TimerTextView;

/**
 * <code>Runnable</code> that periodically updates a <code>TimerTextView</code>.
 */
public class TimerUpdater implements Runnable {
    /**
     * TextView that owns the runnable.
     */
    final TimerTextView view;
    /**
     * Running flag, used whenever the containing handler needs the thread to be temporarily put to sleep.
     */
    private boolean running;

    /**
     * Ctor.
     *
     * @param view TimerTextView to update
     */
    public TimerUpdater(TimerTextView view) {
        this.view = view;
        // Starts stopped; run() does nothing until setRunning(true) is called.
        this.running = false;
    }

    /**
     * Updates the current running state of the instance.
     *
     * @param running <code>true</code> if the instance is now running; <code>false</code> otherwise.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        // While stopped, run() neither updates nor reposts, so the chain of posts ends. Setting
        // running to true again does not restart it by itself.
        if (running) {
            view.updateTimer();
            // Schedule the next update
            TimerTextView.getTimerHandler(view).postDelayed(this, TimerTextView.getUpdateInterval(view));
        }
    }
}
