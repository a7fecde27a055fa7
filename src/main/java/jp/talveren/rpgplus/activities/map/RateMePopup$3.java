package jp.talveren.rpgplus.activities.map;

import android.content.DialogInterface;

import java.util.Date;

import jp.talveren.rpgplus.RPGPlusApplication;

class RateMePopup$3 implements DialogInterface.OnClickListener
{
    RateMePopup$3(RateMePopup popup)
    {
        this.popup = popup;
    }
    
    public void onClick(DialogInterface dialog, int id)
    {
        Date date = new Date();
        // For example, a tap at time t stores t + 86,400,000, one day later.
        RPGPlusApplication.getSharedPreferences().edit().putLong("rateUsTime", date.getTime() + this.popup.rateDelayMillis).commit();
        dialog.dismiss();
    }
    
    final RateMePopup popup;
}
