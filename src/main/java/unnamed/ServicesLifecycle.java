/*
 * Owns a scheduler on the given handler, a device manager and asynchronous shared preferences
 * opened under a fixed name, and exposes them through static getters. Of its lifecycle hooks only
 * onExit acts, terminating the UI context when one exists.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import jp.talveren.rpgplus.AsyncSharedPreferences;
import jp.talveren.rpgplus.GameLifecycleStub;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.broadcastreceivers.time.Scheduler;
import jp.talveren.rpgplus.services.DeviceManager;
import jp.talveren.core.sharedpreferences.SharedPreferencesConfig;

public class ServicesLifecycle extends GameLifecycleStub
{
    private final Scheduler scheduler;
    private final DeviceManager deviceManager;
    private final AsyncSharedPreferences preferences;

    public static DeviceManager getDeviceManager(ServicesLifecycle services)
    {
        return services.deviceManager;
    }

    public static AsyncSharedPreferences getPreferences(ServicesLifecycle services)
    {
        return services.preferences;
    }

    public static Scheduler getScheduler(ServicesLifecycle services)
    {
        return services.scheduler;
    }

    public ServicesLifecycle(Context context, Handler handler)
    {
        // All three services are created in the constructor and, as final fields, are never
        // replaced.
        scheduler = new Scheduler(handler);
        deviceManager = new DeviceManager(context);
        // The preferences mode is read from SharedPreferencesConfig each time this object is
        // built.
        preferences = new AsyncSharedPreferences(context, "jp.talveren.rpgplus.sharedprefs", SharedPreferencesConfig.getSharedPrefsMode());
    }

    @Override
    public void onStop()
    {
    }

    @Override
    public void onRestart()
    {
    }

    @Override
    public void onExit()
    {
        // With no UI context, exiting does nothing.
        if (RPGPlusApplication.getUiContext() != null)
        {
            RPGPlusApplication.getUiContext().terminate();
        }
    }
}
