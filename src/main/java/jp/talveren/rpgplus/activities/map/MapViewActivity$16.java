/*
 * Database task that sets the hood area label. The background phase reads the last visited area
 * name from shared preferences, using the activity's previously loaded area name as the default.
 * The post phase writes that name, uppercased and prefixed with "TO ", into mHoodAreaTextView.
 */
package jp.talveren.rpgplus.activities.map;

import android.content.SharedPreferences;

import java.util.Locale;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTaskWithResult;
import jp.talveren.rpgplus.RPGPlusApplication;

class MapViewActivity$16
extends DatabaseTaskWithResult {
    final MapViewActivity activity;

    MapViewActivity$16(MapViewActivity mapViewActivity, DatabaseAgent databaseAgent) {
        databaseAgent.super();
        this.activity = mapViewActivity;
    }

    @Override
    protected Object doInBackground(DatabaseAdapter jdbDatabase) {
        return this.loadLastArea(jdbDatabase);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showHoodLabel((String)result);
    }

    protected String loadLastArea(DatabaseAdapter jdbDatabase) {
        SharedPreferences preferences = RPGPlusApplication.getSharedPreferences();
        // The default is computed on every call, even when the preference is already set.
        String defaultName = this.activity.previousLoadedAreaName(jdbDatabase);
        String lastVisitedAreaName = preferences.getString("lastVisitedArea", defaultName);
        return lastVisitedAreaName;
    }

    protected void showHoodLabel(String areaName) {
        // A null name, for example when there is no preference and no default, shows "TO HOOD".
        if (areaName == null) {
            areaName = "HOOD";
        }
        // Locale.US keeps the uppercasing the same on any device locale, so "Downtown" becomes "TO
        // DOWNTOWN".
        String target = "TO " + areaName.toUpperCase(Locale.US);
        this.activity.mHoodAreaTextView.setText(target);
    }
}
