/*
 * Drives the heroes screens under Robolectric the way a player would. Each test starts a
 * GameHarness from a Setup that seeds the server's PlayerState, then taps through the main menu.
 * It checks both the party labels on screen and the commands the server recorded. The game field
 * holds the running harness so the helpers can reach it and tearDown can stop it. waitForCommand
 * blocks until the server has seen a command, so checks on server state run only after the request
 * has been handled.
 */
package jp.talveren.rpgplus.fragments.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.Screen;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.store.StoreFragment;
import jp.talveren.rpgplus.fragments.units.dialog.MainInfoDialog;
import jp.talveren.rpgplus.fragments.units.dialog.NoMoreHeroesDialog;
import jp.talveren.rpgplus.fragments.units.dialog.PartyIsFullDialog;
import jp.talveren.rpgplus.fragments.units.dialog.ReserveInfoDialog;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.standin.server.PlayerState;

/**
 * Heroes: the heroes menu, editing the party, auto-selecting it and deploying
 * heroes from the reserve, from the main menu as a player does.
 */
@RunWith(RobolectricTestRunner.class)
public class HeroesTest {
    /**
     * Set by each test or by openParty. JUnit makes a new instance per test, so it stays null if
     * GameHarness.start throws.
     */
    private GameHarness game;

    /** Five heroes with one in the party, and three more waiting in the reserve. */
    private static final GameHarness.Setup HEROES = new GameHarness.Setup() {
        @Override
        public void apply(PlayerState state) {
            GameHarness.TUTORIAL_DONE.apply(state);
            // Adds five items, one id twice, and puts only the first added item in the selected
            // list, which gives the Party(1/3) that the HEROES tests start from.
            for (int itemId : new int[] {10001, 10003, 10005, 10028, 10001}) {
                state.addItem(itemId);
            }
            state.selected.add(state.items.get(0).path("id").asInt());
            // The reserve holds two of one item and one of another, three in all.
            // reserveHeroesAreDeployedOneByOneOrAll expects the reserve label to end in (3) and
            // the item count to grow from 5 to 6 to 8.
            state.addInventory("item", 10005, 2);
            state.addInventory("item", 10002, 1);
        }
    };

    @After
    public void tearDown() {
        // Skipped when start failed before assigning game.
        if (game != null) {
            game.stop();
        }
    }

    /**
     * Taps must follow this order, because each button exists only once the screen before it is
     * shown.
     */
    private void openParty(GameHarness.Setup setup) throws Exception {
        game = GameHarness.start(setup);
        Screen.tap(game, R.id.main_menu_main_button);
        Screen.tap(game, R.id.heroes_button);
        Screen.tap(game, R.id.party_button);
    }

    /**
     * Counts matches with >= rather than ==, so a command sent several times still satisfies a
     * lower count. The harness is idled afterwards so the UI has handled the reply before the
     * caller asserts.
     */
    private void waitForCommand(final String command, final int count) throws Exception {
        game.waitUntil(command + " reaches the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Collections.frequency(game.server.commands, command) >= count;
            }
        });
        game.idle();
    }

    /**
     * Looks the id up only inside the given fragment's view, so a same-id view elsewhere on
     * screen, such as another close_button, is not picked.
     */
    private View in(Class<? extends Fragment> fragment, int id) {
        return Screen.find(game, fragment).getView().findViewById(id);
    }

    /**
     * Reads the client model's selected heroes, so a test can compare them with the server's
     * selected list.
     */
    private List<Integer> clientParty() {
        List<Integer> ids = new ArrayList<Integer>();
        for (LocalPlayerItem item : RPGPlusApplication.gameModel().mActivePlayer.getSelectedPlayerItems()) {
            ids.add(item.mPlayerItem.mId);
        }
        return ids;
    }

    @Test
    public void heroesMenuOffersPartySummonEnhanceAndEvolve() throws Exception {
        // Without openParty, the test stays on the heroes menu to check its buttons.
        game = GameHarness.start(HEROES);
        Screen.tap(game, R.id.main_menu_main_button);
        Screen.tap(game, R.id.heroes_button);
        for (int id : new int[] {R.id.party_button, R.id.enhance_button, R.id.evolve_button}) {
            assertTrue(Screen.view(game, id).isEnabled());
        }

        Screen.tap(game, R.id.summon_button);
        assertNotNull(Screen.find(game, StoreFragment.class));
    }

    @Test
    public void partyChangesReachTheServerWhenTheDialogCloses() throws Exception {
        openParty(HEROES);
        assertEquals("Party(1/3)", Screen.text(game, R.id.fragment_unitmain_party));

        // A hero joins from its card, another from its tile; a third doesn't fit.
        View card = Screen.views(game, R.id.addToMainDeck).stream().filter(View::isEnabled).findFirst().get();
        while (card.findViewById(R.id.itemInfoTwo) == null) {
            card = (View) card.getParent();
        }
        Screen.tap(game, card.findViewById(R.id.itemInfoTwo));
        // Selecting from the info dialog adds the hero: 1 of 3 becomes 2 of 3.
        Screen.tap(game, in(MainInfoDialog.class, R.id.fragment_unitinfodialog_select));
        assertEquals("Party(2/3)", Screen.text(game, R.id.fragment_unitmain_party));
        Screen.tap(game, in(MainInfoDialog.class, R.id.close_button));
        List<View> addButtons = new ArrayList<View>();
        for (View add : Screen.views(game, R.id.addToMainDeck)) {
            if (add.isEnabled()) {
                addButtons.add(add);
            }
        }
        // Five heroes with two in the party leave three enabled add buttons.
        assertEquals(3, addButtons.size());
        Screen.tap(game, addButtons.get(0));
        // The first tap fills the party to 3/3, and the second finds no room, which brings up
        // PartyIsFullDialog.
        Screen.tap(game, addButtons.get(1));
        assertEquals("Party(3/3)", Screen.text(game, R.id.fragment_unitmain_party));
        assertNotNull(Screen.find(game, PartyIsFullDialog.class));

        // Its button shows the party, where a tap on a hero takes it out again.
        Screen.tap(game, R.id.button_confirm);
        // Removing the first party tile takes the count back from 3/3 to 2/3.
        Screen.tap(game, Screen.views(game, R.id.unitGridViewTwoRoot).get(0));
        assertEquals("Party(2/3)", Screen.text(game, R.id.fragment_unitmain_party));
        // Edits stay on the client while the dialog is open; nothing is sent before close.
        assertFalse(game.server.commands.contains("items.items:set_selected_items"));

        Screen.tap(game, R.id.close_button);
        waitForCommand("items.items:set_selected_items", 1);
        // The server ends with two selected heroes, matching the 2/3 shown before closing.
        assertEquals(2, game.server.state().selected.size());
        assertTrue(clientParty().containsAll(game.server.state().selected));
        assertNull(Screen.find(game, HeroesDialog.class));
    }

    @Test
    public void autoSelectFillsThePartyUntilNoHeroIsLeft() throws Exception {
        openParty(new GameHarness.Setup() {
            @Override
            public void apply(PlayerState state) {
                GameHarness.TUTORIAL_DONE.apply(state);
                for (int itemId : new int[] {10001, 10003, 10005}) {
                    state.addItem(itemId);
                }
                state.selected.add(state.items.get(0).path("id").asInt());
            }
        });

        // Three heroes with one already selected: a single auto-select request must fill all three
        // slots.
        Screen.tap(game, R.id.auto_select);
        waitForCommand("items.items:set_selected_items", 1);
        assertEquals("Party(3/3)", Screen.text(game, R.id.fragment_unitmain_party));
        assertEquals(3, game.server.state().selected.size());
        assertTrue(clientParty().containsAll(game.server.state().selected));

        // Every hero is in the party now: nothing is sent, the player is told.
        Screen.tap(game, R.id.auto_select);
        assertNotNull(Screen.find(game, NoMoreHeroesDialog.class));
        // The count is still 1, so the second tap sent no request.
        assertEquals(1, Collections.frequency(game.server.commands, "items.items:set_selected_items"));
    }

    @Test
    public void autoSelectAnsweredWhileTheGameIsInTheBackgroundClosesTheWaitDialog() throws Exception {
        openParty(new GameHarness.Setup() {
            @Override
            public void apply(PlayerState state) {
                GameHarness.TUTORIAL_DONE.apply(state);
                state.selected.add(state.addItem(10001).path("id").asInt());
                state.addItem(10003);
            }
        });
        // The player sends the game to the background as soon as the request is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Uses performClick and pauses the activity at once, so the set_selected_items reply
        // arrives while the game is paused. The test passes only if WaitDialog.isClose still
        // becomes true then.
        Screen.view(game, R.id.auto_select).performClick();
        game.controller.pause();
        waitForCommand("items.items:set_selected_items", 1);
        game.waitUntil("the wait dialog closes", WaitDialog::isClose);
    }

    @Test
    public void reserveHeroesAreDeployedOneByOneOrAll() throws Exception {
        openParty(HEROES);
        assertTrue(Screen.text(game, R.id.fragment_unit_reserve).endsWith("(3)"));

        Screen.tap(game, R.id.fragment_unit_reserve);
        // Opens the info dialog of an entry in the reserve list. The select button closes it, as
        // the next two lines check.
        Screen.tap(game, Screen.views(game, R.id.itemInfoTwo).get(5));
        Screen.tap(game, in(ReserveInfoDialog.class, R.id.fragment_unitinfodialog_select));
        assertNull(Screen.find(game, ReserveInfoDialog.class));
        // Looks at the three addToMainDeck matches after the first five, and taps only the one
        // whose row title reads Knight.
        List<View> swapButtons = Screen.views(game, R.id.addToMainDeck).subList(5, 8);
        // The knight is deployed alone; the two skeleton archers stay as one stack.
        for (View swap : swapButtons) {
            if (((TextView) ((View) swap.getParent()).findViewById(R.id.itemTitleTwo)).getText().toString().equals("Knight")) {
                Screen.tap(game, swap);
            }
        }
        waitForCommand("items.items:activate", 1);
        // Five items plus the knight make 6, and the reserve drops from 3 to 2.
        assertEquals(6, game.server.state().items.size());
        assertTrue(Screen.text(game, R.id.fragment_unit_reserve).endsWith("(2)"));

        Screen.tap(game, R.id.btn_deploy_reserve);
        waitForCommand("items.items:activate_multiple", 1);
        // Deploying the remaining two brings both the server and the client to 8 items.
        assertEquals(8, game.server.state().items.size());
        assertEquals(8, RPGPlusApplication.gameModel().mActivePlayer.getPlayerItems().size());
        assertTrue(Screen.text(game, R.id.fragment_unit_reserve).endsWith("(0)"));
        // With the reserve empty, auto-deploy can't be tapped.
        assertFalse(Screen.view(game, R.id.btn_deploy_reserve).isEnabled());
    }
}
