/*
 * Starts the test game server on the port of the alt_server string resource, resets the
 * application's shared controller and builds MapViewActivity. start then waits until start-up has
 * entered a map. The reset in launch must happen before the activity exists, since the command
 * queue, the current controller and the observers live in the process-wide application object and
 * would otherwise carry over from an earlier test. waitUntil and idle advance Robolectric's main
 * looper in 20 ms steps and sleep 20 ms between steps, so the program's own threads get real time
 * while work posted to the main thread runs. Callers stop the harness to free the port.
 */
package jp.talveren.rpgplus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.activities.map.controller.MapViewController;
import jp.talveren.rpgplus.controllers.communication.CommandQueue;
import jp.talveren.standin.server.GameServer;
import jp.talveren.standin.server.PlayerState;

/**
 * Starts the program as it runs: the game server stand-in on the port that the alt_server setting
 * names, then the application and MapViewActivity, and waits until the start-up has entered the
 * first map. Tests act on the activity as a user does and read the server's records.
 */
public final class GameHarness {
    public final GameServer server;
    public final ActivityController<MapViewActivity> controller;
    public final MapViewActivity activity;

    /**
     * activity is taken from the controller once, after setup() has taken the activity through its
     * creation lifecycle.
     */
    private GameHarness(GameServer server, ActivityController<MapViewActivity> controller) {
        this.server = server;
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Changes the stand-in's player before the game starts. */
    public interface Setup {
        void apply(PlayerState state);
    }

    /** A player who has finished the main tutorial. */
    public static final Setup TUTORIAL_DONE = new Setup() {
        @Override
        public void apply(PlayerState state) {
            state.player.put("is_main_tutorial_complete", true);
            state.tutorial.put("is_complete", 1);
        }
    };

    /** Starts the server and the game for a new player, and waits until the first map is entered. */
    public static GameHarness start() throws Exception {
        return start(null);
    }

    /** Starts the server, lets setup change its player, starts the game and waits for the first map. */
    public static GameHarness start(Setup setup) throws Exception {
        // OK is the status the server answers with for a normal login.
        final GameHarness game = launch(setup, "OK");
        try {
            game.waitUntil("the first map is entered", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The map counts as entered once start-up is complete, a controller holds a
                    // scene, and the activity is not travelling between maps.
                    MapViewController current = RPGPlusApplication.controller().mCurrentController;
                    return RPGPlusApplication.controller().mCommandQueue.mIsStartupComplete
                            && current != null && current.mScene != null && !game.activity.isTraveling();
                }
            });
            return game;
        } catch (Exception | AssertionError e) {
            game.stop();
            throw e;
        }
    }

    /** Starts the server, whose answers carry answerStatus, and the game, without waiting. */
    public static GameHarness launch(Setup setup, String answerStatus) throws Exception {
        // Only the port of the alt_server URL is used.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.alt_server)).getPort();
        GameServer server = GameServer.start(port);
        try {
            // Each test starts as a new process does: the command queue has started no game yet, and
            // no earlier test's map controller or goal observers are left in the controller.
            RPGPlusApplication.controller().mCommandQueue = new CommandQueue();
            RPGPlusApplication.controller().transitionTo(null);
            RPGPlusApplication.controller().unregisterAllObserver();
            if (setup != null) {
                setup.apply(server.state());
            }
            // Set before the activity is built, so the very first login already gets this status.
            server.answerStatus = answerStatus;
            return new GameHarness(server, Robolectric.buildActivity(MapViewActivity.class).setup());
        } catch (Exception e) {
            server.stop();
            throw e;
        }
    }

    /**
     * Runs the main looper, its clock moving as real time does for the program's own threads, until
     * the condition holds.
     */
    public void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // A 60 s wall-clock limit. On timeout, the failure message lists the commands and logs
        // that the server recorded.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("Timed out waiting until " + what + "; server saw " + server.commands + ", logs " + server.logs);
    }

    /** Lets the program's threads and the main looper run for a moment (200 ms). */
    public void idle() throws Exception {
        // Ten rounds of 20 ms looper time plus 20 ms of sleep, about 200 ms of each.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    public void stop() {
        server.stop();
    }
}
