package jp.talveren.uilib.text;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import unnamed.FormatTimeFormatter;
import unnamed.SegmentedTimeFormatter;
import unnamed.TimerUpdater;

/**
 * A countdown text view.<br/>
 * It will call a callback function when time is up.<br/>
 * <br/>
 * usage e,g, <code>
 * TimerTextView lTime = (TimerTextView) this.findViewById(R.id.cb_timer);<br/>
 * <br/>
 * lTime.setEndTime(System.currentTimeMillis() + 3653);<br/>
 * lTime.setOnTimeUpListener(new OnTimeUpListener() {<br/>
 * <br/>
 * @Override<br/>
 * public void onTimeUp() {<br/>
 * // do something cool when time is up<br/>
 * }<br/>
 * });<br/>
 * <br/>
 * lTime.start(1000);<br/>
 * </code>
 */

public class TimerTextView extends CustomTextView {

    private static final String TAG = TimerTextView.class.getSimpleName();

    /**
     * -1 until setEndTime is called. Then the remaining time is negative, so the first update
     * reports time up.
     */
    private long endTime = -1;
    private OnTimeUpListener onTimeUpListener;
    private String doneText;
    private TimerFormatter timeFormatter;
    private int updateInterval = 1000;

    /**
     * Positional args are 1$ days, 2$ hours, 3$ minutes and 4$ seconds. For example, 93,784,000 ms
     * shows "1d:02h:03m:04s".
     */
    public static final String DAY_HOUR_MIN_SEC_FORMAT = "%1$dd:%2$02dh:%3$02dm:%4$02ds";
    public static final String HOUR_MIN_SEC_FORMAT     = "%2$02dh:%3$02dm:%4$02ds";
    public static final String DAY_FORMAT              = "%1$dd";
    public static final String HOUR_FORMAT             = "%2$02dh";
    public static final String MIN_FORMAT              = "%3$02dm";
    public static final String SEC_FORMAT              = "%4$02ds";

    private final TimerUpdater timerTicker = new TimerUpdater(this);
    private Handler timerHandler;

    /**
     * Create a timer view
     * 
     * @param context
     *            the view context
     */
    public TimerTextView(final Context context) {
        super(context);
        initTimer();
    }

    /**
     * Create a timer view
     * 
     * @param context
     *            the view context
     * @param attrs
     *            attributes
     */
    public TimerTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initTimer();
    }

    /**
     * Create a timer view
     * 
     * @param context
     *            the view context
     * @param attrs
     *            attributes
     * @param defStyle
     *            default style
     */
    public TimerTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initTimer();
    }

    private void initTimer() {
        // null installs the default DAY_HOUR_MIN_SEC_FORMAT formatter.
        setTimeFormatter(null);
        this.timerHandler = new Handler();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending ticks so a detached view is not updated any more.
        stop();
    }

    /**
     * Set the end time in ms for the timer
     * 
     * @param endTime
     *            the end time as a {@link System#currentTimeMillis()}.
     */
    public void setEndTime(final long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setDoneText(final String doneText) {
        this.doneText = doneText;
    }

    public String getDoneText() {
        return this.doneText;
    }

    public void setOnTimeUpListener(final OnTimeUpListener onTimeUpListener) {
        this.onTimeUpListener = onTimeUpListener;
    }

    /**
     * Sets the time format overriding the time formatter.
     * Multiple instances of the same token are not supported.
     * Nor are any additional flags on the tokens.
     * No verification that the given arguments are valid.
     * If an invalid format is given, the result might not make sense.
     * @param format is a <code>String</code> using the <code>Formatter</code> syntax for using positional arguments.<br/>
     *        Positional arguments correspond to: 1$ Days(unbounded), 2$ Hours(mod 24), 3$ Minutes(mod 60), 4$ Seconds(mod 60)<br/><br/>
     *        Some sample formats:<br/> {@link #DAY_HOUR_MIN_SEC_FORMAT}, {@link #HOUR_MIN_SEC_FORMAT}, {@link #HOUR_FORMAT}<br/>
     */
    public void setTimeFormat(final String format) {
        setTimeFormatter(new FormatTimeFormatter(this, format));
    }

    /**
     * Sets TimerFormatter to format text displayed by timer. Can use an implementation of TimerFormatter as an
     * argument to define custom timer format. May be null, which will use the default {@link #DAY_HOUR_MIN_SEC_FORMAT}
     *
     * @param timeFormatter
     */
    public void setTimeFormatter(TimerFormatter timeFormatter) {
        if (timeFormatter != null) {
            this.timeFormatter = timeFormatter;
        } else {
            this.timeFormatter = new FormatTimeFormatter(this, DAY_HOUR_MIN_SEC_FORMAT);
        }
    }

    /**
     * Use a different type of formatter. Allows text to grow and shrink with time
     *
     * @param numSegments - number of segments allowed
     */
    public void setFixedFieldsNum(int numSegments) {
        TimerFormatter formatter = new SegmentedTimeFormatter(this, numSegments);
        setTimeFormatter(formatter);
    }

    /**
     * Returns the current time for time difference calculation. Can be overridden.
     */
    protected long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Sets the timer from a timestamp in the future
     */
    public void updateTimer() {
        // Clamped at 0, so formatters never see a negative value and expiry is detected below.
        long timeDiff = endTime - getCurrentTime();
        if (timeDiff < 0) {
            timeDiff = 0;
        }

        String formattedTime = this.timeFormatter.format(timeDiff);

        // Avoids a text update on every tick when the shown value has not changed.
        if (!formattedTime.equals(getText())) {
            setText(formattedTime); // only set if changed
        }

        // stop runs before the listener, so a start call made inside onTimeUp is not cancelled.
        // doneText is set last, so it replaces the zero display and any text the listener set.
        if (timeDiff <= 0) {
            stop();
            if (this.onTimeUpListener != null) {
                this.onTimeUpListener.onTimeUp();
            }
            if (this.doneText != null) {
                setText(this.doneText);
            }
        }
    }

    /**
     * Starts the timer.<br/>
     * Note that time is a best effort here.<br/>
     * The timer is not guaranteed to precisely display the time at every elapsed interval.<br/>
     * 
     * @param interval
     *            the refresh interval of the text in ms.<br/>
     *            It must not be set below 10 ms.
     */
    public void start(final int interval) {
        Log.i(TAG, "Starting timer");

        // Intervals of 0 to 9 ms are rejected.
        if (interval < 10) {
            throw new IllegalArgumentException("Timer interval below 10ms is not reasonable");
        }
        this.updateInterval = interval;
        this.timerTicker.setRunning(true);
        // Removing first means repeated start calls leave only one queued ticker.
        this.timerHandler.removeCallbacks(this.timerTicker);
        this.timerHandler.post(this.timerTicker);
    }

    public void stop() {
        Log.i(TAG, "Stoping timer");
        this.timerTicker.setRunning(false);
        this.timerHandler.removeCallbacks(this.timerTicker);
    }

    public interface TimerFormatter {
        public String format(long timeDiff);
    }

    /**
     * Called when the countdown reaches zero.
     */
    public interface OnTimeUpListener {
        public void onTimeUp();
    }

    /**
     * The handler that posts the view's ticks.
     */
    public static Handler getTimerHandler(TimerTextView view) {
        return view.timerHandler;
    }

    /**
     * The view's refresh interval in ms.
     */
    public static int getUpdateInterval(TimerTextView view) {
        return view.updateInterval;
    }

    /**
     * Ticks the timer views of a list's visible rows, found by id, every interval ms until stopped.
     */
    public static class ListViewTimerUpdater implements Runnable {
        private final ListView listView;
        private final int interval;
        private final int timerViewId;
        private final Handler handler = new Handler();
        private boolean running;

        public ListViewTimerUpdater(ListView listView, int interval, int timerViewId) {
            this.listView = listView;
            this.interval = interval;
            this.timerViewId = timerViewId;
        }

        public void start() {
            running = true;
            handler.removeCallbacks(this);
            handler.post(this);
        }

        public void stop() {
            running = false;
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            if (!running) {
                return;
            }
            for (int i = 0; i < listView.getChildCount(); i++) {
                View timer = listView.getChildAt(i).findViewById(timerViewId);
                if (timer instanceof TimerTextView) {
                    ((TimerTextView) timer).updateTimer();
                }
            }
            handler.postDelayed(this, interval);
        }
    }

    /**
     * Splits milliseconds into parts. The sub-second remainder is truncated, so 1999 ms shows 1
     * second.
     */
    abstract public static class BaseTimeFormatter implements TimerFormatter {
        final TimerTextView view;

        public BaseTimeFormatter(TimerTextView view) {
            this.view = view;
        }

        @Override
        public String format(long timeDiff) {
            // compute time
            timeDiff /= 1000;
            if (timeDiff < 0) {
                timeDiff = 0;
            }
            long secs = timeDiff % 60;
            long minu = (timeDiff /= 60) % 60;
            long hour = (timeDiff /= 60) % 24;
            // Days are unbounded, and each part is cast to int.
            long days = timeDiff / 24;

            return formatParts((int) days, (int) hour, (int) minu, (int) secs);
        }

        public abstract String formatParts(int days, int hours, int minutes, int seconds);

    }
}
