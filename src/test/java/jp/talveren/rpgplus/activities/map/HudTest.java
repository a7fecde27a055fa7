/*
 * Starts a game for each test, mostly past the tutorial, and works the HUD through real taps and
 * key events. It checks which dialog or fragment opens and what the server and the HUD show
 * afterwards. TIRED builds on TUTORIAL_DONE to zero both resources so the refill paths open, and
 * the gold test builds on TIRED in turn. Server-side effects are checked through the recorded
 * command names and the server's player state.
 */
package jp.talveren.rpgplus.activities.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.Screen;
import jp.talveren.rpgplus.dialogs.AreaMasteryDialog;
import jp.talveren.rpgplus.dialogs.ExitDialog;
import jp.talveren.rpgplus.dialogs.HudDialog;
import jp.talveren.rpgplus.dialogs.NeedMoreCurrencyDialog;
import jp.talveren.rpgplus.dialogs.OutOfResourceDialogFragment;
import jp.talveren.rpgplus.dialogs.RPGPlusMenuDialog;
import jp.talveren.rpgplus.fragments.menu.MainMenuFragment;
import jp.talveren.rpgplus.fragments.welcome.WelcomeDialog;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.standin.server.PlayerState;

/**
 * The HUD and the exit: the main menu, the live player values, the energy
 * and stamina refills, the level details, the hood button and the area mastery, each opened from
 * its HUD control, and the back key's exit question.
 */
@RunWith(RobolectricTestRunner.class)
public class HudTest {
    /** A player past the tutorial with no energy or stamina left. */
    private static final GameHarness.Setup TIRED = new GameHarness.Setup() {
        // Runs TUTORIAL_DONE first and only then overwrites the two last_update values, so the
        // base setup can't undo the zeroes.
        @Override
        public void apply(PlayerState state) {
            GameHarness.TUTORIAL_DONE.apply(state);
            state.player.put("last_update_energy_value", 0);
            state.player.put("last_update_stamina_value", 0);
        }
    };

    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void menuOpensFromTheHudButtonAndTheMenuKey() throws Exception {
        game = GameHarness.start(GameHarness.TUTORIAL_DONE);
        Screen.tap(game, R.id.main_menu_main_button);
        RPGPlusMenuDialog menu = Screen.find(game, RPGPlusMenuDialog.class);
        assertNotNull(Screen.find(game, MainMenuFragment.class));
        // All four main menu entries must be enabled once the tutorial is done.
        for (int id : new int[] {R.id.heroes_button, R.id.map_button, R.id.store_button, R.id.more_button}) {
            assertTrue(Screen.view(game, id).isEnabled());
        }
        menu.dismiss();
        game.idle();

        // The menu key goes straight to onKeyUp after the dialog was dismissed, so the fragment
        // found next was opened by the key and not left over from the tap.
        game.activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        game.idle();
        assertNotNull(Screen.find(game, MainMenuFragment.class));
    }

    @Test
    public void backKeyAsksBeforeTheGameExits() throws Exception {
        game = GameHarness.start(GameHarness.TUTORIAL_DONE);
        // The welcome dialog opens after the start, so it is awaited and dismissed first, leaving
        // the map as the target of the back press.
        game.waitUntil("the welcome dialog opens", () -> Screen.find(game, WelcomeDialog.class) != null);
        Screen.find(game, WelcomeDialog.class).dismiss();
        game.idle();
        game.activity.onBackPressed();
        game.idle();
        Screen.tap(game, R.id.btnCancel);
        // Cancel must both close the exit question and leave the activity running; the second back
        // press reopens the question for the confirm.
        assertTrue(Screen.find(game, ExitDialog.class) == null && !game.activity.isFinishing());

        game.activity.onBackPressed();
        game.idle();
        Screen.tap(game, R.id.btnConfirm);
        game.waitUntil("the game ends", () -> game.activity.isFinishing());
    }

    @Test
    public void refillButtonsOpenTheirOwnResourceAndBuyAPotionWithGold() throws Exception {
        game = GameHarness.start(TIRED);
        final ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
        // Both containers hold a view with the id button_refill_energy, so each lookup is scoped
        // to its container to get the energy button and the stamina button.
        View energyRefill = game.activity.findViewById(R.id.energy_stamina_hud_container).findViewById(R.id.button_refill_energy);
        View staminaRefill = game.activity.findViewById(R.id.stamina_hud_container).findViewById(R.id.button_refill_energy);

        Screen.tap(game, staminaRefill);
        assertEquals(game.activity.getString(R.string.dec_out_of_stamina), Screen.text(game, R.id.out_of_resource_dialog_header_text));
        Screen.find(game, OutOfResourceDialogFragment.class).dismiss();
        Screen.tap(game, energyRefill);
        assertEquals(game.activity.getString(R.string.dec_out_of_energy), Screen.text(game, R.id.out_of_resource_dialog_header_text));
        // The header text tells the two dialogs apart; the energy one shows a cost of 5, which the
        // buy below pays.
        assertEquals("5", Screen.text(game, R.id.out_of_resource_dialog_cost));

        Screen.tap(game, R.id.out_of_resource_dialog_buy_and_apply_section);
        // The potion is applied through the server, so the player's energy is polled until it
        // reads 10.
        game.waitUntil("the potion is applied", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.getEnergy() == 10;
            }
        });
        assertTrue(game.server.commands.contains("consumables.consumables:buy_and_apply"));
        assertEquals(25, game.server.state().player.get("hard_currency").asInt());
        // The server's count is read once, while the HUD text is polled, so the label is allowed
        // to catch up after the reply.
        game.waitUntil("the HUD shows the gold left", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "25".equals(((TextView) game.activity.findViewById(R.id.hud_gold_text)).getText().toString());
            }
        });
    }

    @Test
    public void hoodButtonTravelsToTheLastAreaWithItsMasteryAndBack() throws Exception {
        game = GameHarness.start(GameHarness.TUTORIAL_DONE);
        // The start is in the hood, where no area mastery button is found; it is looked for again
        // only after the travel.
        assertTrue(RPGPlusApplication.mapModel().isHometown());
        assertTrue(Screen.views(game, R.id.area_mastery_button).isEmpty());

        Screen.tap(game, R.id.hoodAreaTravelButton);
        // Waits for a static area and for the travel to have ended before the mastery button is
        // tapped.
        game.waitUntil("an area is entered", () -> RPGPlusApplication.mapModel().isStaticArea() && !game.activity.isTraveling());
        Screen.tap(game, R.id.area_mastery_button);
        AreaMasteryDialog mastery = Screen.find(game, AreaMasteryDialog.class);
        assertEquals(RPGPlusApplication.mapModel().getArea().mName, Screen.text(game, R.id.area_mastery_progress_area_name));
        mastery.dismiss();

        Screen.tap(game, R.id.hoodAreaTravelButton);
        game.waitUntil("the hood is entered again", () -> RPGPlusApplication.mapModel().isHometown() && !game.activity.isTraveling());
    }

    @Test
    public void tooLittleGoldAsksForMoreAndTheLevelBarShowsTheLevel() throws Exception {
        game = GameHarness.start(new GameHarness.Setup() {
            @Override
            public void apply(PlayerState state) {
                TIRED.apply(state);
                // With 2 gold the buy can't be paid, so NeedMoreCurrencyDialog opens and no
                // buy_and_apply reaches the server.
                state.player.put("hard_currency", 2);
            }
        });
        Screen.tap(game, R.id.hud_stamina_bar);
        Screen.tap(game, R.id.out_of_resource_dialog_buy_and_apply_section);
        assertNotNull(Screen.find(game, NeedMoreCurrencyDialog.class));
        assertTrue(!game.server.commands.contains("consumables.consumables:buy_and_apply"));

        Screen.tap(game, R.id.hud_experience_bar);
        assertNotNull(Screen.find(game, HudDialog.class));
        // The level dialog's text ends with the next level, 2.
        assertTrue(Screen.text(game, R.id.player_level_text).endsWith("to reach level 2"));
    }
}
