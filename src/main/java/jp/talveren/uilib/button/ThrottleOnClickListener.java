package jp.talveren.uilib.button;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import jp.talveren.uilib.util.Constants;

/**
 * An OnClickListener that ignores clicks that happen in rapid succession.
 * A click is passed on to {@link #doOnClick(View)} if at least <code>disabledDuration</code> ms has elapsed since
 * the last accepted click. Clicks that arrive earlier are ignored.
 */
public abstract class ThrottleOnClickListener implements View.OnClickListener {
    private static final String TAG = ThrottleOnClickListener.class.getSimpleName();
    /**
     * The wait time since last click.
     */
    private long disabledDuration;

    /**
     * The time to ignore clicks until, in elapsed realtime.
     */
    private long nextClickTime;


    /**
     * Creates a listener with a disabled duration of 1000 ms.
     */
    public ThrottleOnClickListener() {
        this(Constants.THOTTLE_DURATION);
    }

    /**
     * Creates a listener with the given disabled duration.
     *
     * @param disabledDuration the amount of time in ms after a click to enable clicks again.
     */
    public ThrottleOnClickListener( long disabledDuration ) {
        this.disabledDuration = disabledDuration;
        this.nextClickTime = SystemClock.elapsedRealtime();
    }

    /**
     * Final so subclasses cannot bypass the throttle; they implement doOnClick instead.
     */
    @Override
    public final void onClick(View v) {
        // elapsedRealtime is monotonic and unaffected by wall-clock changes.
        long clickTime = SystemClock.elapsedRealtime();
        // Strict comparison: after an accepted click at 5000 ms with a 1000 ms duration, a click
        // at 6000 is ignored and one at 6001 passes. Ignored clicks do not extend the window.
        if (clickTime > nextClickTime) {
            nextClickTime = clickTime+disabledDuration;
            doOnClick(v);
        } else {
            Log.v(TAG, "click too fast: click after:"+(nextClickTime-clickTime));
        }
    }

    protected abstract void doOnClick(View v);
    
}
