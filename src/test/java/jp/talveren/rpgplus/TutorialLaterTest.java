/*
 * Drives the later tutorial through the UI of a Robolectric-run game. resume starts a player whose
 * server already marks one step done, and each test then taps through screens. After each tap it
 * asserts the tutorial section index, the mascot bubble text and the arrow drawable. bubble and
 * arrow scan every window root, so they see dialogs as well as the activity. sent flushes the
 * command queue and waits on the server's completed steps, which confirms that a step was stored
 * by the server and not only queued by the client.
 */
package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.funzio.pure2D.DisplayObject;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.rpgplus.activities.map.controller.HoodController;
import jp.talveren.rpgplus.activities.map.controller.HoodLayoutController;
import jp.talveren.rpgplus.controllers.tutorial.Tutorial;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.HoodLayoutErrorDialog;
import jp.talveren.rpgplus.dialogs.goals.GoalBrowserDialog;
import jp.talveren.rpgplus.dialogs.goals.GoalStatusPopupDialog;
import jp.talveren.rpgplus.dialogs.hood.BuildingDialog;
import jp.talveren.rpgplus.displays.PlayerMapObject;
import jp.talveren.rpgplus.displays.RejectRotateAccept;
import jp.talveren.rpgplus.fragments.enhance.EnhanceDialogFragment;
import jp.talveren.rpgplus.fragments.enhance.dialogs.EnhanceSuccessDialog;
import jp.talveren.rpgplus.fragments.evolve.EvolveDialogFragment;
import jp.talveren.rpgplus.fragments.evolve.dialogs.EvolveSuccessDialog;
import jp.talveren.rpgplus.fragments.rivals.BattleResultFragment;
import jp.talveren.rpgplus.fragments.rivals.BrowseRivalsFragment;
import jp.talveren.rpgplus.fragments.store.StoreBuildingsFragment;
import jp.talveren.rpgplus.utils.IsoMath;
import jp.talveren.standin.server.PlayerState;

/**
 * The later parts of the tutorial, each started where a returning player resumes it: PvP,
 * kingdom and building, enhance and evolve.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialLaterTest {
    /**
     * Stays null when a start throws before assignment, which is why tearDown checks it.
     */
    private GameHarness game;


    @After
    public void tearDown() {
        if (game != null) {
            game.stop();
        }
    }

    /** Starts a player with a squire champion whose server marks this step of the first tutorial done. */
    private void resume(String step) throws Exception {
        // The setup adds item 10001 and makes its id the one selected entry, then records the
        // given step in steps_completed with value 1, so the client resumes after that step.
        game = GameHarness.start(state -> {
            state.selected.add(state.addItem(10001).path("id").asInt());
            state.addInventory("mystery_group", 9, -1);
            state.tutorial.with("steps_completed").put(step, 1);
        });
    }

    private static Tutorial tutorial() {
        return RPGPlusApplication.controller().getTutorial();
    }

    /** Sends the queued commands and waits until the server has marked this step done. */
    private void sent(String step) throws Exception {
        // Passing null to flushCommands sends the queued commands now; waitUntil then polls the
        // server's stepsCompleted, so the check sees what the server stored, not what the client
        // queued.
        RPGPlusApplication.controller().mCommandQueue.flushCommands(null);
        game.waitUntil(step + " reaches the server", () -> game.server.state().stepsCompleted.contains(step));
    }

    /** The mascot's words, or null when no bubble is shown. */
    private static String bubble() {
        String text = null;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            View found = window.findViewById(R.id.tv_frankie_bubble);
            // Windows are visited in getWindowViews order, and a later visible bubble replaces an
            // earlier one; a missing or hidden view keeps the earlier value, so null means no
            // window shows a bubble.
            text = found != null && found.isShown() ? ((TextView) found).getText().toString() : text;
        }
        return text;
    }

    /** The drawable name of the tutorial arrow that is shown, or null. */
    private String arrow() {
        String name = null;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Only a window whose first child is a ViewGroup that itself starts with an ImageView
            // can host an arrow; other windows are skipped.
            View content = window instanceof ViewGroup ? ((ViewGroup) window).getChildAt(0) : null;
            if (window.isShown() && content instanceof ViewGroup && ((ViewGroup) content).getChildAt(0) instanceof ImageView) {
                int id = shadowOf(((ImageView) ((ViewGroup) content).getChildAt(0)).getDrawable()).getCreatedFromResId();
                // A non-positive id means the drawable was not made from a resource, and the empty
                // name then fails the arrow_ prefix, so the earlier result stands.
                String drawable = id > 0 ? game.activity.getResources().getResourceEntryName(id) : "";
                name = drawable.startsWith("arrow_") ? drawable : name;
            }
        }
        return name;
    }

    private String string(int id) {
        return game.activity.getString(id);
    }

    @Test
    public void pvpStepsFightAFakeRivalAndLeadToTheKingdom() throws Exception {
        // Past the opened crate, or the chosen party, the tutorial moves on to the PvP part.
        resume("gacha_complete");
        // Both resumes land on section 19: a player past gacha_complete and a player past
        // unit_party_close enter the PvP part at the same place.
        assertEquals(19, tutorial().mCurrentSection.getIndex());
        // Stopping and resuming gives the second run its own server state, which is why the
        // completed-steps list checked later starts with unit_party_close and holds no
        // gacha_complete.
        game.stop();
        resume("unit_party_close");
        assertEquals(19, tutorial().mCurrentSection.getIndex());
        assertEquals(string(R.string.tutorial_mascot_tap_rivals), bubble());
        assertEquals("arrow_down_nuf", arrow());
        // While section 19 points at the rivals button, the main menu button is disabled.
        assertFalse(game.activity.mMainMenuButton.isEnabled());

        Screen.tap(game, R.id.rivals_button);
        BrowseRivalsFragment rivals = Screen.shown(game, BrowseRivalsFragment.class);
        assertEquals(20, tutorial().mCurrentSection.getIndex());
        assertEquals(string(R.string.tutorial_mascot_pick_rival), bubble());
        assertEquals("Greywolf", ((TextView) Screen.views(game, R.id.rival_username_txt).get(0)).getText().toString());
        // The player can't leave the list before the fight.
        assertFalse(rivals.getCloseButton().isEnabled());

        Screen.tap(game, Screen.views(game, R.id.attack_btn).get(0));
        // The result screen only comes after the fight has run, so it is polled for, and its
        // appearance puts the tutorial at 22.
        Screen.waitUntil(game, "the battle ends", () -> Screen.find(game, BattleResultFragment.class) != null);
        BattleResultFragment result = Screen.shown(game, BattleResultFragment.class);
        assertEquals(22, tutorial().mCurrentSection.getIndex());
        assertEquals("arrow_right_nuf", arrow());

        Screen.tap(game, result.getCloseButton());
        assertEquals(23, tutorial().mCurrentSection.getIndex());
        assertEquals(string(R.string.tutorial_start_dialog_5), bubble());
        // The list went with the fight, so nothing is left open over the map.
        assertNull(Screen.find(game, DialogFragment.class));
        sent("pvp_close");
        assertTrue(game.server.commands.contains("tutorials.tutorials:fight_tutorial_rival"));
        // The list keeps the server's order: the resumed step first, then the three steps the PvP
        // part sent in turn.
        assertEquals("[unit_party_close, pvp_tap, pvp_complete, pvp_close]", game.server.state().stepsCompleted.toString());
        harvestTheCastle();
    }

    /** From step 23 on the map: travels to the hood and harvests the castle (24 to 25). */
    private void harvestTheCastle() throws Exception {
        Screen.tap(game, R.id.hoodAreaTravelButton);
        // Polls until the hood controller is current and the bubble shows tutorial_start_dialog_3,
        // the text of section 24.
        game.waitUntil("the castle is shown", () -> RPGPlusApplication.controller().mCurrentController instanceof HoodController
                && string(R.string.tutorial_start_dialog_3).equals(bubble()));
        assertEquals(24, tutorial().mCurrentSection.getIndex());
        // findTutorialHarvestBuilding gives the object the tutorial wants tapped, and harvesting
        // it moves the tutorial to 25.
        Screen.tapOnMap(game, RPGPlusApplication.mapModel().findTutorialHarvestBuilding());
        assertEquals(25, tutorial().mCurrentSection.getIndex());
        assertEquals(string(R.string.tutorial_text_menu_5), bubble());
    }

    @Test
    public void kingdomStepsCollectTheCastleAndBuildTheMagicAcademy() throws Exception {
        resume("go_to_kingdom");
        assertEquals(23, tutorial().mCurrentSection.getIndex());
        assertEquals("arrow_down_nuf", arrow());
        harvestTheCastle();

        Screen.tap(game, R.id.main_menu_main_button);
        assertEquals(26, tutorial().mCurrentSection.getIndex());
        assertEquals("arrow_left_nuf", arrow());
        Screen.tap(game, R.id.store_button);
        Screen.shown(game, StoreBuildingsFragment.class);
        assertEquals(27, tutorial().mCurrentSection.getIndex());
        assertEquals(string(R.string.tutorial_text_magic_academy_1), bubble());
        // The store grid fills after the fragment shows, so the test waits for a second tile;
        // during section 27 only the first tile is enabled, and tapping it starts the placement.
        game.waitUntil("the academy is offered first", () -> Screen.views(game, R.id.store_building_grid_item).size() > 1);
        assertFalse(Screen.views(game, R.id.store_building_grid_item).get(1).isEnabled());
        Screen.tap(game, Screen.views(game, R.id.store_building_grid_item).get(0));

        game.waitUntil("the placement starts", () -> RPGPlusApplication.controller().mCurrentController instanceof HoodLayoutController);
        game.idle();
        assertEquals(28, tutorial().mCurrentSection.getIndex());
        assertEquals(string(R.string.tutorial_text_magic_academy_4), bubble());
        // acceptSprite is private on RejectRotateAccept, so it is read from the placed building's
        // control by reflection and tapped as a map object.
        PlayerMapObject academy = ((HoodLayoutController) RPGPlusApplication.controller().mCurrentController).getTarget();
        Field accept = RejectRotateAccept.class.getDeclaredField("acceptSprite");
        accept.setAccessible(true);
        // The tutorial's spot lies outside the stand-in's small hood: the academy can't stand there.
        Screen.tapOnMap(game, (DisplayObject) accept.get(academy.mBuildingControl));
        Screen.shown(game, HoodLayoutErrorDialog.class).dismiss();
        game.idle();
        assertEquals(28, tutorial().mCurrentSection.getIndex());
        // Grid point (-45, -20) at height 0 is turned into camera coordinates, then globalToScreen
        // rewrites free in place with the screen pixels used for the touch.
        PointF free = IsoMath.projectFromGridToCamera(-45, -20, 0);
        game.activity.mMapView.mRenderer.globalToScreen(free.x, free.y, free);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart reach the map view as a tap at that spot;
        // the accept after it leads to the purchase the test then waits for.
        game.activity.mMapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, free.x, free.y, 0));
        game.activity.mMapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, free.x, free.y, 0));
        Screen.tapOnMap(game, (DisplayObject) accept.get(academy.mBuildingControl));

        // The purchase goes through the server, so the academy's presence and the next bubble are
        // polled together.
        game.waitUntil("the academy is bought", () -> RPGPlusApplication.mapModel().findMagicAcademy() != null
                && string(R.string.tutorial_text_magic_academy_5).equals(bubble()));
        assertEquals(29, tutorial().mCurrentSection.getIndex());
        assertTrue(game.server.commands.contains("buildings.buildings:buy"));
        Screen.tapOnMap(game, RPGPlusApplication.mapModel().findMagicAcademy());
        BuildingDialog dialog = Screen.shown(game, BuildingDialog.class);
        assertEquals(30, tutorial().mCurrentSection.getIndex());
        assertEquals("arrow_left_nuf", arrow());
        Screen.tap(game, dialog.getFinishButton());
        // Section 100 is where the finished first tutorial sits, as the enhance test's start also
        // shows; the instant finish is a server call, so it is polled for.
        game.waitUntil("the academy is finished", () -> tutorial().mCurrentSection.getIndex() == 100);
        assertNull(bubble());
        sent("building_finish");
        assertTrue(game.server.commands.contains("buildings.buildings:construct_instantly"));
        assertTrue(game.server.state().player.path("is_main_tutorial_complete").asBoolean());
    }

    /** Gives the player a goal with one requirement of this type, as the server sends it. */
    private static void goal(PlayerState state, int id, String name, String type) {
        // The requirement reuses the goal id and asks for one of the given type, and rewards is
        // empty; the goal is stored in activeGoals under its id, so two goals need two ids.
        ObjectNode goal = state.player.objectNode().put("id", id).put("goal_id", id).put("name", name).put("body_text", name + ".");
        goal.putArray("requirements").addObject().put("id", id).put("type", type).put("description", name).put("num_required", 1);
        goal.putArray("rewards");
        state.activeGoals.put(id, goal);
    }

    /** Opens the goal browser from the HUD, then the goal's status, and taps its requirement. */
    private void tapRequirement(String goal) throws Exception {
        // Each call reopens the browser from the HUD, so it still works after closeDialogs; the
        // status popup's rows arrive after it shows, so they are polled before the first row's
        // button is tapped.
        Screen.tap(game, R.id.goal_community_button);
        Screen.shown(game, GoalBrowserDialog.class);
        Screen.tap(game, Screen.row(game, R.id.goal_browser_title, goal));
        ListView list = Screen.shown(game, GoalStatusPopupDialog.class).mListView;
        game.waitUntil("the requirement row", () -> list.getChildCount() > 0);
        Screen.tap(game, list.getChildAt(0).findViewById(R.id.dialog_goal_status_popup_requirement_button));
    }

    /** Taps the first hero tile with this name that the enhance or evolve screen shows. */
    private void tapHero(String name) throws Exception {
        // A one-slot array carries the hit out of the lambda, which can only read effectively
        // final locals.
        View[] found = new View[1];
        game.waitUntil(name + " is listed", () -> {
            for (View tile : Screen.views(game, R.id.reward)) {
                // The reward id may sit on the card itself or on a child of it; in the second case
                // the parent is the card that holds the name.
                View card = tile instanceof ViewGroup ? tile : (View) tile.getParent();
                boolean named = ((TextView) card.findViewById(R.id.potion_name_text)).getText().toString().equals(name);
                // Only the first named tile is kept, across polls as well, since the slot is never
                // cleared once set.
                found[0] = named && found[0] == null ? tile : found[0];
            }
            return found[0] != null;
        });
        Screen.tap(game, found[0]);
    }

    @Test
    public void enhanceAndEvolveStepsRunFromTheGoalsWithTheTutorialCommands() throws Exception {
        // The setup starts past the first tutorial, selects item 10005 and adds two goals whose
        // requirement types lead into enhance and evolve.
        game = GameHarness.start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            state.selected.add(state.addItem(10005).path("id").asInt());
            goal(state, 61, "Enhance a hero", "enhanceitem");
            goal(state, 62, "Evolve a hero", "breeding");
        });
        Screen.closeDialogs(game);
        assertEquals(100, tutorial().mCurrentSection.getIndex());

        tapRequirement("Enhance a hero");
        Screen.shown(game, EnhanceDialogFragment.class);
        // Opening enhance from its goal puts the tutorial at 102, and each action moves it one on:
        // archer 103, dummy 104, enhance 105, closing 106.
        assertEquals(102, tutorial().mCurrentSection.getIndex());
        tapHero("Skeleton Archer");
        assertEquals(103, tutorial().mCurrentSection.getIndex());
        tapHero("Training Dummy");
        assertEquals(104, tutorial().mCurrentSection.getIndex());
        // The tutorial enhance shows FREE as its cost, and the server then records enhancement
        // level 1 on the first item.
        assertEquals("FREE", Screen.text(game, R.id.text_enhance_cost_value));
        Screen.tap(game, R.id.button_enhance);
        Screen.shown(game, EnhanceSuccessDialog.class);
        assertEquals(105, tutorial().mCurrentSection.getIndex());
        assertTrue(game.server.commands.contains("tutorials.tutorials:enhance"));
        assertEquals(1, game.server.state().items.get(0).path("enhancement_level").asInt());
        Screen.closeDialogs(game);
        assertEquals(106, tutorial().mCurrentSection.getIndex());

        // Past the enhance part, its goal no longer leads back into it.
        tapRequirement("Enhance a hero");
        assertNotNull(Screen.find(game, ErrorDialogFragment.class));
        Screen.closeDialogs(game);

        tapRequirement("Evolve a hero");
        Screen.shown(game, EvolveDialogFragment.class);
        assertEquals(107, tutorial().mCurrentSection.getIndex());
        tapHero("Skeleton Archer");
        assertEquals(108, tutorial().mCurrentSection.getIndex());
        // Each tapHero call starts with an empty slot, so the second Skeleton Archer tap again
        // picks the first tile of that name on the screen as it is then.
        tapHero("Skeleton Archer");
        assertEquals(109, tutorial().mCurrentSection.getIndex());
        Screen.tap(game, R.id.evolve_button);
        Screen.shown(game, EvolveSuccessDialog.class);
        assertEquals(110, tutorial().mCurrentSection.getIndex());
        assertTrue(game.server.commands.contains("tutorials.tutorials:breed_and_hatch"));
        // After breed_and_hatch, the server's first item holds item_id 10006 and the tutorial
        // record has tutorial_id 2.
        assertEquals(10006, game.server.state().items.get(0).path("item_id").asInt());
        assertEquals(2, game.server.state().tutorial.path("tutorial_id").asInt());
        Screen.closeDialogs(game);
        assertTrue(tutorial().isFinished());
        sent("intermission_enhance");
    }
}
