/*
 * Gives TimerTextView its current time in milliseconds from RPGPlusApplication.time(), so these
 * timers read the application's shared clock; the three constructors only pass their arguments
 * through to the base class.
 */
package jp.talveren.rpgplus.views;

import android.content.Context;
import android.util.AttributeSet;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.uilib.text.TimerTextView;

public class RPGPlusTimerTextView extends TimerTextView {
    public RPGPlusTimerTextView(Context context) {
        super(context);
    }

    public RPGPlusTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RPGPlusTimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected long getCurrentTime() {
        return RPGPlusApplication.time().inMillis();
    }

}
