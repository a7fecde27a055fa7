package jp.talveren.rpgplus.activities.map;

import android.content.DialogInterface;

import jp.talveren.rpgplus.RPGPlusApplication;

class RateMePopup$2 implements DialogInterface.OnClickListener
{
    RateMePopup$2(RateMePopup popup)
    {
        this.popup = popup;
    }
    
    public void onClick(DialogInterface dialog, int id)
    {
        // No is treated the same as Yes but sends no analytics event.
        RPGPlusApplication.getSharedPreferences().edit().putLong("rateUsTime", -1).commit();
        dialog.dismiss();
    }
    
    final RateMePopup popup;
}
