package jp.talveren.rpgplus;

import android.os.Handler;
import android.os.Looper;

/**
 * The context code runs in: the UI context, bound to the thread of the game's main looper, or the
 * background (any other thread).
 */
public abstract class ExecutionCtxt {

    public enum Mode {
        UI, BACKGROUND
    }

    private static final ThreadLocal<ExecutionCtxt> CURRENT = new ThreadLocal<ExecutionCtxt>();
    private static final ExecutionCtxt BACKGROUND = new Background();

    /**
     * @return the context of the calling thread
     */
    public static ExecutionCtxt get() {
        ExecutionCtxt ctxt = CURRENT.get();
        return ctxt != null && ctxt.isActive() ? ctxt : BACKGROUND;
    }

    /**
     * @return true on the thread the UI context is bound to
     */
    public static boolean isUI() {
        return get().getMode() == Mode.UI;
    }

    public static UI newUICtxt() {
        return new UI();
    }

    public abstract Mode getMode();

    public abstract boolean isActive();

    /**
     * Runs the task in this context.
     */
    public abstract void runWithin(Runnable task);

    /**
     * The UI context: the thread that binds it, whose looper runs the tasks handed to it.
     */
    public static class UI extends ExecutionCtxt {

        private volatile Handler handler;
        private volatile Thread thread;

        /**
         * Binds the context to the calling thread, which must have a looper.
         */
        public void bind() {
            thread = Thread.currentThread();
            handler = new Handler(Looper.myLooper());
            CURRENT.set(this);
        }

        /**
         * Ends the context: it runs nothing more, and its thread counts as background again.
         */
        public void terminate() {
            thread = null;
        }

        @Override
        public Mode getMode() {
            return Mode.UI;
        }

        @Override
        public boolean isActive() {
            return thread != null;
        }

        @Override
        public void runWithin(Runnable task) {
            Handler target = handler;
            if (!isActive()) {
                return;
            }
            if (Thread.currentThread() == thread) {
                task.run();
            } else {
                target.post(task);
            }
        }
    }

    /**
     * Any thread the UI context is not bound to. Tasks run on the calling thread.
     */
    private static class Background extends ExecutionCtxt {

        @Override
        public Mode getMode() {
            return Mode.BACKGROUND;
        }

        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public void runWithin(Runnable task) {
            task.run();
        }
    }
}
