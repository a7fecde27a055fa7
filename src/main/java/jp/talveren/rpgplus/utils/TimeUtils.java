package jp.talveren.rpgplus.utils;

import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * Availability windows given as a server start date and a duration in hours.
 */
public class TimeUtils {

    private static final long MILLIS_PER_HOUR = 60L * 60L * 1000L;

    /**
     * @return the server time in milliseconds at which the window closes
     */
    public static long getAvailableUntilTimeMillis(String startDate, int durationHours) {
        return RPGPlusApplication.time().parseDate(startDate).getTime() + durationHours * MILLIS_PER_HOUR;
    }

    /**
     * @return true once the start date has passed and, for a positive duration, until the window
     *         closes; a duration of 0 or less never closes
     */
    public static boolean isAvailable(String startDate, int durationHours) {
        long now = RPGPlusApplication.time().inMillis();
        if (now < RPGPlusApplication.time().parseDate(startDate).getTime()) {
            return false;
        }
        return durationHours <= 0 || now < getAvailableUntilTimeMillis(startDate, durationHours);
    }
}
