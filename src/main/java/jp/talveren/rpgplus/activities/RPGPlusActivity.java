/*
 * Base activity for the game's screens. It removes transition animations when activities start or
 * finish, opens and closes an analytics session on start and stop, and forces landscape on resume.
 * On stop, it ends the game when the app is being left and the downloaded dataset differs from the
 * one in use. onResume clears the preventFinishingApp flag that onStop reads, so a stop counts as
 * leaving unless other code sets the flag in between.
 */
package jp.talveren.rpgplus.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;

import com.facebook.Settings;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.analytics.Analytics;

public abstract class RPGPlusActivity extends FragmentActivity {

	public static final String TAG = RPGPlusActivity.class.getSimpleName();

	protected LayoutInflater mLayoutInflater;
	protected FragmentManager mFragmentManager;

	public static final String REQUEST_KEY = "request";	

	@Override
	public void finish() {
		super.finish();
		// Passing 0 for both animations makes the change appear with no transition. startActivity
		// and startActivityForResult do the same.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// always pass null
		super.onCreate(null);
		mLayoutInflater = getLayoutInflater();
		mFragmentManager = getSupportFragmentManager();
		RPGPlusApplication.setAnalytics(new Analytics());
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			RPGPlusApplication.getAnalytics().openSession();
		} catch (NoSuchMethodError e) {
			ServerLog.error("Analytics", "Analytics crash");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Settings.publishInstallAsync(this.getApplicationContext(), "YOUR_FACEBOOK_APP_ID");
		
		RPGPlusApplication.getSharedPreferences().edit().putBoolean("preventFinishingApp", false).commit();
		// Below API 9 only fixed landscape is available. From 9 on, sensor landscape lets the
		// screen flip between the two landscape sides.
		if (Build.VERSION.SDK_INT < 9) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		RPGPlusApplication.controller().getTutorial().onStop();
		RPGPlusApplication.getAnalytics().closeSession();

		boolean isExitingApplication = !RPGPlusApplication.getSharedPreferences().getBoolean("preventFinishingApp", false);
		String databaseVersionOnDisk = RPGPlusApplication.getDownloadedDataset();
		// A null in-use version falls back to a fixed default string.
		String databaseVersionInUse = RPGPlusApplication.sDatabaseVersionInUse != null ? RPGPlusApplication.sDatabaseVersionInUse : "dr_20131015_9";
		
		// Finish the activity if closed
		if (isExitingApplication && !"".equals(databaseVersionOnDisk) && !databaseVersionOnDisk.equals(databaseVersionInUse)) {
			RPGPlusApplication.endGame();
			finish();
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(0, 0);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(0, 0);
	}
}
