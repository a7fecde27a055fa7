/*
 * Starts the whole game through GameHarness with a chosen server-side player state and checks what
 * appears without any input. Each test builds its state in a setup lambda or seeds shared
 * preferences before start, then waits on the game or advances the main looper clock and reads
 * dialogs, views, server commands and preferences. The static game model is shared across tests,
 * so setUp clears its requests-seen count first. The goal helper builds a goal in the server's
 * JSON shape and is used by the first test.
 */
package jp.talveren.rpgplus.activities.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.Screen;
import jp.talveren.rpgplus.dialogs.goals.GoalCompleteDialogFragment;
import jp.talveren.rpgplus.fragments.welcome.WelcomeDialog;
import jp.talveren.standin.server.PlayerState;

/**
 * What the game shows by itself once the first map is up and later in the run:
 * the welcome screen, a goal that the load completed, the allies' requests, the
 * lockbox counter, and the rate-the-app question.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupPopupsTest {
    /**
     * Assigned by each test and stopped in tearDown; it stays null if GameHarness.start throws,
     * which is why tearDown checks it.
     */
    private GameHarness game;

    /** The game model outlives a test in this process: the requests of earlier tests would count as seen. */
    @Before
    public void setUp() {
        RPGPlusApplication.gameModel().mRequestsSeenCount = 0;
    }

    @After
    public void tearDown() {
        if (game != null) {
            game.stop();
        }
    }

    /** A level goal that the load completes, the welcome screen and a request, shown once per run. */
    @Test
    public void welcomeACompletedGoalAndRequestsShowAtStartOnce() throws Exception {
        // The lambda edits the server's player state before the game loads, so the goal is already
        // active at the first load.
        game = GameHarness.start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            // Goal 51 needs one "level"; the test expects the load itself to complete it, so it
            // must be listed in completedGoals right after start.
            goal(state, 51, "Begin the journey", "level", 1);
        });
        Screen.shown(game, WelcomeDialog.class);
        Screen.shown(game, GoalCompleteDialogFragment.class);
        // The description comes from the goal's completion_text, which goal() builds as name + "
        // done!".
        assertEquals("Begin the journey done!", Screen.text(game, R.id.titledialog_description));
        assertTrue(game.server.state().completedGoals.contains(51));
        assertEquals(View.VISIBLE, game.activity.findViewById(R.id.new_requests_container).getVisibility());
        // The badge counts requests not yet seen, which is why setUp resets mRequestsSeenCount to
        // 0.
        assertEquals("1", ((TextView) game.activity.findViewById(R.id.new_requests_count)).getText().toString());
        Screen.closeDialogs(game);

        // The first frame of the next map shows no welcome screen and no goal again.
        Screen.tap(game, R.id.hoodAreaTravelButton);
        // Travel is asynchronous: the area is only usable once the map is static and the activity
        // no longer reports traveling.
        game.waitUntil("an area is entered", () -> RPGPlusApplication.mapModel().isStaticArea() && !game.activity.isTraveling());
        // Lets the first frame of the new map post its dialogs before the two asserts look for
        // them.
        game.idle();
        assertNull(Screen.find(game, WelcomeDialog.class));
        assertNull(Screen.find(game, GoalCompleteDialogFragment.class));
    }

    /** The active lockbox event shows how many lockboxes the player holds, and the arrow for the first one. */
    @Test
    public void lockboxCounterShowsTheHeldLockboxes() throws Exception {
        game = GameHarness.start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            // The player holds one such item, so the counter is expected to read "1".
            state.addItem(10013);
        });
        View counter = game.activity.findViewById(R.id.top_right_button_area);
        TextView count = (TextView) counter.findViewById(R.id.countdownText);
        // The counter is filled in asynchronously, so the test waits for both its visibility and
        // its text rather than checking once.
        game.waitUntil("the counter is shown", () -> counter.getVisibility() == View.VISIBLE && "1".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, game.activity.findViewById(R.id.countdown_button_arrow).getVisibility());
        assertTrue(RPGPlusApplication.gameModel().mActiveLockboxEvent.mArrowAnimated);
    }

    /** From the 12th start on, past the stored time, the game asks for a rating; Yes opens the store page. */
    @Test
    public void rateMeAsksOnTheTwelfthStartAndYesOpensTheStore() throws Exception {
        // With 11 stored starts, this start is the 12th; rateUsTime 1 lies before the current
        // time. commit() writes synchronously, so the values are in place before the game reads
        // them.
        RPGPlusApplication.getSharedPreferences().edit().putInt("gameStarts", 11).putLong("rateUsTime", 1).commit();
        game = GameHarness.start(GameHarness.TUTORIAL_DONE);
        // Advances the main looper clock by 11 seconds, so delayed tasks posted at start run,
        // including the one that shows the question.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        AlertDialog rateMe = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.activity.getString(R.string.rate_me_dialog_title), shadowOf(rateMe).getTitle().toString());
        // Clicking the positive button runs its listener; idle then lets any work it posted finish
        // before the started activity is read.
        rateMe.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + game.activity.getPackageName(),
                shadowOf(game.activity).getNextStartedActivity().getDataString());
        // After Yes, the test expects -1 to replace the stored time.
        assertEquals(-1, RPGPlusApplication.getSharedPreferences().getLong("rateUsTime", 0));
    }

    /** The 11th start does not ask yet. */
    @Test
    public void rateMeWaitsForTwelveStarts() throws Exception {
        // 10 stored starts make this the 11th start, one short of the 12 the question needs.
        RPGPlusApplication.getSharedPreferences().edit().putInt("gameStarts", 10).putLong("rateUsTime", 1).commit();
        game = GameHarness.start(GameHarness.TUTORIAL_DONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // Another dialog may be the latest one, so only a dialog with the rate-me title would fail
        // the test.
        assertTrue(latest == null || !game.activity.getString(R.string.rate_me_dialog_title).equals(shadowOf(latest).getTitle().toString()));
        // The stored time is left at 1 when no question is asked.
        assertEquals(1, RPGPlusApplication.getSharedPreferences().getLong("rateUsTime", 0));
    }

    /** Adds an active goal with one requirement, as the server keeps it, and returns the requirement. */
    static ObjectNode goal(PlayerState state, int id, String name, String type, int required) {
        // id and goal_id both take the same value; body_text and completion_text are built from
        // name, so "Begin the journey" gives "Begin the journey done!".
        ObjectNode goal = state.player.objectNode().put("id", id).put("goal_id", id).put("name", name)
                .put("body_text", name + ".").put("completion_text", name + " done!");
        // The single requirement reuses the goal's id; num_required is how many of type are
        // needed.
        ObjectNode requirement = goal.putArray("requirements").addObject().put("id", id).put("type", type).put("description", name)
                .put("num_required", required);
        // Every goal built here rewards 50 soft currency.
        goal.putArray("rewards").addObject().put("type", "soft_currency").put("quantity", 50);
        // Keyed by id, so a second goal with the same id replaces the first.
        state.activeGoals.put(id, goal);
        return requirement;
    }
}
