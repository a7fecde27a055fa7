package jp.talveren.rpgplus.addfunds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.android.vending.billing.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.Screen;
import jp.talveren.rpgplus.fragments.addfunds.AddFundsDialog;
import jp.talveren.rpgplus.fragments.welcome.PromoStarterPackDialog;

/**
 * Purchases: the HUD's plus icon opens the gold packs; the billing stand-in
 * answers unpaid, so the dialog says purchases are unavailable, and a purchase that the test
 * records goes through the purchase flow to the server's redeem and the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private GameHarness game;

    @After
    public void tearDown() {
        // Stays null if GameHarness.start throws, so stop is called only on a started game.
        if (game != null) {
            game.stop();
        }
    }

    @Test
    public void unpaidBillingSaysPurchasesAreUnavailable() throws Exception {
        game = GameHarness.start(GameHarness.TUTORIAL_DONE);
        Screen.tap(game, R.id.hud_plus_icon);
        Screen.shown(game, AddFundsDialog.class);
        // Opening the gold packs with billing unavailable shows this alert along with the dialog,
        // so it is the latest alert.
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.activity.getString(R.string.google_market_no_billing_body), shadowOf(alert).getMessage().toString());
        // With no currency sale running, the offer walls' free-gold button stays hidden.
        assertEquals(View.INVISIBLE, Screen.find(game, AddFundsDialog.class).getView().findViewById(R.id.freeGold).getVisibility());

        Screen.tap(game, Screen.row(game, R.id.row_add_funds_name_text, "gold_50").findViewById(R.id.row_add_funds_buy_button));
        // Confirming the alert after a buy tap closes the add-funds dialog without a purchase.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        game.waitUntil("add funds closes", () -> Screen.find(game, AddFundsDialog.class) == null);
        assertFalse(game.server.commands.contains("inapppurchase.androidinapppurchase:redeem"));
    }

    @Test
    public void aRecordedPurchaseIsRedeemedForItsGold() throws Exception {
        game = GameHarness.start(GameHarness.TUTORIAL_DONE);
        // Recorded before the tap, so billing reports the gold_50 purchase as paid.
        IabHelper.recordPurchase("gold_50");
        Screen.tap(game, R.id.hud_plus_icon);
        Screen.shown(game, AddFundsDialog.class);
        assertEquals("30", Screen.text(game, R.id.player_gold));

        Screen.tap(game, Screen.row(game, R.id.row_add_funds_name_text, "gold_50").findViewById(R.id.row_add_funds_buy_button));
        game.waitUntil("the purchase is redeemed", () -> game.server.commands.contains("inapppurchase.androidinapppurchase:redeem"));
        // The pack adds 50 gold: 30 + 50 = 80.
        assertEquals(80, game.server.state().player.get("hard_currency").asInt());
        // The HUD balance updates after the redeem, so the test waits for the new value.
        game.waitUntil("the balance shows it", () -> "80".equals(Screen.text(game, R.id.player_gold)));
    }

    @Test
    public void theStarterPackIsBoughtOnce() throws Exception {
        game = GameHarness.start(GameHarness.TUTORIAL_DONE);
        IabHelper.recordPurchase("starter_pack");
        Screen.tap(game, R.id.hud_plus_icon);
        Screen.shown(game, AddFundsDialog.class);
        // The starter pack is listed as a special-sale row, and tapping that row opens its own
        // dialog.
        Screen.tap(game, Screen.row(game, R.id.row_add_funds_special_sale_text, "Starter Pack"));
        Screen.shown(game, PromoStarterPackDialog.class);
        assertEquals("Starter Pack", Screen.text(game, R.id.starter_pack_title));

        Screen.tap(game, R.id.starter_pack_buy_button);
        game.waitUntil("the pack is redeemed and closed", () -> game.server.commands.contains("inapppurchase.androidinapppurchase:redeem")
                && Screen.find(game, PromoStarterPackDialog.class) == null);
        // The pack adds 100 gold, 30 + 100 = 130, and also an item.
        assertEquals(130, game.server.state().player.get("hard_currency").asInt());
        assertTrue(game.server.state().items.stream().anyMatch(item -> item.path("item_id").asInt() == 10008));
        Screen.find(game, AddFundsDialog.class).dismiss();
        Screen.tap(game, R.id.hud_plus_icon);
        // Waits until the reopened list shows the gold_50 row before checking that the sale row is
        // gone.
        Screen.row(game, R.id.row_add_funds_name_text, "gold_50");
        assertTrue("no longer offered", Screen.views(game, R.id.row_add_funds_special_sale_text).isEmpty());
    }
}
