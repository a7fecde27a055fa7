/*
 * Sends the map activity the intent that a goal's building requirement sends, twice in one
 * Coliseum session, and checks the buy dialog it opens. The first building is above the player's
 * level. Buying it shows a warning, closes the buy dialog and leaves the map in PVE, and the
 * warning is dismissed by hand before the next request. The second building can be bought, and
 * buying it travels home and hands control to the hood layout controller for placing.
 */
package jp.talveren.rpgplus.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.Screen;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.activities.map.MapViewActivity.TravelType;
import jp.talveren.rpgplus.activities.map.controller.HoodLayoutController;

/**
 * Buying a missing requirement, as a goal's "get it" button asks for it (intent 18): the
 * dialog shows the building that is missing and its price; a building above the player's level
 * is refused, and one that can be bought takes the player from a PVE area to the hood to place it.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyItemPerformJobDialogTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void aMissingBuildingIsOfferedAndPlacedInTheHoodUnlessItsLevelIsTooHigh() throws Exception {
        game = GameHarness.start(GameHarness.TUTORIAL_DONE);
        Screen.closeDialogs(game);
        Screen.enterArea(game, "Coliseum");

        // The gold mine needs level 5, and the player is at level 1.
        askFor(8);
        assertEquals("Gold Mine", Screen.text(game, R.id.buy_items_dialog_popup_item_requirement_needed_item_name));
        // 0/1 is the number owned against the quantity of 1 that the intent asks for.
        assertEquals("0/1", Screen.text(game, R.id.buy_items_dialog_popup_item_requirement_text));
        Screen.tap(game, R.id.buy_items_dialog_popup_buy_button);
        assertNotNull(Screen.find(game, WarnDialog.class));
        assertNull(Screen.find(game, BuyItemPerformJobDialog.class));
        // The travel type is still PVE, so the refused buy started no travel.
        assertEquals(TravelType.PVE, RPGPlusApplication.mapModel().getTravelType());
        Screen.find(game, WarnDialog.class).dismiss();
        // idle lets the dismissal finish before the next intent arrives.
        game.idle();

        // The market costs 200: buying it travels to the hood and starts placing it.
        askFor(3);
        assertEquals("Market", Screen.text(game, R.id.buy_items_dialog_popup_item_requirement_needed_item_name));
        assertEquals("200", Screen.text(game, R.id.buy_items_dialog_popup_cost));
        Screen.tap(game, R.id.buy_items_dialog_popup_buy_button);
        // The map must be home and the travel must be over before the current controller is
        // checked.
        game.waitUntil("the hood is entered", () -> RPGPlusApplication.mapModel().isHometown() && !game.activity.isTraveling());
        game.waitUntil("the market is being placed", () -> RPGPlusApplication.controller().mCurrentController instanceof HoodLayoutController);
    }

    /** The intent that a goal's building requirement returns. */
    private void askFor(int buildingId) throws Exception {
        Intent intent = new Intent();
        // The type extra is given by its literal key, while the item extras use the activity's
        // constants.
        intent.putExtra("jp.talveren.rpgplus.extras.type", 18);
        intent.putExtra(MapViewActivity.INTENT_EXTRA_ITEM_ID, buildingId);
        intent.putExtra(MapViewActivity.INTENT_EXTRA_ITEM_TYPE, "building");
        intent.putExtra(MapViewActivity.INTENT_EXTRA_ITEM_QTY, 1);
        // Calling onNewIntent directly hands the intent to the running activity, the same path a
        // new intent to an open activity takes.
        game.activity.onNewIntent(intent);
        // After this call the buy dialog is on screen, so the callers read its views right away.
        Screen.shown(game, BuyItemPerformJobDialog.class);
    }
}
