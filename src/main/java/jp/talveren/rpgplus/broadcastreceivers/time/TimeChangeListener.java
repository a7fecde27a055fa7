package jp.talveren.rpgplus.broadcastreceivers.time;

import android.content.Context;

/**
 * A listener to react when the system time is changed such as:
 * – Daylight saving changes
 * - Time zone changes
 * - Time adjustment due to obtaining a more accurate time from a remote source
 * - User manually setting time
 */
public interface TimeChangeListener {
    /**
     * Called on every listener registered with TimeManager each time handleTimeChange runs.
     */
    public void onTimeChanged(Context c);
}
