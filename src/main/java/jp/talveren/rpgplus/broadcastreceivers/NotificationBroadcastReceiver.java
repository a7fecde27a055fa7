package jp.talveren.rpgplus.broadcastreceivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.util.Date;
import java.util.Random;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.utils.NotificationHelper;

/**
 * Broadcast receiver that receives building timer, stamina and energy timer
 * complete, and sends the appropriate alert notifications.
 * <p/>
 * The {@link #onReceive(Context, Intent)} method sends the appropriate
 * notification if the intent action matches one we want to show notifications
 * for.
 */
public class NotificationBroadcastReceiver
        extends BroadcastReceiver {
    private static final String LOG_TAG = NotificationBroadcastReceiver.class.getSimpleName();

    /**
     * Gets a pointer to the stamina/energy strings to use, depending on which
     * of stamina/energy is full or if both are full.
     *
     * @param ctx
     * @param _sharedPreferences
     * @return An array containing the title string and the array containing content
     *         strings for the notification, or null when neither energy nor stamina
     *         are full.
     */
    protected int[] getEnergyAndStaminaStrings(Context ctx, SharedPreferences _sharedPreferences) {
        // Indices into the returned pair: the title string id first, then the content array id.
        final int titleId = 0;
        final int arrayId = 1;

        int[] out = new int[]{0, 0};

        // Determine which string arrays we want to use for our display
        long staminaStartMillis = _sharedPreferences.getLong("notificationsStaminaTime", 0l);
        long energyStartMillis = _sharedPreferences.getLong("notificationsEnergyTime", 0l);
        long currentTime = RPGPlusApplication.time().inMillis();

        // A stored time earlier than now means that bar has already refilled. A missing preference
        // reads as 0, so with nothing stored both count as full.
        if (staminaStartMillis < currentTime
                && energyStartMillis < currentTime) {
            out[titleId] = R.string.energy_and_stamina_full_title;
            out[arrayId] = R.array.notificationEnergyAndStaminaFullKey;
        }
        else if (staminaStartMillis < currentTime) {
            out[titleId] = R.string.stamina_full_title;
            out[arrayId] = R.array.notificationStaminaFullKey;
        }
        else if (energyStartMillis < currentTime) {
            out[titleId] = R.string.energy_full_title;
            out[arrayId] = R.array.notificationEnergyFullKey;
        }
        else {
            /*
             * Neither energy nor stamina is full, so no notification is
             * needed.
             */
            out = null;
        }

        // Null tells showNotificationForAlert to send nothing.
        return out;
    }

    /**
     * Turns a C2DM push into a delayed local alarm. A missing timeSent also lands in the catch,
     * because parsing null throws NumberFormatException.
     */
    protected void handleC2DMIntent(Context ctx, Intent intent) {
        String title;
        String text;
        final String upperIdString;
        int upperIdNumber;
        final String timeSentString;
        long timeSent;
        final Bundle intentBundle;

        try {
            timeSentString = intent.getStringExtra("timeSent");
            timeSent = Long.parseLong(timeSentString);
        }
        catch (NumberFormatException e) {
            /*
             * The time sent is missing or not a number.
             */
            return;
        }

        // Only pushes sent after the last game start are kept. With no stored start time, the
        // current time is the threshold, so a push must be stamped later than now.
        if (timeSent > RPGPlusApplication.getSharedPreferences().getLong("notificationsLastGameStart", RPGPlusApplication.time().inMillis())) {
            title = intent.getStringExtra("title");
            text = intent.getStringExtra("content");
            upperIdString = intent.getStringExtra("id");

            try {
                upperIdNumber = Integer.parseInt(upperIdString);
            }
            catch (NumberFormatException e) {
                // A missing or non-numeric id falls back to 1000.
                upperIdNumber = 1000;
            }

            /*
             * IDs below 100 are shifted up by 100.
             */
            if (upperIdNumber < 100) {
                // Ids 0 to 99 become 100 to 199, clear of the ids 1 to 3 used for local alerts.
                upperIdNumber += 100;
            }

            // A push without both title and content schedules nothing.
            if (title != null && text != null) {
                intentBundle = new Bundle();
                intentBundle.putInt("id", upperIdNumber);
                intentBundle.putString("title", title);
                intentBundle.putString("content", text);
                // Pass this on so we don't try to send an out-of-date
                // notification (i.e. one sent in a past game session).
                intentBundle.putLong("time_sent", timeSent);

                // This action matches the server push branch of showNotificationForAlert, which
                // checks time_sent again when the alarm fires.
                NotificationHelper.setNotificationAlarm(
                        ctx,
                        "jp.talveren.rpgplus.intents.SERVER_PUSH_NOTIFICATION",
                        NotificationHelper.adjustTimePolitely(RPGPlusApplication.time().inMillis()),
                        intentBundle);
            }
        }
    }

    /**
     * On error the stored registration id is cleared. Otherwise the new id is stored and reported
     * to the server. The -1 default means it is reported even when no game start time is stored;
     * only a stored start later than now holds it back.
     */
    protected void handleRegistrationIntent(Context ctx, Intent intent) {
        final SharedPreferences.Editor editor;
        final SharedPreferences prefs;
        final String registration_id;
        final long lastGameSessionStartTime;
        final ParamsMap params;

        prefs = RPGPlusApplication.getSharedPreferences();
        editor = prefs.edit();

        String error = intent.getStringExtra("error");
        if (error != null) {
            /*
             * Registration failed, so clear the stored registration id.
             */
            editor.putString("googleC2DMId", null);
        }
        else {
            registration_id = intent.getStringExtra("registration_id");
            editor.putString("googleC2DMId", registration_id);

            lastGameSessionStartTime = prefs.getLong("notificationsLastGameStart", -1);

            if (lastGameSessionStartTime < RPGPlusApplication.time().inMillis()) {
                /*
                 * Send the registration id to the server.
                 */
                params = new ParamsMap();
                params.put("key", registration_id);

                // The command is built only for its effect; the object is not kept.
                new MapCommand(
                        "update_android_push_registration_id",
                        "profile.profile",
                        params,
                        Command.ASYNCHRONOUS,
                        null,
                        null);
            }
        }

        // One commit writes whichever branch's change was made.
        editor.commit();
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        final String receivedIntent = intent.getAction();

        if ("com.google.android.c2dm.intent.REGISTRATION".equals(receivedIntent)) {
            handleRegistrationIntent(ctx, intent);
        }
        else if ("com.google.android.c2dm.intent.RECEIVE".equals(receivedIntent)) {
            handleC2DMIntent(ctx, intent);
        }
        else {
            // Any other action goes to showNotificationForAlert, which ignores actions it does not
            // know.
            showNotificationForAlert(ctx, receivedIntent, intent);
        }
    }

    /**
     * Sends a notification to the OS, with the specified parameters.
     *
     * @param ctx
     * @param notificationId
     * @param tickerText     The ticker text; not used.
     * @param title          The title to display on the notification
     * @param content        The content for the notification, which will be displayed in the
     *                       "Big Text" form (ie. not condensed).
     */
    protected void sendNotification(Context ctx, int notificationId, CharSequence tickerText, CharSequence title, CharSequence content) {
        // The user setting defaults to on; when it is off, every notification is dropped here.
        if (!RPGPlusApplication.getSharedPreferences().getBoolean("showNotifications", true)) {
            return;
        }

        final Intent resultIntent;
        final Notification notification;

        final PendingIntent resultPendingIntent;
        final NotificationCompat.Builder notificationBuilder;
        final NotificationManager notificationManager;

        final NotificationCompat.BigTextStyle notificationStyle;

        final long rightNow = new Date().getTime();

        resultIntent = new Intent(ctx, MapViewActivity.class);
        resultIntent.putExtra(MapViewActivity.INTENT_EXTRA_TYPE, MapViewActivity.INTENT_TYPE_NOTIFICATION);
        // Records which notification id opened the map.
        resultIntent.putExtra("SOURCE", "notification:" + notificationId);
        // With request code 0 and no flags, an existing PendingIntent for the same activity intent
        // is returned as is, because extras are not part of the match.
        resultPendingIntent = PendingIntent.getActivity(ctx, 0, resultIntent, 0);

        notificationBuilder = new NotificationCompat.Builder(ctx);
        notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(content);
        notificationBuilder.setContentIntent(resultPendingIntent);
        notificationBuilder.setWhen(rightNow);
        notificationBuilder.setAutoCancel(true);
        // Blink the LED blue: 250 ms on, 2000 ms off
        notificationBuilder.setLights(0xFF00C0FF, 250, 2000);

        notificationStyle = new NotificationCompat.BigTextStyle(notificationBuilder);
        notificationStyle.bigText(content);

        notification = notificationStyle.build();

        notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tag and id together identify the notification, so a new one with the same id replaces
        // the one on screen. Each local kind (1 building, 2 energy/stamina, 3 check-alive) shows
        // at most once.
        notificationManager.notify("jp.talveren.rpgplus.NOTIFICATION", notificationId, notification);
    }

    /**
     * Show a notification for an alert received from the system.
     *
     * @param receivedIntent
     * @param intent
     */
    protected void showNotificationForAlert(Context ctx, String receivedIntent, Intent intent) {
        /*
         * The candidate messages and the message shown to the user
         */
        final String[] stringArray;
        String message;

        final Resources resources;
        final Random rng;

        int notificationId;

        final SharedPreferences prefs;

        final String title;

        String substitution = null;

        resources = ctx.getResources();
        rng = new Random();
        // Id used by the check-alive notifications
        notificationId = 3;

        prefs = RPGPlusApplication.getSharedPreferences();

        if ("jp.talveren.rpgplus.intents.PLAYER_BUILDING_COLLECT".equals(receivedIntent)) {
            title = resources.getString(R.string.collection_time_title);
            stringArray = resources.getStringArray(R.array.notificationCollectionTimeKey);
            substitution = prefs.getString("notificationsBuildingNameKey", "building");
            // The substitution fills a "%s" in the chosen message.
            notificationId = 1;
        }
        else if ("jp.talveren.rpgplus.intents.PLAYER_ENERGY_FULL".equals(receivedIntent)
                || "jp.talveren.rpgplus.intents.PLAYER_STAMINA_FULL".equals(receivedIntent)) {
            int[] stringIds = getEnergyAndStaminaStrings(ctx, prefs);

            if (stringIds == null) {
                /*
                 * Neither energy nor stamina is full; don't send a
                 * notification.
                 */
                return;
            }

            title = resources.getString(stringIds[0]);
            stringArray = resources.getStringArray(stringIds[1]);
            // Energy-full and stamina-full share id 2, so a later one replaces the earlier.
            notificationId = 2;
        }
        else if ("jp.talveren.rpgplus.intents.PLAYER_CHECK_ALIVE_1".equals(receivedIntent)) {
            title = resources.getString(R.string.regen_time_title);
            stringArray = resources.getStringArray(R.array.notificationRegenTimeKey);
        }
        else if ("jp.talveren.rpgplus.intents.PLAYER_CHECK_ALIVE_2".equals(receivedIntent)) {
            title = resources.getString(R.string.regen_time_2_title);
            stringArray = resources.getStringArray(R.array.notificationRegenTimeV2Key);

            String playerName = prefs.getString("notificationsPlayerNameKey", null);

            if (playerName == null) {
                substitution = "your hood";
            }
            else {
                substitution = String.format("%s's Hood", playerName);
            }
        }
        else if ("jp.talveren.rpgplus.intents.SERVER_PUSH_NOTIFICATION".equals(receivedIntent)) {
            Bundle extras = intent.getExtras();
            // A missing time_sent reads as 0, which is earlier than any stored start, so the push
            // is dropped.
            long timeSent = extras.getLong("time_sent");
            long curTime = RPGPlusApplication.time().inMillis();
            // With no stored start time the current time is the threshold.
            long lastGameSessionStartTime = prefs.getLong("notificationsLastGameStart", curTime);
            if (timeSent < lastGameSessionStartTime) {
                /*
                 * We'll ignore this server push notification since it's a backlogged
                 * notification (ie. not a part of this specific game session).
                 */
                return;
            }

            // A missing id reads as 0.
            notificationId = extras.getInt("id");
            title = extras.getString("title");
            message = extras.getString("content");
            // No substitution is set here, so a "%s" in server text is shown as is.
            stringArray = new String[]{message};
        }
        else {
            return;
        }

        /*
         * Pick one of the available messages.
         */
        if (stringArray != null && stringArray.length >= 1) {
            if (stringArray.length > 1) {
                // We're looking for a random *index*
                message = stringArray[rng.nextInt(stringArray.length)];
            }
            else {
                // Only one possible value
                message = stringArray[0];
            }

            if (substitution != null && message.contains("%s")) {
                // Messages are formatted with a single argument, so a message may hold only one
                // placeholder.
                message = String.format(message, substitution);
            }

            // The title is passed as the ticker text as well.
            sendNotification(ctx, notificationId, title, title, message);
        }
    }
}
