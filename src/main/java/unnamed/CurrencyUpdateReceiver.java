/*
 * Broadcast receiver that starts the currency count animation whenever an intent arrives. It
 * builds one CurrencyCountAnimator over the given money and gold views and shares its handler with
 * it, so each broadcast only schedules that animator to run 10 ms later.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import jp.talveren.rpgplus.fragments.addfunds.AddFundsDialog;

public class CurrencyUpdateReceiver
        extends BroadcastReceiver {
    private final CurrencyCountAnimator updater;
    private final Handler handler;
    final AddFundsDialog dialog;

    public CurrencyUpdateReceiver(AddFundsDialog dialog, Handler handler, TextView moneyText, TextView goldText) {
        this.dialog = dialog;
        this.handler = handler;
        this.updater = new CurrencyCountAnimator(this, handler, moneyText, goldText);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dropping any pending run first collapses a burst of broadcasts into a single scheduled
        // update.
        this.handler.removeCallbacks(this.updater);
        this.handler.postDelayed(this.updater, 10L);
    }
}
