/*
 * Walks the tutorial through three tests, each of which starts the harness from a different server
 * state: a new player, a player with a champion, and a player already at the crate step. The
 * helpers read the current section index from the controller and find the mascot's bubble and the
 * arrow images among the window manager's views. They wait on conditions instead of sleeping. Each
 * stage pairs a reach for the next index with checks on the bubble text, arrows and disabled
 * controls, then a tap. The flushed helper pushes the command queue out so that the server's
 * completed steps can be compared.
 */
package jp.talveren.rpgplus.controllers.tutorial;

import static jp.talveren.rpgplus.Screen.shown;
import static jp.talveren.rpgplus.Screen.tap;
import static jp.talveren.rpgplus.Screen.tapOnMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.Screen;
import jp.talveren.rpgplus.dialogs.ExitDialog;
import jp.talveren.rpgplus.dialogs.LevelUpDialogFragment;
import jp.talveren.rpgplus.dialogs.LootDialogFragment;
import jp.talveren.rpgplus.dialogs.goals.GoalBrowserDialog;
import jp.talveren.rpgplus.dialogs.goals.GoalCompleteDialogFragment;
import jp.talveren.rpgplus.dialogs.goals.GoalStatusPopupDialog;
import jp.talveren.rpgplus.dialogs.store.UnitDetailDialog;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.fragments.inventory.InventoryListFragment;
import jp.talveren.rpgplus.fragments.menu.MainMenuFragment;
import jp.talveren.rpgplus.fragments.profile.fragments.ChampionSelectionFragment;
import jp.talveren.rpgplus.fragments.units.dialog.UnitMainDeckFragment;
import jp.talveren.standin.server.PlayerState;

/**
 * The tutorial: a new player picks a champion, fights the dragon, picks up its
 * loot, follows the first quest to the demon king, levels up, opens the tutorial crate and picks a
 * party. Each step's arrows and mascot point the way, the screen allows only what the step asks,
 * and the completed steps reach the server. A player the server knows resumes where it left off.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    private GameHarness game;

    @After
    public void tearDown() {
        // game stays null if start throws, so stop is called only on a harness that was set.
        if (game != null) {
            game.stop();
        }
    }

    /** A player who has picked the alliance champion (a squire), as the server keeps it. */
    private static void champion(PlayerState state) {
        // addItem returns the new item's node. Its instance id, not the item type 10001, is what
        // goes into the selected list.
        state.selected.add(state.addItem(10001).path("id").asInt());
    }

    private static int section() {
        // The controller's current section index, which the tests compare with step numbers from 1
        // to 19.
        return RPGPlusApplication.controller().getTutorial().mCurrentSection.getIndex();
    }

    private void reach(int index) throws Exception {
        game.waitUntil("tutorial step " + index, () -> section() == index);
    }

    /** The windows over the screen: the activity's, the dialogs' and the popups'. */
    private List<View> windows() {
        // Robolectric's window manager shadow keeps every view added as a window, so popups drawn
        // outside the activity's layout are found here too.
        return ((ShadowWindowManagerImpl) Shadow.extract(game.activity.getWindowManager())).getViews();
    }

    /** The text of the mascot's bubble that the tutorial shows over the screen, or null. */
    private String bubble() {
        for (View popup : windows()) {
            TextView text = (TextView) popup.findViewById(R.id.tv_frankie_bubble);
            // A window without the bubble view gives null, and a window that has it but is hidden
            // is skipped, so text left in a hidden popup never counts.
            if (text != null && popup.isShown()) {
                return text.getText().toString();
            }
        }
        return null;
    }

    /** Whether an arrow with this image is shown over the screen. */
    private boolean arrow(int imageId) {
        for (View popup : windows()) {
            // The arrow's image is looked for as the first child of the window's first child. A
            // window of any other shape yields null and is skipped.
            View image = popup instanceof ViewGroup && ((ViewGroup) popup).getChildAt(0) instanceof ViewGroup
                    ? ((ViewGroup) ((ViewGroup) popup).getChildAt(0)).getChildAt(0) : null;
            if (image instanceof ImageView && popup.isShown()
                    && shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId() == imageId) {
                return true;
            }
        }
        return false;
    }

    private void say(int textId) throws Exception {
        String text = game.activity.getString(textId);
        // Comparing with the resolved string keeps the check tied to the app's string resources
        // rather than to fixed text.
        game.waitUntil("the mascot says " + text, () -> text.equals(bubble()));
    }

    private void flushed(String... steps) throws Exception {
        // Forcing the flush sends the step names to the server now. containsAll lets the server
        // hold earlier steps as well.
        RPGPlusApplication.controller().mCommandQueue.flushCommands(null);
        game.waitUntil("the steps reach the server", () -> game.server.state().stepsCompleted.containsAll(Arrays.asList(steps)));
    }

    private void tapUntil(EnemyDisplay enemy, Callable<Boolean> done) throws Exception {
        // At most six taps are sent. The loop stops as soon as done is true, so a kill that takes
        // fewer taps gets no extra ones.
        for (int i = 0; i < 6 && !done.call(); i++) {
            tapOnMap(game, enemy);
        }
    }

    @Test
    public void aNewPlayerStartsTheTutorialAndPicksAChampion() throws Exception {
        game = GameHarness.start();
        ChampionSelectionFragment selection = shown(game, ChampionSelectionFragment.class);
        assertEquals(1, section());
        // Section 1 is the champion choice, and the main menu button stays disabled while it
        // shows.
        assertFalse("the tutorial limits the HUD", game.activity.mMainMenuButton.isEnabled());
        assertNull("the mascot waits for the choice", bubble());

        // The back key doesn't close the choice: it asks whether to leave the game.
        back(selection);
        // The second back press, on the exit question, closes it without leaving, and the choice
        // must still be attached afterwards.
        back(shown(game, ExitDialog.class));
        game.waitUntil("the exit question closes", () -> Screen.find(game, ExitDialog.class) == null);
        assertTrue(selection.isAdded());

        ViewGroup cards = (ViewGroup) selection.getView().findViewById(R.id.champion_cards_linear_layout);
        // The cards fill in after the fragment shows, so the test waits for all three before
        // reading the middle one.
        game.waitUntil("the three champions", () -> cards.getChildCount() == 3);
        assertEquals("ORC GRUNT", ((TextView) cards.getChildAt(1).findViewById(R.id.champion_selection_title)).getText().toString());
        tap(game, cards.getChildAt(1));
        // The server's list and the model's list must each hold exactly one item, which means the
        // choice was sent and its reply applied.
        game.waitUntil("the orc grunt is the player's", () -> game.server.state().items.size() == 1
                && RPGPlusApplication.gameModel().mActivePlayer.getPlayerItems().size() == 1);
        assertEquals(10003, game.server.state().items.get(0).path("item_id").asInt());
        // The server's selected list holds the new item's instance id, not its type 10003.
        assertEquals(game.server.state().items.get(0).path("id").asInt(), (int) game.server.state().selected.get(0));
        assertNull(Screen.find(game, ChampionSelectionFragment.class));
        assertTrue("the tutorial's start is logged", game.server.commands.contains("util.logger:log_simple_message"));
        assertEquals("the choice itself marks its step", Arrays.asList("init"), game.server.state().stepsCompleted);

        // The next step finds the dragon and the mascot tells the player to attack it.
        reach(2);
        say(R.string.tutorial_annoy_dragon_dialog_1);
        // The tutorial's champion is the item just picked, 10003 on both sides.
        assertEquals(10003, RPGPlusApplication.controller().getTutorial().getPlayerChampion().mItem.mId);
    }

    @Test
    public void theDragonItsLootAndTheFirstQuestLeadToALevelUp() throws Exception {
        game = GameHarness.start(TutorialTest::champion);
        // The chosen champion resumes the tutorial at the dragon, the only thing on the map that
        // may be used: a tap on the demon king selects nothing.
        reach(2);
        say(R.string.tutorial_annoy_dragon_dialog_1);
        game.waitUntil("the dragon and the demon king", () -> RPGPlusApplication.mapModel().findTutorialDragon() != null
                && RPGPlusApplication.mapModel().findTutorialDemonKing() != null);
        EnemyDisplay demonKing = RPGPlusApplication.mapModel().findTutorialDemonKing();
        tapOnMap(game, demonKing);
        assertFalse(demonKing.mSelected);
        // Taps continue until section 3 starts, which follows the dragon's defeat.
        tapUntil(RPGPlusApplication.mapModel().findTutorialDragon(), () -> section() == 3);

        // Its loot: coins and a hero of the champion's type (a knight), which shows in a dialog.
        say(R.string.tutorial_text_dragon_loot);
        // Up to four pickups are made while section 3 lasts. Each one first waits for the first
        // loot on the map to have a child view to tap.
        for (int i = 0; i < 4 && section() == 3; i++) {
            game.waitUntil("the loot lands", () -> !RPGPlusApplication.mapModel().mMapLoots.isEmpty()
                    && RPGPlusApplication.mapModel().mMapLoots.get(0).getNumChildren() > 0);
            tapOnMap(game, RPGPlusApplication.mapModel().mMapLoots.get(0).getChildAt(0));
        }
        // The loot dialog's view is kept so that its picked content can be tapped once step 4
        // points at it.
        View loot = shown(game, LootDialogFragment.class).mView;
        reach(4);
        assertTrue(arrow(R.drawable.arrow_right_nuf));
        tap(game, loot.findViewById(R.id.picked_content));
        // A match on item type 10002 shows that the loot's hero has reached the server's items.
        assertTrue(game.server.state().items.stream().anyMatch(item -> item.path("item_id").asInt() == 10002));

        // The quest: the goal button, the demon king's row, its requirement, then the fight.
        reach(5);
        say(R.string.tutorial_mascot_tap_goal_icon);
        assertTrue(arrow(R.drawable.arrow_left_nuf));
        // The main menu button is still disabled at step 5.
        assertFalse(game.activity.mMainMenuButton.isEnabled());
        tap(game, game.activity.mGoalButton);
        ListView goals = (ListView) shown(game, GoalBrowserDialog.class).getView().findViewById(R.id.goal_browser_goal_list);
        reach(6);
        assertTrue(arrow(R.drawable.arrow_up_nuf));
        game.waitUntil("the quest is listed", () -> goals.getChildCount() > 0);
        // The first row is the quest. Its views appear after the list fills, which is why the test
        // waits before the tap.
        tap(game, goals.getChildAt(0));
        ListView requirements = shown(game, GoalStatusPopupDialog.class).mListView;
        reach(7);
        // More than one row must exist, although only the first row's button is tapped.
        game.waitUntil("the requirement row", () -> requirements.getChildCount() > 1);
        tap(game, requirements.getChildAt(0).findViewById(R.id.dialog_goal_status_popup_requirement_button));
        reach(8);
        say(R.string.tutorial_mascot_attack_demon_king);
        // This is the demon king that ignored the earlier tap. At step 8, taps reach it until
        // section 9 starts.
        tapUntil(demonKing, () -> section() == 9);

        // The quest's reward, then the level-up that the tutorial shows.
        View complete = shown(game, GoalCompleteDialogFragment.class).getView();
        assertTrue(arrow(R.drawable.arrow_right_nuf));
        tap(game, complete.findViewById(R.id.titledialog_close));
        reach(10);
        tap(game, shown(game, LevelUpDialogFragment.class).getView().findViewById(R.id.lvup_reward_dismiss_button));
        reach(11);
        // All nine step names, from dragon_complete to level_up, must be on the server after the
        // queue is flushed.
        flushed("dragon_complete", "dragon_loot", "dragon_close", "quest_tap", "quest_list", "quest_view", "quest_complete", "quest_close", "level_up");
        assertTrue(game.server.state().completedGoals.contains(1));
    }

    @Test
    public void theTutorialCrateGivesAHeroAndTheHeroesJoinTheParty() throws Exception {
        // The server knows the player to be at the crate step, with the champion and the dragon's
        // knight and the first quest done.
        game = GameHarness.start(state -> {
            champion(state);
            state.addItem(10002);
            state.completedGoals.add(1);
            ((ObjectNode) state.tutorial.get("steps_completed")).put("gacha_tap", 1);
        });
        reach(11);
        say(R.string.tutorial_gacha_party_dialog_taplootbucket);
        assertTrue(arrow(R.drawable.arrow_down_nuf));
        // Unlike at steps 1 and 5, the main menu button is tapped here and opens the menu.
        tap(game, game.activity.mMainMenuButton);

        // In the menu only the inventory is open to the player, and the menu can't be closed.
        MainMenuFragment menu = shown(game, MainMenuFragment.class);
        reach(12);
        say(R.string.tutorial_gacha_start_dialog_2);
        assertFalse(menu.getView().findViewById(R.id.store_button).isEnabled());
        // At step 12 both the store button and the menu's close button are disabled, which leaves
        // the inventory button.
        assertFalse(menu.getParentDialog().getCloseButton().isEnabled());
        tap(game, menu.getInventoryButton());
        shown(game, InventoryListFragment.class);
        reach(13);
        say(R.string.tutorial_gacha_inventory_dialog_tapcrate);
        assertTrue(arrow(R.drawable.arrow_up_nuf));
        tap(game, R.id.tutorial_crate_button);

        // The crate gives the hero of the champion's type: a paladin.
        tap(game, shown(game, UnitDetailDialog.class).getView().findViewById(R.id.close_button));
        assertTrue(game.server.commands.contains("tutorials.tutorials:open_tutorial_mystery_group"));
        assertTrue(game.server.state().items.stream().anyMatch(item -> item.path("item_id").asInt() == 10007));
        // Summing the quantities of every mystery_group entry with type_id 9 covers the crate
        // appearing in more than one inventory row. Zero means it was used up.
        assertEquals(0, game.server.state().inventory.stream().filter(crate -> crate.path("type").asText().equals("mystery_group")
                && crate.path("type_id").asInt() == 9).mapToInt(crate -> crate.path("quantity").asInt()).sum());

        // The heroes button, the party button, then the two new heroes join the champion.
        reach(15);
        say(R.string.tutorial_touch_heroes);
        tap(game, menu.getHeroesButton());
        reach(16);
        tap(game, R.id.party_button);
        UnitMainDeckFragment deck = shown(game, UnitMainDeckFragment.class);
        reach(17);
        say(R.string.tutorial_select_units);
        assertTrue(arrow(R.drawable.arrow_left_nuf));
        // Each enabled add button is tapped only while the section is still 17, so reaching the
        // next step stops further taps.
        for (View add : Screen.views(game, R.id.addToMainDeck)) {
            if (add.isEnabled() && section() == 17) {
                tap(game, add);
            }
        }
        reach(18);
        say(R.string.tutorial_party_selected);
        assertTrue(arrow(R.drawable.arrow_right_nuf));
        tap(game, deck.getParentDialog().getCloseButton());
        reach(19);
        flushed("gacha_complete", "unit_heroes_menu", "unit_party_tap", "unit_party_select", "unit_party_close");
        // Three selected: the champion, the hero added in the setup, and the hero from the crate.
        assertEquals(3, game.server.state().selected.size());
    }

    /** Presses and lets go of the back key on the dialog. */
    private void back(DialogFragment dialog) throws Exception {
        // Both the down event and the up event go to the dialog, as a real key press sends them.
        // idle then runs whatever the release posts.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        game.idle();
    }
}
