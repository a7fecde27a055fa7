package jp.talveren.uilib.button;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import jp.talveren.uilib.util.Constants;

/**
 * A wrapper around an OnClickListener that will ignore buttons push that happen in rapid succession.
 * The button push is passed on to the delegate listener if at least <code>disabledDuration</code> ms has elapsed since
 * the last accepted button press. Clicks that arrive earlier are ignored.
 */
public class ThrottleOnClickListenerWrapper implements View.OnClickListener {
    private static final String TAG = ThrottleOnClickListenerWrapper.class.getSimpleName();
    /**
     * The wait time since last click.
     */
    private long disabledDuration;

    /**
     * The time to ignore clicks until, in elapsed realtime.
     */
    private long nextClickTime;


    /**
     * The listener to forward clicks to.
     */
    private final View.OnClickListener delegate;

    /**
     * Creates a wrapper around the supplied delegate listener with a disabled duration of 1000 ms.
     *
     * @param listener the listener to call for clicks
     */
    public ThrottleOnClickListenerWrapper( View.OnClickListener listener ) {
        this(Constants.THOTTLE_DURATION, listener);
    }

    /**
     * Creates a wrapper around the supplied delegate listener.
     *
     * @param disabledDuration the amount of time in ms after a click to enable clicks again.
     * @param listener the listener to call for clicks
     */
    public ThrottleOnClickListenerWrapper( long disabledDuration, View.OnClickListener listener ) {
        this.disabledDuration = disabledDuration;
        this.delegate = listener;
        // Starts at construction time, so only clicks strictly after that moment pass.
        this.nextClickTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onClick(View v) {
        // Ignore clicks when there is no delegate.
        if ( delegate != null ) {
            long clickTime = SystemClock.elapsedRealtime();
            // Only accepted clicks move the window: with the default 1000 ms, an accepted click at
            // 5000 blocks clicks through 6000, and 6001 passes. Ignored clicks do not extend it.
            if ( clickTime > nextClickTime ) {
                nextClickTime = clickTime+disabledDuration;
                delegate.onClick(v);
            } else {
                Log.v(TAG, "click too fast: click after:"+(nextClickTime-clickTime));
            }
        }
    }

}
