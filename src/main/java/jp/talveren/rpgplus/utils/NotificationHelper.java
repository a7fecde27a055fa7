/*
 * Schedules local reminder alarms for building collection, full energy and stamina, and "come
 * back" check-ins. Each reminder kind is an intent action on NotificationBroadcastReceiver, so
 * setNotificationAlarm and cancelAlarm build the same intent for the same kind. Each planned time
 * passes through adjustTimePolitely so it does not fall overnight. Some of the planned times are
 * also written to shared preferences. updateAll runs the three schedulers, and removeAlarms
 * cancels the five action kinds.
 */
package jp.talveren.rpgplus.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.broadcastreceivers.NotificationBroadcastReceiver;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.json.SharedGameProperties;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalPlayerBuilding;

public class NotificationHelper {

    /**
     * Uses the device's default time zone. Times from 07:00 up to 21:59 are returned unchanged.
     */
    public static long adjustTimePolitely(long futureTimestamp) {
        // make sure the time doesn't fall in the middle of the night
        // if it gets pushed to a later date, that's ok
        // sunday -> monday is not a horrible experience

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(futureTimestamp);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // Example: 05:15 becomes 07:00 the same day; 23:30 moves 3 hours to 02:30 the next day and
        // then becomes 07:00 there. Seconds and milliseconds are kept, since only the hour and
        // minute are reset.
        if (hour < 7 || hour >= 22) {
            // add hours to futureTimestamp if >= 22
            if (hour >= 22) {
                calendar.add(Calendar.HOUR_OF_DAY, 3); // jump to 01
            }

            // now reset the hour to 7, so we have 7AM
            calendar.set(Calendar.HOUR_OF_DAY, 7);
            calendar.set(Calendar.MINUTE, 0);

            futureTimestamp = calendar.getTimeInMillis();
        }

        return futureTimestamp;
    }

    /**
     * Starts a registration request only when no "googleC2DMId" is stored in preferences;
     * otherwise it does nothing.
     */
    public static void register(Context context) {
        // check if we have a key, if not, do full registration
        SharedPreferences prefs = RPGPlusApplication.getSharedPreferences();
        String googleC2DMId = prefs.getString("googleC2DMId", null);
        if (googleC2DMId == null) {
            Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
            // Service intents must name their package: registration is served by Google's services.
            registrationIntent.setPackage("com.google.android.gsf");
            // The "app" extra is a broadcast PendingIntent, which identifies this app to the
            // registration service.
            registrationIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
            registrationIntent.putExtra("sender", "YOUR_SENDER_ID");
            context.startService(registrationIntent);
        }
    }

    /**
     * Cancels each of the five action kinds that the update methods schedule.
     */
    public static void removeAlarms(Context context) {
        cancelAlarm(context, "jp.talveren.rpgplus.intents.PLAYER_BUILDING_COLLECT");
        cancelAlarm(context, "jp.talveren.rpgplus.intents.PLAYER_ENERGY_FULL");
        cancelAlarm(context, "jp.talveren.rpgplus.intents.PLAYER_STAMINA_FULL");
        cancelAlarm(context, "jp.talveren.rpgplus.intents.PLAYER_CHECK_ALIVE_1");
        cancelAlarm(context, "jp.talveren.rpgplus.intents.PLAYER_CHECK_ALIVE_2");
    }

    /**
     * The intent has the same receiver class, action and request code 0 as in
     * setNotificationAlarm, so the PendingIntent matches the scheduled alarm; Intent matching
     * ignores extras, so the Bundle does not matter here.
     */
    private static void cancelAlarm(Context context, String action) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.setAction(action); // needed to ensure unique intent check

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    public static void setNotificationAlarm(Context context, String action, long time) {
        setNotificationAlarm(context, action, time, null);
    }
    
    public static void setNotificationAlarm(Context context, String action, long time, Bundle data) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.setAction(action); // needed to ensure unique intent check
        if (data != null) {
            intent.putExtras(data);
        }

        // With one PendingIntent per action, a new call for the same action replaces the earlier
        // alarm. FLAG_UPDATE_CURRENT swaps in the new extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP treats time as wall-clock milliseconds and wakes the device when it fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }

    public static void updateAll(Context context) {
        updateBuildings(context);
        updateEnergyAndStamina(context);
        updateCheckAlives(context);
    }

    public static void updateBuildings(Context context) {
        // Only money-producing buildings count. Buildings that can already be harvested, or that
        // are being built or upgraded, are counted but cannot be picked.
        Map<Integer, LocalPlayerBuilding> buildings = RPGPlusApplication.gameModel().mActivePlayer.getPlayerBuildings();
        if (buildings != null && !buildings.isEmpty()) {
            List<LocalPlayerBuilding> soonest = new ArrayList<LocalPlayerBuilding>(buildings.size());
            int moneyProducingBuildingCount = 0;
            for (Integer key : buildings.keySet()) {
                LocalPlayerBuilding building = buildings.get(key);
                if (building.isMoneyProducing()) {
                    ++moneyProducingBuildingCount;
                    if (!building.isHarvestable() && !building.isConstructing() && !building.isUpgrading()) {
                        soonest.add(building);
                    }
                }
            }

            if (!soonest.isEmpty()) {
                // Sorting is skipped for a single candidate; otherwise candidates are ordered by
                // ascending timeUntilCompletion.
                int cutoff = soonest.size();

                if (cutoff > 1) {
                    Collections.sort(soonest, new Comparator<LocalPlayerBuilding>() {
                        @Override
                        public int compare(LocalPlayerBuilding a, LocalPlayerBuilding b) {
                            long at = a.timeUntilCompletion();
                            long bt = b.timeUntilCompletion();

                            return at == bt ? 0 : at < bt ? -1 : 1;
                        }
                    });
                }

                LocalPlayerBuilding building;
                // Example: 9 money producers with 5 candidates picks index 2, the third soonest.
                // With only 2 candidates it picks index 1. With 6 producers it always picks the
                // soonest.
                if (moneyProducingBuildingCount < 7) {
                    // return the first one
                    building = soonest.get(0);
                }
                else {
                    // return the third soonest one, or the last if there are less than 3 to choose from
                    building = soonest.get(Math.min(cutoff - 1, 2));
                }

                // timeUntilCompletion is multiplied by 1000 here, so it is read as seconds and
                // added to the device clock.
                long futureTimestamp = new Date().getTime() + building.timeUntilCompletion() * 1000L;

                futureTimestamp = adjustTimePolitely(futureTimestamp);

                SharedPreferences.Editor editor = RPGPlusApplication.getSharedPreferences().edit();

                Building bd = building.mBuilding;
                // Without a Building row the name key is not written, so any name already stored
                // stays.
                if (bd != null) {
                    editor.putString("notificationsBuildingNameKey", bd.mName);
                }

                // The time stored is the adjusted time, the same one the alarm uses.
                editor.putLong("notificationsBuildingTime", futureTimestamp);
                editor.commit();

                setNotificationAlarm(context, "jp.talveren.rpgplus.intents.PLAYER_BUILDING_COLLECT", futureTimestamp);
            }
        }
    }

    public static void updateCheckAlives(Context context) {
        long timestamp = new Date().getTime();
        // 172,800,000 ms is 48 × 3,600,000; 432,000,000 ms is 120 × 3,600,000.
        long futureTimestamp1 = timestamp + 172800000L; // 48 hours
        long futureTimestamp2 = timestamp + 432000000L; // 120 hours

        futureTimestamp1 = adjustTimePolitely(futureTimestamp1);
        futureTimestamp2 = adjustTimePolitely(futureTimestamp2);

        setNotificationAlarm(context, "jp.talveren.rpgplus.intents.PLAYER_CHECK_ALIVE_1", futureTimestamp1);
        setNotificationAlarm(context, "jp.talveren.rpgplus.intents.PLAYER_CHECK_ALIVE_2", futureTimestamp2);
    }

    public static void updateEnergyAndStamina(Context context) {
        SharedPreferences.Editor editor = RPGPlusApplication.getSharedPreferences().edit();
        long timestamp = new Date().getTime();

        long svTimestamp = RPGPlusApplication.time().inMillis();
        ActivePlayer currentPlayer = RPGPlusApplication.gameModel().mActivePlayer;
        SharedGameProperties playerLevel = RPGPlusApplication.gameModel().mSharedGameProperties;

        // Each value is a fraction of its maximum, for example 40 of 100 energy is 0.4.
        float energyPercent = (float)currentPlayer.getEnergy() / currentPlayer.getMaxEnergy();
        float staminaPercent = (float)currentPlayer.getStamina() / currentPlayer.getMaxStamina();

        // Schedules nothing unless both energy and stamina are below half.
        if (energyPercent < 0.5f && staminaPercent < 0.5f) {
            float energyRegen = playerLevel.mEnergyRegenerationAmount;
            // Missing points, divided by regen per tick, times tick length. Example: max 100,
            // energy 40, regen 5 and tick 300000 give 60 / 5 × 300000 = 3,600,000, one hour. The
            // result is added to millisecond timestamps.
            long energyDuration = (long)((currentPlayer.getMaxEnergy() - currentPlayer.getEnergy()) / energyRegen * (currentPlayer.getEnergyTickDuration()));

            float staminaRegen = playerLevel.mStaminaRegenerationAmount;
            double staminaDuration = (currentPlayer.getMaxStamina() - currentPlayer.getStamina()) / staminaRegen;

            staminaDuration = staminaDuration * (currentPlayer.getStaminaTickDuration());

            long energyTimestamp = timestamp + energyDuration;
            long staminaTimestamp = timestamp + (long)staminaDuration;

            energyTimestamp = adjustTimePolitely(energyTimestamp);
            staminaTimestamp = adjustTimePolitely(staminaTimestamp);

            // Preferences hold the server clock plus the raw duration, while the alarms below use
            // the device clock after adjustTimePolitely.
            editor.putLong("notificationsEnergyTime", svTimestamp + energyDuration);
            editor.putLong("notificationsStaminaTime", svTimestamp + (long)staminaDuration);
            editor.commit();

            setNotificationAlarm(context, "jp.talveren.rpgplus.intents.PLAYER_ENERGY_FULL", energyTimestamp);
            setNotificationAlarm(context, "jp.talveren.rpgplus.intents.PLAYER_STAMINA_FULL", staminaTimestamp);
        }
    }

    /**
     * When killSyncChain is true, the stored time is the server time plus 14,400,000 ms (4 hours)
     * instead of the current server time.
     */
    public static void updateLastGameRun(Context context, boolean killSyncChain) {
        SharedPreferences.Editor editor = RPGPlusApplication.getSharedPreferences().edit();
        editor.putLong("notificationsLastGameStart", (killSyncChain) ? RPGPlusApplication.time().inMillis()
                + 14400000L  : RPGPlusApplication.time().inMillis());
        editor.commit();
    }

    /**
     * Private constructor, so the class holds only static helpers and cannot be created.
     */
    private NotificationHelper() {}
}
