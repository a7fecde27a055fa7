package jp.talveren.rpgplus.activities.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import jp.talveren.rpgplus.R;

/**
 * This class is responsible for showing the rate me popup.
 */
public class RateMePopup implements Runnable {

    /**
     * The activity that is showing the {@link jp.talveren.rpgplus.activities.map.RateMePopup}.
     */
    final MapViewActivity activity;

    /**
     * One day in milliseconds: 60 * 60 * 24 * 1000 = 86,400,000. Later and Back both push the next
     * prompt this far past the current time.
     */
    final long rateDelayMillis = 60 * 60 * 24 * 1000;

    /**
     * Create the rate me popup for the provided activity.
     *
     * @param activity The activity we're showing the popup on top of.
     */
    public RateMePopup(MapViewActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        // The Yes, No, Later and Back handlers each write "rateUsTime" before dismissing, so any
        // answer decides when the popup may return.
        DialogInterface.OnClickListener yesListener = new RateMePopup$1(this);

        DialogInterface.OnClickListener noListener = new RateMePopup$2(this);

        DialogInterface.OnClickListener laterListener = new RateMePopup$3(this);

        DialogInterface.OnKeyListener keyListener = new RateMePopup$4(this);


        // These next lines might throw an exception, because we're creating a popup,
        // and can run into a bad token exception.  Consequently, the catch is catching
        // a bad token exception.
        try {
            ContextThemeWrapper ctw = new ContextThemeWrapper( activity, 2131296287);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
            builder.setTitle(R.string.rate_me_dialog_title)
                    .setMessage(R.string.rate_me_dialog_message)
                    .setPositiveButton(R.string.yes, yesListener)
                    .setNegativeButton(R.string.no, noListener)
                    .setNeutralButton(R.string.later_rateme, laterListener)
                    .setOnKeyListener(keyListener);
            // If the bad token exception is caught, no handler runs and "rateUsTime" keeps its
            // previous value.
            builder.show();
        } catch (WindowManager.BadTokenException exception) {

        }
    }
}
