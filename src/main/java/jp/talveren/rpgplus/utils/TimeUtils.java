/*
 * Works out, from server time, whether a window defined by a start date and a duration in hours is
 * open. It also gives the moment the window closes, and a duration of zero or less means the
 * window never closes.
 */
package jp.talveren.rpgplus.utils;

import java.util.Date;

import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * Availability windows given as a server start date and a duration in hours.
 */
public class TimeUtils {

    /**
     * 3,600,000 ms in an hour. It is a long, so durations in hours multiply without int overflow.
     */
    private static final long MILLIS_PER_HOUR = 60L * 60L * 1000L;

    /**
     * @return the server time in milliseconds at which the window closes
     */
    public static long getAvailableUntilTimeMillis(Date startDate, int durationHours) {
        // A duration of 0 or less never closes: its countdowns run to the last second of a 32-bit
        // clock, whose day count the timers can hold.
        return durationHours <= 0 ? Integer.MAX_VALUE * 1000L : startTime(startDate) + durationHours * MILLIS_PER_HOUR;
    }

    /**
     * @return true once the start date has passed and, for a positive duration, until the window
     *         closes; a duration of 0 or less never closes
     */
    public static boolean isAvailable(Date startDate, int durationHours) {
        long now = RPGPlusApplication.time().inMillis();
        // This start check comes first, so even a window that never closes is unavailable before
        // its start date.
        if (now < startTime(startDate)) {
            return false;
        }
        // A start at 10:00 with 2 hours is open for now from 10:00 up to, but not including,
        // 12:00.
        return durationHours <= 0 || now < getAvailableUntilTimeMillis(startDate, durationHours);
    }

    /** A missing start date counts as the epoch: the window has always been open. */
    private static long startTime(Date startDate) {
        return startDate == null ? 0 : startDate.getTime();
    }
}
