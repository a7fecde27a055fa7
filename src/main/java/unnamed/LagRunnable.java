package unnamed;

import jp.talveren.uilib.adapter.LagManager;

/**
 * Something that can be cancelled.
 */
public class LagRunnable implements Runnable {

    /**
     * Runnable to perform on a new thread.
     */
    final Runnable delegate;

    /**
     * The lag manager token for this.
     */
    private final int token;

    /**
     * Whether or not we've been cancelled.
     */
    private volatile boolean cancelled = false;

    /**
     * Ctor.
     *
     * @param token    lag manager token for this
     * @param delegate {@link Runnable} to perform
     */
    public LagRunnable(int token, Runnable delegate) {
        this.delegate = delegate;
        this.token = token;
    }

    @Override
    public void run() {
        // The token is released in every case: when cancelled, and also if starting the thread
        // throws.
        try {
            if (cancelled) {
                return;
            }
            // The delegate runs on its own thread, so cancelling after this point does not stop
            // it.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    delegate.run();
                }
            }).start();
        } finally {
            LagManager.remove(token, this);
        }
    }

    /**
     * Cancels this.
     */
    public void cancel() {
        // The field is volatile, so a cancel from another thread is seen by run().
        cancelled = true;
    }
}
