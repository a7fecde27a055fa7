/*
 * Covers work that runs outside the visible screens, with one game started in setUp and stopped in
 * tearDown. Robolectric shadows stand in for alarms, notifications, started services and the main
 * looper. Each test triggers work through a broadcast, a tap, ending the game, or a pause and
 * resume. It then waits on the harness server's logs, postbacks and commands, or on
 * RPGPlusApplication's model and shared preferences.
 */
package jp.talveren.rpgplus.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.Screen;
import jp.talveren.rpgplus.fragments.welcome.WelcomeDialog;
import jp.talveren.rpgplus.services.backgroundloader.BackgroundLoaderService;
import jp.talveren.rpgplus.utils.FormatUtil;

/**
 * What runs behind the screens: commands and the metadata that their answers
 * bring, error reports, the game clock, reminders and push registration, the install referrer
 * and the background loader.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {
    private GameHarness game;
    /**
     * The Robolectric application that broadcasts are sent through and that system services are
     * read from.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        game = GameHarness.start(GameHarness.TUTORIAL_DONE);
    }

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void anAnswerBringsTheServersPlayerToTheHudAndPushIdsAreKept() throws Exception {
        // The game clock must be within 60000 ms, one minute, of the system clock.
        assertTrue(Math.abs(RPGPlusApplication.time().inMillis() - System.currentTimeMillis()) < 60000);
        // Money is changed only on the server, so the HUD can only show 777 once an answer's
        // metadata has carried it into the model.
        game.server.state().player.put("soft_currency", 777);
        // The welcome screen's tournament page asks for its battle list at once.
        game.waitUntil("the welcome screen is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screen.find(game, WelcomeDialog.class) != null;
            }
        });
        // The start-up dialog is closed and the streak reset to -1. Reopening from the HUD then
        // sends a new request, and its answer brings the changed player.
        Screen.find(game, WelcomeDialog.class).dismiss();
        game.idle();
        RPGPlusApplication.gameModel().mActivePlayer.setStreak(-1, null);
        Screen.tap(game, R.id.welcome_button);
        game.waitUntil("the answer's player reaches the model", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RPGPlusApplication.gameModel().mActivePlayer.getMoney() == 777;
            }
        });
        // Five seconds of main-looper time let the HUD refresh run. The expected text goes through
        // FormatUtil, so it follows the same locale format.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(FormatUtil.formatNumberToLocalCurrency(777), Screen.text(game, R.id.hud_money_text));

        // While a game runs, a new push id is kept for the next start.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "device-7"));
        game.idle();
        // A registration broadcast stores its id under googleC2DMId; a later broadcast carrying an
        // error removes the stored id.
        assertEquals("device-7", RPGPlusApplication.getSharedPreferences().getString("googleC2DMId", null));
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
        game.idle();
        assertNull(RPGPlusApplication.getSharedPreferences().getString("googleC2DMId", null));
    }

    @Test
    public void errorsReachTheServerLogAndRemindersReopenTheGame() throws Exception {
        // The wait passes only when an entry with this message also has type "error"; a matching
        // message with another type fails that poll.
        ServerLog.error("BackgroundServicesTest", "a reported error");
        game.waitUntil("the error reaches the server's log", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Map<String, String> log : game.server.logs) {
                    if ("a reported error".equals(log.get("message"))) {
                        return "error".equals(log.get("type"));
                    }
                }
                return false;
            }
        });

        // Ending the game must schedule an alarm whose intent has the PLAYER_CHECK_ALIVE_1 action;
        // the last matching alarm is kept.
        RPGPlusApplication.endGame();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent checkAlive = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ("jp.talveren.rpgplus.intents.PLAYER_CHECK_ALIVE_1".equals(intent.getAction())) {
                checkAlive = intent;
            }
        }
        assertNotNull(checkAlive);

        // Firing that intent must post exactly one notification, and its content intent carries
        // type extra 26 (0 would mean the extra is missing).
        app.sendBroadcast(checkAlive);
        game.idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        Intent reopen = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(26, reopen.getIntExtra("jp.talveren.rpgplus.extras.type", 0));
    }

    @Test
    public void installReferrerIsPostedBackAndTheLoaderFetchesTheLevelsArt() throws Exception {
        // Robolectric's device has no id to derive the client's uuid from.
        RPGPlusApplication.getConfiguration().setUuid(app, "a1b2c3d4e5f60718");
        // The referrer broadcast must send a postback whose URL carries the referrer and must
        // store the raw value under analyticsReferrer.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=friend"));
        game.waitUntil("the postback reaches the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !game.server.postbacks.isEmpty();
            }
        });
        assertTrue(game.server.postbacks.get(0).contains("log_android_ad_install?referrer=utm_source"));
        assertEquals("utm_source=friend", RPGPlusApplication.getSharedPreferences().getString("analyticsReferrer", null));

        // Pausing and resuming must start the background loader with type 0. Every queued started
        // service is drained, and intents with no component are passed over.
        game.controller.pause().resume();
        Intent load = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (BackgroundLoaderService.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName())
                    && started.getIntExtra(BackgroundLoaderService.EXTRA_TYPE, -1) == 0) {
                load = started;
            }
        }
        assertNotNull(load);
        // Robolectric only records started services, so the service is built and given the intent
        // by hand; the test then waits until the loaded level equals the player's level.
        Robolectric.buildIntentService(BackgroundLoaderService.class, load).create().get().onStartCommand(load, 0, 1);
        final int level = RPGPlusApplication.gameModel().mActivePlayer.getLevel();
        game.waitUntil("the loader has fetched the art up to the player's level", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RPGPlusApplication.getCurrentLevelLoaded() == level;
            }
        });
    }
}
