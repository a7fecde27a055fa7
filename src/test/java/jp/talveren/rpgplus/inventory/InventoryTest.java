/*
 * Opens the inventory through the main menu on a game whose setup adds chosen inventory entries,
 * then checks its tabs. It covers opening owned crates one at a time or all at once, the item sets
 * on the Items tab, and using refills on the fourth tab. Each setup lambda applies TUTORIAL_DONE
 * first and then adds entries. The tests tap views found by Screen, compare texts with the text
 * helper, and read the harness server's PlayerState back through owned to confirm what was spent.
 * tearDown stops the game only if one was started.
 */
package jp.talveren.rpgplus.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.Screen;
import jp.talveren.rpgplus.dialogs.store.CrateSummaryDialog;
import jp.talveren.rpgplus.dialogs.store.UnitDetailDialog;
import jp.talveren.rpgplus.fragments.inventory.InventoryItemsFragment;
import jp.talveren.rpgplus.fragments.inventory.InventoryMainTabFragment;
import jp.talveren.rpgplus.fragments.inventory.ItemSetDetailDialog;
import jp.talveren.rpgplus.fragments.store.animation.SummonAnimationDialog;
import jp.talveren.standin.server.PlayerState;

/**
 * The inventory (with the summon): Main menu › Inventory, its tabs, owned
 * crates opened one at a time or all at once, the item sets of owned items, and refills used while
 * their bar is not full.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {
    private GameHarness game;

    @After
    public void tearDown() {
        // game stays null if GameHarness.start threw, so stop is skipped then.
        if (game != null) {
            game.stop();
        }
    }

    @Test
    public void ownedCratesAreOpenedOneOrAllAtOnce() throws Exception {
        game = GameHarness.start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            // addInventory takes a type, a type id and a quantity: three of crate 2 ("Silver
            // Crate" below) and two of item 10017, which is counted in the Iron Arms set.
            state.addInventory("mystery_group", 2, 3);
            state.addInventory("item", 10017, 2);
        });
        InventoryMainTabFragment inventory = openInventory();
        // There are four tabs: index 2 is the Items tab and index 3 holds the refills used in the
        // other test.
        assertEquals(4, inventory.mTabHost.getTabWidget().getChildCount());

        View tutorialCrate = Screen.row(game, R.id.crate_name, "Tutorial Crate");
        // Tutorial Crate shows x1 and has no visible open-all button. Opening it shows the won
        // unit in UnitDetailDialog and leaves the server with 0 of crate 9.
        assertEquals("x1", text(tutorialCrate, R.id.crate_quantity));
        assertFalse(tutorialCrate.findViewById(R.id.open_all_crates).isShown());
        Screen.tap(game, tutorialCrate.findViewById(R.id.open_crate));
        Screen.shown(game, UnitDetailDialog.class).dismiss();
        assertEquals(0, owned(game.server.state(), 9));

        View silverCrates = Screen.row(game, R.id.crate_name, "Silver Crate");
        assertEquals("x3", text(silverCrates, R.id.crate_quantity));
        // The summon plays as the settings' animation toggle asks.
        RPGPlusApplication.getSharedPreferences().edit().putBoolean("showAnimation", true).commit();
        // Open all on x3 spends the whole stack: crate 2 goes from 3 to 0 while the summon
        // animation is still showing. Skip then shows the CrateSummaryDialog.
        Screen.tap(game, silverCrates.findViewById(R.id.open_all_crates));
        Screen.shown(game, SummonAnimationDialog.class);
        assertEquals(0, owned(game.server.state(), 2));
        Screen.tap(game, R.id.skip_button);
        Screen.shown(game, CrateSummaryDialog.class);

        // The Items tab lists the item sets that hold an owned item, by the category its toggle picks.
        Screen.tap(game, inventory.mTabHost.getTabWidget().getChildAt(2));
        View items = Screen.shown(game, InventoryItemsFragment.class).getView();
        ListView sets = (ListView) items.findViewById(android.R.id.list);
        // The set list fills after the tab opens, so the test waits for its one row; row 0 is then
        // built from the adapter to read its texts.
        game.waitUntil("the item sets", () -> sets.getCount() == 1);
        View ironArms = sets.getAdapter().getView(0, null, sets);
        assertEquals("Iron Arms", text(ironArms, R.id.item_set_name));
        // "(1/2)" means one of the set's two member items is owned.
        assertEquals("(1/2)", text(ironArms, R.id.item_set_count));
        // The potions toggle leaves no sets, and the equipment toggle brings Iron Arms back before
        // its row is clicked.
        Screen.tap(game, items.findViewById(R.id.potions_toggle_button));
        assertEquals(0, sets.getCount());
        Screen.tap(game, items.findViewById(R.id.equipment_toggle_button));
        sets.performItemClick(ironArms, 0, 0);
        View detail = Screen.shown(game, ItemSetDetailDialog.class).getView();
        assertEquals("Iron Arms", text(detail, R.id.title));
        ViewGroup members = (ViewGroup) detail.findViewById(R.id.member_items_layout);
        // The first member shows the two owned item 10017 as x2, and the unowned Iron Shield shows
        // x0.
        assertEquals("x2", text(members.getChildAt(0), R.id.count));
        assertEquals("Iron Shield", text(members.getChildAt(1), R.id.name));
        assertEquals("x0", text(members.getChildAt(1), R.id.count));
    }

    @Test
    public void refillsAreUsedOnlyWhileTheirBarIsNotFull() throws Exception {
        game = GameHarness.start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            // Energy starts at 0, so the bar has room and the Energy Potion (consumable 1, two
            // owned) can be used. The Stamina Potion (consumable 2) is expected to be blocked
            // because its bar is full.
            state.player.put("last_update_energy_value", 0);
            state.addInventory("consumable", 1, 2);
            state.addInventory("consumable", 2, 1);
        });
        InventoryMainTabFragment inventory = openInventory();
        Screen.tap(game, inventory.mTabHost.getTabWidget().getChildAt(3));

        View staminaPotion = Screen.row(game, R.id.name, "Stamina Potion");
        // A refill whose bar is full gets a disabled use button, with the bar-full message as its
        // label.
        assertFalse(staminaPotion.findViewById(R.id.use).isEnabled());
        assertEquals(game.activity.getString(R.string.item_tab_special_stamina_bar_full_msg), text(staminaPotion, R.id.use));

        View energyPotion = Screen.row(game, R.id.name, "Energy Potion");
        assertEquals("x2", text(energyPotion, R.id.count));
        Screen.tap(game, energyPotion.findViewById(R.id.use));
        // Using a potion sends the consumables apply command, and the server's energy becomes 10.
        // The row's count drops from x2 to x1 only after it refreshes, so that is waited for.
        game.waitUntil("the potion is used", () -> game.server.commands.contains("consumables.consumables:apply"));
        assertEquals(10, game.server.state().player.get("last_update_energy_value").asInt());
        game.waitUntil("one potion is left", () -> "x1".equals(text(Screen.row(game, R.id.name, "Energy Potion"), R.id.count)));
    }

    /**
     * Taps the main menu, then the inventory button, and returns the inventory fragment once
     * Screen reports it shown.
     */
    private InventoryMainTabFragment openInventory() throws Exception {
        Screen.tap(game, R.id.main_menu_main_button);
        Screen.tap(game, R.id.inventory_button);
        return Screen.shown(game, InventoryMainTabFragment.class);
    }

    private static String text(View row, int id) {
        // Reads the text of the view with this id inside the given row; the view must be a
        // TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Scans the server's inventory for the first mystery_group entry with this type_id and returns
     * its quantity. When there is no entry it returns 0, so a used-up crate reads 0 whether its
     * entry was removed or kept at zero.
     */
    private static int owned(PlayerState state, int crateId) {
        for (ObjectNode entry : state.inventory) {
            if (entry.path("type").asText().equals("mystery_group") && entry.path("type_id").asInt() == crateId) {
                return entry.path("quantity").asInt();
            }
        }
        return 0;
    }
}
