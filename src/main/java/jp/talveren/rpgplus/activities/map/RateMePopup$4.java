package jp.talveren.rpgplus.activities.map;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.util.Date;

import jp.talveren.rpgplus.RPGPlusApplication;

class RateMePopup$4 implements DialogInterface.OnKeyListener
{
    RateMePopup$4(RateMePopup popup)
    {
        this.popup = popup;
    }
    
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Only the key-up of Back counts, and it is treated exactly like Later.
        if(event.getAction() == KeyEvent.ACTION_UP)
        {
            switch(keyCode)
            {
            case KeyEvent.KEYCODE_BACK: 
                Date date = new Date();
                RPGPlusApplication.getSharedPreferences().edit().putLong("rateUsTime", date.getTime() + this.popup.rateDelayMillis).commit();
                dialog.dismiss();
                break;
            default:
                // Returning false leaves other keys, and every key-down, to the dialog's default
                // handling.
                return false;
            }
            // True marks the Back release as consumed.
            return true;
        } else
        {
            return false;
        }
    }
    
    final RateMePopup popup;
}
