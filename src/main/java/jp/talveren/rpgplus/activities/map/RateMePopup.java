/*
 * Shows a rate-the-game dialog over the map activity and records the player's answer in shared
 * preferences under "rateUsTime". run builds four listeners that share this popup for its activity
 * and delay, then shows the dialog. Yes and No store -1, while Later and the Back key store the
 * current time plus one day. Yes also opens the store page for the configured market and sends a
 * "ui_event" analytics event.
 */
package jp.talveren.rpgplus.activities.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.util.Date;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.utils.AppMarketType;

/**
 * This class is responsible for showing the rate me popup.
 */
public class RateMePopup implements Runnable {

    /**
     * The activity that is showing the {@link jp.talveren.rpgplus.activities.map.RateMePopup}.
     */
    final MapViewActivity activity;

    /**
     * One day in milliseconds: 60 * 60 * 24 * 1000 = 86,400,000. It is added to the current time
     * when the player postpones with Later or Back.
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
        DialogInterface.OnClickListener yesListener = new YesClickListener(this);

        DialogInterface.OnClickListener noListener = new NoClickListener(this);

        DialogInterface.OnClickListener laterListener = new LaterClickListener(this);

        DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);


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
            // show creates and displays the dialog from the builder; after that, the button and
            // key listeners decide what is stored and when the dialog closes.
            builder.show();
        } catch (WindowManager.BadTokenException exception) {

        }
    }

    static class YesClickListener implements DialogInterface.OnClickListener
    {
        YesClickListener(RateMePopup popup)
        {
            this.popup = popup;
        }
    
        public void onClick(DialogInterface dialog, int id)
        {
            String packageName = this.popup.activity.getPackageName();
        
            AppMarketType marketTypeUsed = RPGPlusApplication.getConfiguration().getAppMarketTypeUsed();
            Intent intent = null;
            // Only GOOGLE and AMAZON have a store URL. Any other market type returns at once,
            // which leaves the dialog open and the preference and analytics untouched.
            if(marketTypeUsed.equals(AppMarketType.GOOGLE))
            {
                intent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder("market://details?id=")).append(packageName).toString()));
            } 
            else if(marketTypeUsed.equals(AppMarketType.AMAZON))
            {
                intent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder("http://www.amazon.com/gp/mas/dl/android?p=")).append(packageName).toString()));
            } else
            {
                return;
            }
            // NO_HISTORY keeps the store activity out of the back stack once the player leaves it.
            // CLEAR_WHEN_TASK_RESET removes it from the task when the task is reset.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            this.popup.activity.startActivity(intent);
        
            //We make the rate me invalid
            RPGPlusApplication.getSharedPreferences().edit().putLong("rateUsTime", -1).commit();
		
    		// The analytics payload is built as key/value pairs and sent as a JSON string under
    		// the "ui_event" name.
    		ParamsMap paramsMap = new ParamsMap();
    		paramsMap.put("event_category", "social");
    		paramsMap.put("event_class", "rate_game");
    		paramsMap.put("event_subclass", "marketplace");
    		RPGPlusApplication.getAnalytics().sendEvent("ui_event", paramsMap.toJsonString());
		
            dialog.dismiss();
        }
    
        final RateMePopup popup;
    }

    static class NoClickListener implements DialogInterface.OnClickListener
    {
        NoClickListener(RateMePopup popup)
        {
            this.popup = popup;
        }
    
        public void onClick(DialogInterface dialog, int id)
        {
            // Declining stores the same -1 as rating does, so both answers are recorded
            // identically.
            RPGPlusApplication.getSharedPreferences().edit().putLong("rateUsTime", -1).commit();
            dialog.dismiss();
        }
    
        final RateMePopup popup;
    }

    static class LaterClickListener implements DialogInterface.OnClickListener
    {
        LaterClickListener(RateMePopup popup)
        {
            this.popup = popup;
        }
    
        public void onClick(DialogInterface dialog, int id)
        {
            Date date = new Date();
            // Example: a press at time T stores T + 86,400,000.
            RPGPlusApplication.getSharedPreferences().edit().putLong("rateUsTime", date.getTime() + this.popup.rateDelayMillis).commit();
            dialog.dismiss();
        }
    
        final RateMePopup popup;
    }

    static class BackKeyListener implements DialogInterface.OnKeyListener
    {
        BackKeyListener(RateMePopup popup)
        {
            this.popup = popup;
        }
    
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
        {
            // Only the key release is acted on. Key presses, and releases of any key other than
            // Back, return false so this listener leaves them unhandled.
            if(event.getAction() == KeyEvent.ACTION_UP)
            {
                switch(keyCode)
                {
                case KeyEvent.KEYCODE_BACK: 
                    Date date = new Date();
                    // Back is treated like Later: the prompt is postponed by one day before the
                    // dialog is dismissed.
                    RPGPlusApplication.getSharedPreferences().edit().putLong("rateUsTime", date.getTime() + this.popup.rateDelayMillis).commit();
                    dialog.dismiss();
                    break;
                default:
                    return false;
                }
                // Returning true marks the Back release as handled by this listener.
                return true;
            } else
            {
                return false;
            }
        }
    
        final RateMePopup popup;
    }
}
