/*
 * Walks the heroes menu through GameHarness to the enhance or evolve screen. It checks the cost
 * shown, the refusal when coins run short, and the heroes, coins and commands on the server
 * afterwards. open seeds the player and taps through the menus; tapTile waits for a named hero
 * tile inside the given list fragment and taps it; waitFor waits for a result dialog. The first
 * tile tapped becomes the base hero and later taps add partners. ownedHeroes counts the server's
 * items by item id.
 */
package jp.talveren.rpgplus.fragments.enhance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.Screen;
import jp.talveren.rpgplus.dialogs.NeedMoreCurrencyDialog;
import jp.talveren.rpgplus.fragments.enhance.dialogs.EnhanceSuccessDialog;
import jp.talveren.rpgplus.fragments.enhance.fragments.EnhanceUnitsFragment;
import jp.talveren.rpgplus.fragments.evolve.EvolveUnitsFragment;
import jp.talveren.rpgplus.fragments.evolve.dialogs.EvolveSuccessDialog;
import jp.talveren.standin.server.PlayerState;

/**
 * Enhance and evolve from Heroes in the main menu: the player picks a base hero
 * and the heroes it takes in, and the server's answer changes the heroes on both sides.
 */
@RunWith(RobolectricTestRunner.class)
public class EnhanceEvolveTest {
    private GameHarness game;

    @After
    public void tearDown() {
        if (game != null) {
            game.stop();
        }
    }

    /** Two squires, an orc grunt and a training dummy (to evolve, a third squire and a second grunt), and two more dummies in the reserve. */
    private void open(final int money, final int menuButton) throws Exception {
        // money sets the player's soft currency. Choosing the evolve button also adds one more
        // 10001 and one more 10003. The first item is marked selected, and the two extra 10028 go
        // to the inventory rather than the hero items.
        game = GameHarness.start(new GameHarness.Setup() {
            @Override
            public void apply(PlayerState state) {
                GameHarness.TUTORIAL_DONE.apply(state);
                state.player.put("soft_currency", money);
                for (int itemId : new int[] {10001, 10001, 10003, 10028}) {
                    state.addItem(itemId);
                }
                if (menuButton == R.id.evolve_button) {
                    state.addItem(10001);
                    state.addItem(10003);
                }
                state.selected.add(state.items.get(0).path("id").asInt());
                state.addInventory("item", 10028, 2);
            }
        });
        Screen.tap(game, R.id.main_menu_main_button);
        Screen.tap(game, R.id.heroes_button);
        Screen.tap(game, menuButton);
    }

    /** Taps the tile of the named hero in the list that the fragment shows, once it is shown. */
    private void tapTile(final Class<? extends Fragment> list, final String name) throws Exception {
        final View[] found = new View[1];
        game.waitUntil(name + " is listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment shown = Screen.find(game, list);
                // Every view with id reward is a candidate tile. A tile that is not a ViewGroup is
                // searched through its parent for the name text.
                for (View tile : Screen.views(game, R.id.reward)) {
                    View card = tile instanceof ViewGroup ? tile : (View) tile.getParent();
                    TextView title = (TextView) card.findViewById(R.id.potion_name_text);
                    // The isInside check excludes matching tiles that belong to another fragment,
                    // and while the fragment is null nothing matches.
                    if (shown != null && title.getText().toString().equals(name) && isInside(tile, shown.getView())) {
                        found[0] = tile;
                    }
                }
                return found[0] != null;
            }
        });
        Screen.tap(game, found[0]);
    }

    private static boolean isInside(View view, View root) {
        // Climbs parent links until it reaches root, returning false once a parent is not a View,
        // as at the top of a hierarchy.
        return view == root || view.getParent() instanceof View && isInside((View) view.getParent(), root);
    }

    private void waitFor(final Class<? extends Fragment> result) throws Exception {
        game.waitUntil(result.getSimpleName() + " is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screen.find(game, result) != null;
            }
        });
    }

    private int ownedHeroes(int itemId) {
        int count = 0;
        // path("item_id").asInt() gives 0 for a missing field, so such items never match a real
        // id.
        for (ObjectNode item : game.server.state().items) {
            count += item.path("item_id").asInt() == itemId ? 1 : 0;
        }
        return count;
    }

    @Test
    public void enhanceFeedsTheChosenHeroesToTheBaseHero() throws Exception {
        open(60, R.id.enhance_button);
        tapTile(EnhanceUnitsFragment.class, "Squire");
        assertEquals("Squire", Screen.text(game, R.id.text_base_unit_name));

        // Auto-select takes every other hero and the two reserve dummies, which cost 50 each.
        Screen.tap(game, R.id.button_enhance_auto_select);
        // The cost of 100 exceeds the 60 coins given by open, so the tap shows the currency dialog
        // and sends no enhance command.
        assertTrue(Screen.text(game, R.id.text_enhance_selected_count).startsWith("5 "));
        assertEquals("100", Screen.text(game, R.id.text_enhance_cost_value));
        Screen.tap(game, R.id.button_enhance);
        assertNotNull(Screen.find(game, NeedMoreCurrencyDialog.class));
        assertFalse(game.server.commands.contains("enhancement.enhancement:enhance"));

        // Remove-all clears the chosen partners. The orc grunt and the second squire together cost
        // nothing, shown as FREE.
        Screen.tap(game, R.id.button_enhance_remove_all);
        tapTile(EnhanceUnitsFragment.class, "Orc Grunt");
        tapTile(EnhanceUnitsFragment.class, "Squire");
        assertEquals("FREE", Screen.text(game, R.id.text_enhance_cost_value));
        Screen.tap(game, R.id.button_enhance);
        waitFor(EnhanceSuccessDialog.class);
        assertTrue(game.server.commands.contains("enhancement.enhancement:enhance"));
        // Of the four seeded heroes two are consumed, leaving two. Only the remaining 10001, the
        // base, gains enhancement level 1; the other stays at 0.
        assertEquals(2, game.server.state().items.size());
        assertEquals(1, ownedHeroes(10001));
        for (ObjectNode item : game.server.state().items) {
            assertEquals(item.path("item_id").asInt() == 10001 ? 1 : 0, item.path("enhancement_level").asInt());
        }
        // The client's hero list must agree with the server's two items.
        assertEquals(2, RPGPlusApplication.gameModel().mActivePlayer.getPlayerItems().size());
    }

    @Test
    public void evolveBreedsTwoHeroesIntoTheNextTier() throws Exception {
        open(900, R.id.evolve_button);
        tapTile(EvolveUnitsFragment.class, "Squire");
        assertEquals("Squire", Screen.text(game, R.id.evolve_base_unit_info_fragment_unit_name_text));
        // Tapping Squire again picks a second squire as the partner, priced at 500.
        tapTile(EvolveUnitsFragment.class, "Squire");
        assertEquals("500", Screen.text(game, R.id.evolve_cost));
        Screen.tap(game, R.id.evolve_button);
        waitFor(EvolveSuccessDialog.class);
        assertEquals("Knight", Screen.text(game, R.id.name));
        // Of the three seeded 10001 two were bred into one 10002, leaving one. 900 minus 500
        // leaves 400 on both the server and the client.
        assertEquals(1, ownedHeroes(10001));
        assertEquals(1, ownedHeroes(10002));
        assertEquals(400, game.server.state().player.path("soft_currency").asInt());
        assertEquals(400, (int) RPGPlusApplication.gameModel().mActivePlayer.getMoney());
        // The HUD money text only reaches its final value over time, so it is awaited rather than
        // asserted.
        Screen.waitUntil(game, "the HUD counts down to the coins left", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screen.text(game, R.id.hud_money_text).equals("400");
            }
        });

        // Two orc grunts cost 900: the player is sent to get more coins.
        Screen.tap(game, R.id.close_button);
        tapTile(EvolveUnitsFragment.class, "Orc Grunt");
        tapTile(EvolveUnitsFragment.class, "Orc Grunt");
        Screen.tap(game, R.id.evolve_button);
        assertNotNull(Screen.find(game, NeedMoreCurrencyDialog.class));
        // Only the first breeding reached the server: breed_and_hatch is still recorded once.
        assertEquals(1, Collections.frequency(game.server.commands, "breedings.breedings:breed_and_hatch"));
    }
}
