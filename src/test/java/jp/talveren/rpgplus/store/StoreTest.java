/*
 * Drives the store under Robolectric from the main menu, against a GameHarness whose server
 * records commands and holds player state. One test spends 600 soft currency on crates until a
 * purchase falls short, and another spends gems on a potion until AddFunds is offered. A third
 * ends the activity with dialogs open and checks that a restored activity drops them. Each test
 * assigns game, openStore uses it, and tearDown stops it.
 */
package jp.talveren.rpgplus.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.Screen;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.controllers.communication.CommandQueue;
import jp.talveren.rpgplus.dialogs.GeneralDialog;
import jp.talveren.rpgplus.dialogs.NeedMoreCurrencyDialog;
import jp.talveren.rpgplus.dialogs.ResetCrateDialog;
import jp.talveren.rpgplus.dialogs.store.AboutRespectDialog;
import jp.talveren.rpgplus.dialogs.store.CrateSummaryDialog;
import jp.talveren.rpgplus.dialogs.store.StoreBuyItemDialog;
import jp.talveren.rpgplus.dialogs.hood.BuildingAlreadyUpgradingDialog;
import jp.talveren.rpgplus.dialogs.store.UnitDetailDialog;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.fragments.addfunds.AddFundsDialog;
import jp.talveren.rpgplus.fragments.store.RewardDialog;
import jp.talveren.rpgplus.fragments.store.StoreFragment;

/**
 * The store: Main menu › Store, its crates and special tabs, a summon and what it
 * gave (this host counts as a low-end device: no animation), a box crate's reset, a refill bought
 * for gems, the prompts when the player is short and the money bar's honor info.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Null until a test starts the harness; tearDown checks for that.
     */
    private GameHarness game;

    @After
    public void tearDown() {
        if (game != null) {
            game.stop();
        }
    }

    @Test
    public void cratesAreSummonedAndResetUntilTheCashRunsOut() throws Exception {
        // Starts with 600 soft currency: enough for one 500 Bronze Crate, leaving 100, which is
        // too little for a second.
        game = GameHarness.start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            state.player.put("soft_currency", 600);
        });
        StoreFragment store = openStore();
        // The store opens on the buildings tab, so the crates tab must be tapped first.
        assertEquals(StoreFragment.SELECT_TAB_BUILDINGS, store.mTabHost.getCurrentTab());
        assertEquals("600", Screen.text(game, R.id.top_nav_cash));

        Screen.tap(game, store.mTabHost.getTabWidget().getChildAt(StoreFragment.SELECT_TAB_CRATES));
        Screen.tap(game, Screen.row(game, R.id.crate_title_textview, "Bronze Crate"));
        Screen.shown(game, StoreBuyItemDialog.class);
        assertEquals("500", Screen.text(game, R.id.store_buyitem_cost));
        assertEquals("in the store: bronze, silver, hero box", 3, Screen.views(game, R.id.crate_title_textview).size());
        Screen.tap(game, R.id.buy_button);

        UnitDetailDialog won = Screen.shown(game, UnitDetailDialog.class);
        assertFalse(Screen.text(game, R.id.name_text).isEmpty());
        // 600 − 500 = 100 on the server after the first summon.
        assertEquals(100, game.server.state().player.get("soft_currency").asInt());
        won.dismiss();

        // The Silver Crate's guaranteed gems show as a free drop; the Hero Box sums up its heroes.
        Screen.tap(game, Screen.row(game, R.id.crate_title_textview, "Silver Crate"));
        Screen.tap(game, Screen.shown(game, StoreBuyItemDialog.class).getView().findViewById(R.id.buy_button));
        RewardDialog drops = Screen.shown(game, RewardDialog.class);
        game.waitUntil("the free drop is shown", () -> !Screen.views(game, R.id.store_fragment_unit_name_text_view).isEmpty());
        // The drop text is compared with the app's own quantity_gems string formatted with 5.
        assertEquals(game.activity.getString(R.string.quantity_gems, 5), Screen.text(game, R.id.store_fragment_unit_name_text_view));
        drops.dismiss();
        Screen.shown(game, UnitDetailDialog.class).dismiss();
        Screen.tap(game, Screen.row(game, R.id.crate_title_textview, "Hero Box"));
        Screen.tap(game, Screen.shown(game, StoreBuyItemDialog.class).getView().findViewById(R.id.buy_button));
        Screen.shown(game, CrateSummaryDialog.class);
        // Polls until three hero cells are shown, then expects each of their amount labels to be
        // empty.
        game.waitUntil("the heroes are summed up", () -> Screen.views(game, R.id.unit_grid_ap_amount_textview).size() == 3);
        for (View consume : Screen.views(game, R.id.unit_grid_ap_amount_textview)) {
            assertEquals("", ((TextView) consume).getText().toString());
        }
        Screen.find(game, CrateSummaryDialog.class).dismiss();

        View box = Screen.row(game, R.id.crate_title_textview, "Hero Box");
        Screen.tap(game, box.findViewById(R.id.crate_reset_bt));
        Screen.shown(game, ResetCrateDialog.class);
        Screen.tap(game, R.id.reset_button);
        // Waits for both the reset command and the dialog closing, so the next taps don't land on
        // the reset dialog.
        game.waitUntil("the reset is done", () -> game.server.commands.contains("crates.crates:reset")
                && Screen.find(game, ResetCrateDialog.class) == null);

        // Polls the client until its money reads 100, so the next Bronze Crate attempt shows 500
        // needed against 100 on hand.
        game.waitUntil("the cash is counted", () -> RPGPlusApplication.gameModel().mActivePlayer.getMoney() == 100);
        Screen.tap(game, Screen.row(game, R.id.crate_title_textview, "Bronze Crate"));
        Screen.shown(game, StoreBuyItemDialog.class);
        Screen.tap(game, R.id.buy_button);
        Screen.shown(game, NeedMoreCurrencyDialog.class);
        assertEquals("500", Screen.text(game, R.id.amount_needed_text));
        assertEquals("100", Screen.text(game, R.id.amount_on_hand_text));
        // The buy dialog is one static instance: closed, it lets the next test's store open its own.
        Screen.find(game, StoreBuyItemDialog.class).dismiss();
    }

    @Test
    public void refillsAreBoughtForGemsAndTheShortfallOpensAddFunds() throws Exception {
        game = GameHarness.start(GameHarness.TUTORIAL_DONE);
        StoreFragment store = openStore();
        // Tapping the honor area in the money bar opens AboutRespectDialog, which is dismissed
        // before moving to the special tab.
        Screen.tap(game, R.id.top_nav_respect_layout);
        Screen.shown(game, AboutRespectDialog.class).dismiss();
        Screen.tap(game, store.mTabHost.getTabWidget().getChildAt(StoreFragment.SELECT_TAB_SPECIAL));
        View potion = Screen.row(game, R.id.event_home_title, "Large Energy Potion");
        assertEquals("20", ((TextView) potion.findViewById(R.id.store_consumable_detail_price)).getText().toString());

        Screen.tap(game, potion);
        game.waitUntil("the potion is bought", () -> game.server.commands.contains("consumables.consumables:buy"));
        // One potion at 20 gems leaves 10, less than the 20 the next one costs.
        assertEquals(10, game.server.state().player.get("hard_currency").asInt());

        Screen.tap(game, potion);
        Screen.shown(game, NeedMoreCurrencyDialog.class);
        assertEquals("20", Screen.text(game, R.id.amount_needed_text));
        // Exactly one buy command: the second tap was refused on the client without a request.
        assertEquals(1, game.server.commands.stream().filter("consumables.consumables:buy"::equals).count());
        Screen.tap(game, R.id.accept_button);
        Screen.shown(game, AddFundsDialog.class);
    }

    @Test
    public void dialogsThatANewProcessRestoresWithoutTheirDataClose() throws Exception {
        game = GameHarness.start(GameHarness.TUTORIAL_DONE);
        StoreFragment store = openStore();
        Screen.tap(game, store.mTabHost.getTabWidget().getChildAt(StoreFragment.SELECT_TAB_CRATES));
        Screen.tap(game, Screen.row(game, R.id.crate_title_textview, "Bronze Crate"));
        Screen.shown(game, StoreBuyItemDialog.class);
        // Opens three dialogs, two of them built with null as their first argument, so none of
        // them has the data to show once the process is restored.
        new GeneralDialog(game.activity, null, "Title", "Text", true).show(game.activity.getSupportFragmentManager());
        for (MapObject object : RPGPlusApplication.mapModel().mAllObjects) {
            if (object instanceof MapPlayerBuilding) {
                // Takes the first player building on the map only; break keeps it to one dialog.
                BuildingAlreadyUpgradingDialog.newInstance(null, (MapPlayerBuilding) object).show(game.activity.getSupportFragmentManager());
                break;
            }
        }
        Screen.shown(game, GeneralDialog.class);

        // The process ends with the dialogs open, and a new one restores them from the saved state.
        Bundle saved = new Bundle();
        // Saves the state while the dialogs are open, then runs the old activity down to destroy
        // before a new one is built from that Bundle.
        game.controller.saveInstanceState(saved).pause().stop().destroy();
        // Gives the restored activity a new CommandQueue instead of the one the destroyed activity
        // used.
        RPGPlusApplication.controller().mCommandQueue = new CommandQueue();
        MapViewActivity restored = Robolectric.buildActivity(MapViewActivity.class).setup(saved).get();
        game.idle();
        // Every fragment left in the restored manager is checked, and toString names any dialog of
        // the three types that was restored.
        for (Fragment fragment : Screen.fragments(restored.getSupportFragmentManager())) {
            assertFalse(fragment.toString(), fragment instanceof StoreBuyItemDialog || fragment instanceof GeneralDialog
                    || fragment instanceof BuildingAlreadyUpgradingDialog);
        }
    }

    private StoreFragment openStore() throws Exception {
        Screen.tap(game, R.id.main_menu_main_button);
        Screen.tap(game, R.id.store_button);
        // Returns the store fragment once it is shown, so a test can reach its tab host.
        return Screen.shown(game, StoreFragment.class);
    }
}
