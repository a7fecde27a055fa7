/*
 * Starts a game for each test and follows play on the map to its effects: goal requirements that
 * route to the hood, the castle, enhance and evolve; the exit during the tutorial; a level-up
 * after a fight; and hood buildings whose timers end during the test. Setups shape the server's
 * player state before the start. Helpers find map objects in mapModel().mAllObjects, read private
 * fields by reflection and walk the goal browser by row title. Waits poll the game, because
 * travel, server replies and timers complete later.
 */
package jp.talveren.rpgplus.activities.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.funzio.pure2D.DisplayObject;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.Screen;
import jp.talveren.rpgplus.dialogs.ExitDialog;
import jp.talveren.rpgplus.dialogs.LevelUpDialogFragment;
import jp.talveren.rpgplus.dialogs.expansion.ExpansionInProgressDialog;
import jp.talveren.rpgplus.dialogs.goals.GoalBrowserDialog;
import jp.talveren.rpgplus.dialogs.goals.GoalStatusPopupDialog;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.enhance.EnhanceDialogFragment;
import jp.talveren.rpgplus.fragments.evolve.EvolveDialogFragment;
import jp.talveren.rpgplus.fragments.profile.fragments.ProfileTalentsTreeFragment;
import jp.talveren.rpgplus.models.LocalPlayerBuilding;
import jp.talveren.standin.server.PlayerState;

/**
 * What play leads to on the map: the requests that dialogs hand back to the map, the
 * level-up celebration and the hood's building timers.
 */
@RunWith(RobolectricTestRunner.class)
public class MapEventsTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    /** Goal requirements lead to the hood (no expansion runs, so none is shown), the castle, the enhance and the evolve screens. */
    @Test
    public void goalRequirementsLeadToTheHoodEnhanceAndEvolve() throws Exception {
        game = GameHarness.start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            // The upgrade goal gets target_id 1 on top of the fields the shared goal builder fills
            // in.
            StartupPopupsTest.goal(state, 61, "Upgrade the Castle", "upgrade", 1).put("target_id", 1);
            StartupPopupsTest.goal(state, 62, "Enhance a hero", "enhanceitem", 1);
            StartupPopupsTest.goal(state, 63, "Evolve a hero", "breeding", 1);
            StartupPopupsTest.goal(state, 64, "Expand the town", "expansion", 1);
        });
        Screen.closeDialogs(game);
        // Starting in the Coliseum lets the expansion requirement be seen to travel back to the
        // hood.
        Screen.enterArea(game, "Coliseum");

        followRequirement("Expand the town");
        game.waitUntil("the hood is entered", () -> RPGPlusApplication.mapModel().isHometown() && !game.activity.isTraveling());
        game.idle();
        assertNull(Screen.find(game, ExpansionInProgressDialog.class));
        // In the hood the camera turns to the castle.
        followRequirement("Upgrade the Castle");
        // mCenterCameraType records the requirement type that moved the camera, and the hood stays
        // current.
        assertEquals("upgrade", RPGPlusApplication.mapModel().mCenterCameraType);
        assertTrue(RPGPlusApplication.mapModel().isHometown());
        followRequirement("Enhance a hero");
        Screen.shown(game, EnhanceDialogFragment.class).dismiss();
        followRequirement("Evolve a hero");
        Screen.shown(game, EvolveDialogFragment.class).dismiss();
    }

    /** Back in a tutorial dialog asks to leave; leaving restarts the map activity, which ends the game. */
    @Test
    public void leavingDuringTheTutorialEndsTheGame() throws Exception {
        // With no setup the player begins in the tutorial, and a tutorial dialog is the first
        // screen.
        game = GameHarness.start();
        RPGPlusDialogFragment tutorialDialog = Screen.shown(game, RPGPlusDialogFragment.class);
        // The back key goes to the dialog's own window, not to the activity.
        tutorialDialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        game.idle();
        Screen.shown(game, ExitDialog.class);
        Screen.tap(game, R.id.btnConfirm);
        // Confirming doesn't finish the activity; it starts it again with the exit type.
        // Robolectric only records started activities, so the test hands the intent back through
        // onNewIntent, and only then is the activity finishing.
        Intent restart = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(MapViewActivity.INTENT_TYPE_EXIT, restart.getIntExtra(MapViewActivity.INTENT_EXTRA_TYPE, -1));
        assertFalse(game.activity.isFinishing());
        game.activity.onNewIntent(restart);
        assertTrue(game.activity.isFinishing());
    }

    /** A job's experience raises the level; the celebration shows the skill point and opens the skills. */
    @Test
    public void levelUpShowsItsRewardAndOpensTheSkills() throws Exception {
        game = GameHarness.start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            // Item 10007 becomes the selected party member, and experience 95 is where the fight
            // below takes the level to 2.
            state.selected.add(state.addItem(10007).path("id").asInt());
            state.player.put("experience", 95);
        });
        Screen.closeDialogs(game);
        Screen.enterArea(game, "Coliseum");
        EnemyDisplay gladiator = null;
        for (MapObject object : RPGPlusApplication.mapModel().mAllObjects) {
            // The last Gladiator in mAllObjects is the one kept.
            gladiator = object instanceof EnemyDisplay && object.getName().equals("Gladiator") ? (EnemyDisplay) object : gladiator;
        }
        Screen.tapOnMap(game, gladiator);
        Screen.tapOnMap(game, gladiator);
        View levelUp = Screen.shown(game, LevelUpDialogFragment.class).getView();
        assertEquals("2", text(levelUp, R.id.lvup_reward_title_level));
        // The skill point count is filled in after the dialog shows, so it is polled.
        game.waitUntil("the skill point is shown", () -> "1".equals(text(levelUp, R.id.lvup_reward_int_text)));
        // lastIndexOf is -1 while no sync has come, so the wait holds until a player_sync is
        // recorded after the attack command; with no attack recorded, indexOf would be -1 and any
        // sync would pass.
        game.waitUntil("the player is synced after the attack", () -> game.server.commands.lastIndexOf("profile.profile:player_sync")
                > game.server.commands.indexOf("enemies.enemies:attack_monster_and_buy_reqs"));
        Screen.tap(game, levelUp.findViewById(R.id.lvup_reward_profile_link));
        Screen.shown(game, ProfileTalentsTreeFragment.class);
        // Following the profile link opens the talents and closes the level-up dialog.
        assertNull(Screen.find(game, LevelUpDialogFragment.class));
    }

    /** Once a construction ends the building starts producing, and a production that ends shows the collect icon. */
    @Test
    public void buildingTimersFinishAConstructionAndAProduction() throws Exception {
        // Both end 10 s from now, after the start has entered the hood on a machine that isn't busy.
        long now = System.currentTimeMillis();
        game = GameHarness.start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            // Market 70's construction start lies 360000 ms before now + 10000, so it is still
            // under construction at the start.
            market(state, 70, 20, now + 10000);
            // Market 71's work end lies 1800000 ms before market 70's, which puts its production
            // start at now - 1790000 and its construction start 360000 ms before that.
            market(state, 71, 24, now - 1800000 + 10000);
        });
        Screen.closeDialogs(game);
        MapPlayerBuilding built = building(70);
        MapPlayerBuilding producing = building(71);
        // The state checks show the construction turning into production on one market and the
        // production completing on the other, both within the wait.
        Screen.waitUntil(game, "the timers end", () -> producing.mPlayerBuilding.mState == LocalPlayerBuilding.State.Completed
                && built.mPlayerBuilding.mState == LocalPlayerBuilding.State.Producing);
        // Only the completed production shows the status icon.
        assertFalse(icon(built).isVisible());
        assertTrue(icon(producing).isVisible());
    }

    /** Adds a market at column x of row 45 whose running work (construction, or else production) ends at the given time. */
    private static void market(PlayerState state, int id, int x, long workEnds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The pattern carries no zone, so the instant is written as wall-clock time in
        // America/Los_Angeles and stands for the intended moment only when read in that zone.
        format.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
        // deepCopy of the first building keeps its fields while leaving the original untouched;
        // the copy then gets its own id, building_id 3, position, health and the two start times.
        ObjectNode market = state.buildings.get(0).deepCopy().put("id", id).put("building_id", 3).put("iso_x", x).put("iso_y", 45)
                .put("current_health", 400).put("max_health", 400).put("time_last_construction_started", format.format(new Date(workEnds - 360000)))
                .put("time_last_production_started", format.format(new Date(workEnds)));
        market.putObject("generated_player_building_values").put("actual_harvest_quantity", 50);
        state.buildings.add(market);
    }

    /** Opens the goal browser from the HUD, the goal's status, and taps its requirement. */
    private void followRequirement(String goalName) throws Exception {
        Screen.tap(game, R.id.goal_community_button);
        // The browser's rows are its list's child views, scanned by title; the last match is kept,
        // and the scan repeats until one appears.
        ListView goals = (ListView) Screen.shown(game, GoalBrowserDialog.class).getView().findViewById(R.id.goal_browser_goal_list);
        View[] row = new View[1];
        game.waitUntil("the goal " + goalName, () -> {
            for (int i = 0; i < goals.getChildCount(); i++) {
                row[0] = goalName.equals(text(goals.getChildAt(i), R.id.goal_browser_title)) ? goals.getChildAt(i) : row[0];
            }
            return row[0] != null;
        });
        Screen.tap(game, row[0]);
        ListView requirements = Screen.shown(game, GoalStatusPopupDialog.class).mListView;
        // More than one requirement row must be laid out before the first row's button is tapped.
        game.waitUntil("the requirement row", () -> requirements.getChildCount() > 1);
        Screen.tap(game, requirements.getChildAt(0).findViewById(R.id.dialog_goal_status_popup_requirement_button));
        // Following a requirement closes the browser, and the caller's next step relies on that.
        game.waitUntil("the goal browser closes", () -> Screen.find(game, GoalBrowserDialog.class) == null);
    }

    private MapPlayerBuilding building(int id) {
        for (MapObject object : RPGPlusApplication.mapModel().mAllObjects) {
            // mPlayerBuilding.mPlayerBuilding.mId is the id given in the setup, such as 70 or 71.
            if (object instanceof MapPlayerBuilding && ((MapPlayerBuilding) object).mPlayerBuilding.mPlayerBuilding.mId == id) {
                return (MapPlayerBuilding) object;
            }
        }
        // A missing building fails the test here instead of yielding null.
        throw new AssertionError("No building " + id + " on the map");
    }

    /** The building's status icon (construction, upgrade, collect or repair). */
    private static DisplayObject icon(MapPlayerBuilding building) throws Exception {
        // mPlayerBuildingIcon is private, so it is read by reflection.
        Field field = MapPlayerBuilding.class.getDeclaredField("mPlayerBuildingIcon");
        field.setAccessible(true);
        return (DisplayObject) field.get(building);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
