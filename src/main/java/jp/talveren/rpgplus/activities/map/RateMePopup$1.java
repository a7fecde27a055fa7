package jp.talveren.rpgplus.activities.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.utils.AppMarketType;

class RateMePopup$1 implements DialogInterface.OnClickListener
{
    RateMePopup$1(RateMePopup popup)
    {
        this.popup = popup;
    }
    
    public void onClick(DialogInterface dialog, int id)
    {
        // The package name is appended to the store link so the store opens this app's own page.
        String packageName = this.popup.activity.getPackageName();
        
        AppMarketType marketTypeUsed = RPGPlusApplication.getConfiguration().getAppMarketTypeUsed();
        Intent intent = null;
        // Only the Google and Amazon market types get a link. Any other type returns before
        // "rateUsTime" is written or the analytics event is sent.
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
        intent.addFlags(0x40080000);
        // If startActivity throws, "rateUsTime" and the analytics event are skipped.
        this.popup.activity.startActivity(intent);
        
        //We make the rate me invalid
        RPGPlusApplication.getSharedPreferences().edit().putLong("rateUsTime", -1).commit();
		
		ParamsMap paramsMap = new ParamsMap();
		paramsMap.put("event_category", "social");
		paramsMap.put("event_class", "rate_game");
		paramsMap.put("event_subclass", "marketplace");
		RPGPlusApplication.getAnalytics().sendEvent("ui_event", paramsMap.toJsonString());
		
        dialog.dismiss();
    }
    
    final RateMePopup popup;
}
