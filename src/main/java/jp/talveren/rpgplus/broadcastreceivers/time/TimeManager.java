package jp.talveren.rpgplus.broadcastreceivers.time;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import jp.talveren.rpgplus.GameLifecycleStub;
import jp.talveren.rpgplus.utils.SafeConcurrentList;

/**
 * Main source of truth for which time the game will operate by.
 */
public class TimeManager extends GameLifecycleStub {

    /** The difference between the server time and local time in milliseconds, and the game start time. */
    private volatile long timeDelta, gameStartMillis;
    /** Whether the time has been hacked on the client side in a way to cheat the game. */
    private volatile boolean hacked = false;
    /**
     * Template only. Each thread formats and parses with its own clone because SimpleDateFormat
     * keeps mutable state.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final ThreadLocal<DateFormat> dateFormatPerThread;
    private final List<TimeChangeListener> listeners;

    public TimeManager() {
        // Server date strings are read and written in Los Angeles time, whatever the device zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
        dateFormatPerThread = new ThreadLocal<DateFormat>();
        listeners = new SafeConcurrentList<TimeChangeListener>();
    }

    public void addListener(TimeChangeListener listener) {
        listeners.add(listener);
    }

    public String formatDate(Date date) {
        DateFormat fmt = dateFormatPerThread.get();
        if(fmt == null) {
            dateFormatPerThread.set(fmt = (DateFormat) dateFormat.clone());
        }
        return fmt.format(date);
    }

    public long getTimeDelta() {
        return timeDelta;
    }

    public void handleTimeChange(Context c, Long delta) {
        // A null delta throws NullPointerException on unboxing before any listener is notified.
        timeDelta = delta;
        for (TimeChangeListener l : listeners) {
            l.onTimeChanged(c);
        }
    }

    /**
     * Get the current time. The value is adjusted to sync with the server time.
     * @return The current RPGPlus "server" time in milliseconds.
     */
    public long inMillis() {
        // Example: local clock 1,000,000 ms with delta 5,000 gives 1,005,000.
        return System.currentTimeMillis() + timeDelta;
    }

    /**
     * Get the current time. The value is adjusted to sync with the server time.
     * @return The current RPGPlus "server" time in seconds.
     */
    public long inSeconds() {
        // Integer division truncates, so 1,999 ms reads as 1 second.
        return (System.currentTimeMillis() + timeDelta) / 1000;
    }

    @Override
    public void onGameStart() {
        // Listeners added before game start are dropped, so they must register after onGameStart.
        listeners.clear();
        gameStartMillis = System.currentTimeMillis();
    }

    public Date parseDate(String date) {
        // Both null and unparseable input yield the epoch rather than an exception, so callers
        // cannot tell them apart from a real epoch date.
        if (date == null) {
            // Return a Date with value 0
            return new Date(0);
        }

        Date parsed;
        DateFormat fmt = dateFormatPerThread.get();

        if(fmt == null) {
            dateFormatPerThread.set(fmt = (DateFormat) dateFormat.clone());
        }

        // Attempt to parse server date string
        try {
            parsed = fmt.parse(date);
        }
        catch (ParseException e) {
            // Return a Date with value 0
            parsed = new Date(0);
        }
        return parsed;
    }

    public void setHacked(boolean hacked) {
        this.hacked = hacked;
    }

    public void setTimeDelta(long serverTime, long localTime) {
        // Positive when the server is ahead. Server 10,000 and local 9,000 gives 1,000.
        timeDelta = serverTime - localTime;
    }

    /**
     * Returns seconds elapsed since the game started.
     */
    public long sinceGameStart() {
        // Uses the unadjusted local clock. Before onGameStart the start is 0, so this returns
        // seconds since the epoch.
        return (System.currentTimeMillis() - gameStartMillis) / 1000;
    }

    /**
     * If the time has been hacked, returns true, otherwise false.
     */
    public boolean wasHacked() {
        return hacked;
    }
}
