/*
 * Drives the home map the way a player does, against the fake server in GameHarness. Each test
 * calls start with a setup that edits the server's state before the game loads, and start
 * dismisses the welcome dialog. The tests then tap map objects through touch events sent to the
 * map view, or tap views through Screen. They check the commands the server has recorded, its
 * state and the client's models. placed, placeOnAFreeTile and accept together buy or move an
 * object in the hood layout, and tapOn and tapAt turn a map position into a screen tap.
 */
package jp.talveren.rpgplus.activities.map.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.funzio.pure2D.DisplayObject;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.Screen;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.dialogs.NeedMoreCurrencyDialog;
import jp.talveren.rpgplus.dialogs.hood.BuildingDialog;
import jp.talveren.rpgplus.dialogs.hood.BuildingRobbedDialog;
import jp.talveren.rpgplus.dialogs.hood.UpgradeBuildingDialog;
import jp.talveren.rpgplus.dialogs.expansion.ExpansionInProgressDialog;
import jp.talveren.rpgplus.dialogs.store.ConstructionDeniedPopup;
import jp.talveren.rpgplus.dialogs.HoodLayoutErrorDialog;
import jp.talveren.rpgplus.dialogs.hood.PropDialog;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.MapPlayerProp;
import jp.talveren.rpgplus.displays.PlayerMapObject;
import jp.talveren.rpgplus.displays.RejectRotateAccept;
import jp.talveren.rpgplus.fragments.inventory.InventoryMainTabFragment;
import jp.talveren.rpgplus.fragments.mafia.MafiaFragment;
import jp.talveren.rpgplus.fragments.store.StoreBuildingsFragment;
import jp.talveren.rpgplus.utils.IsoMath;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.fragments.welcome.WelcomeDialog;

/**
 * The home map: collecting a robbed building, repairing one, the building dialogs and upgrades, buying and
 * placing from the store or the inventory, finishing a construction, moving, selling, expanding and visiting an ally, each by a tap as a user
 * does.
 */
@RunWith(RobolectricTestRunner.class)
public class HoodTest {
    /**
     * Set by start; every test calls start first, so tearDown always finds it set.
     */
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void robbedCastleIsCollectedTowerRepairedThenCastleUpgradedForMoneyAndFinishedForGold() throws Exception {
        // The setup runs on the server's state before the client loads it, so the client starts
        // with the robbed castle and the damaged tower.
        start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            // Robbed: 30 of the castle's 100 coins are left.
            ((ObjectNode) state.buildings.get(0).put("current_health", 600).get("generated_player_building_values")).put("actual_harvest_quantity", 30);
            // A damaged tower, behind the castle.
            state.buildings.add(0, state.buildings.get(0).deepCopy().put("id", 70).put("building_id", 4).put("iso_x", 10).put("iso_y", 30)
                    .put("current_health", 300).put("max_health", 800));
        });
        // The tower was inserted at index 0, so on the server the castle is now buildings.get(1)
        // and the tower buildings.get(0). The map objects are found by catalogue building id
        // instead: 1 for the castle, 4 for the tower.
        MapPlayerBuilding castle = building(1);

        tapOn(castle);
        // The first tap on a building with taxes waiting collects them instead of opening its
        // dialog: 1000 coins plus the 30 left after the robbery gives 1030.
        game.waitUntil("the taxes are collected", () -> game.server.commands.contains("buildings.buildings:collect"));
        game.waitUntil("the HUD shows them", () -> RPGPlusApplication.gameModel().mActivePlayer.getMoney() == 1030);
        assertEquals(1030, game.server.state().player.get("soft_currency").asInt());
        // Collecting a robbed building also resets its health on the server, from 600 to 1000.
        assertEquals(1000, game.server.state().buildings.get(1).get("current_health").asInt());
        // The robbed dialog opened by the collection is closed, and the UI idles, before the next
        // tap on the map.
        Screen.find(game, BuildingRobbedDialog.class).dismiss();
        game.idle();

        tapOn(building(4));
        game.waitUntil("the tower is repaired", () -> game.server.commands.contains("buildings.buildings:repair"));
        // The repair brings the tower from 300 back to its max_health of 800.
        assertEquals(800, game.server.state().buildings.get(0).get("current_health").asInt());

        tapOn(castle);
        assertNotNull(Screen.find(game, BuildingDialog.class));
        // The same button id opens the upgrade dialog from the building dialog, and then confirms
        // the upgrade inside it.
        Screen.tap(game, R.id.building_upgrade_button);
        assertNotNull(Screen.find(game, UpgradeBuildingDialog.class));
        Screen.tap(game, R.id.building_upgrade_button);
        game.waitUntil("the upgrade starts", () -> game.server.commands.contains("buildings.buildings:upgrade"));
        // The upgrade costs 1000 of the 1030 coins.
        assertEquals(30, game.server.state().player.get("soft_currency").asInt());
        assertEquals(2, game.server.state().buildings.get(1).get("upgrade_rank").asInt());

        assertTrue(castle.mPlayerBuilding.isUpgrading());
        Screen.tap(game, R.id.building_upgrade_instantly_button);
        game.waitUntil("the upgrade is finished", () -> !castle.mPlayerBuilding.isUpgrading());
        assertTrue(game.server.commands.contains("buildings.buildings:upgrade_instantly"));
        // The plot test shows the player starting with 30 gold, so finishing this upgrade at once
        // costs 5.
        assertEquals(25, game.server.state().player.get("hard_currency").asInt());
    }

    @Test
    public void castleIsMovedFromItsDialog() throws Exception {
        start(GameHarness.TUTORIAL_DONE);
        MapPlayerBuilding castle = building(1);
        tapOn(castle);
        // The first tap only collects the 100 coins of taxes (1000 to 1100); waiting for that
        // makes the second tap open the dialog.
        game.waitUntil("the taxes are collected", () -> RPGPlusApplication.gameModel().mActivePlayer.getMoney() == 1100);
        tapOn(castle);
        Screen.tap(game, R.id.building_move_button);
        // The move puts the tapped castle itself into the hood layout.
        assertEquals(castle, placed());
        placeOnAFreeTile(castle);
        game.waitUntil("the castle is moved", () -> game.server.commands.contains("buildings.buildings:update_layout"));
        // With no tower added, the castle is buildings.get(0); grid row 45, column 20 becomes
        // iso_y 45, iso_x 20.
        assertEquals(20, game.server.state().buildings.get(0).get("iso_x").asInt());
        assertEquals(45, game.server.state().buildings.get(0).get("iso_y").asInt());
    }

    @Test
    public void tooLittleMoneyForAnUpgradeAsksForMore() throws Exception {
        start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            // 500 coins plus 100 of taxes gives 600, below the 1000 that the upgrade costs and the
            // 1000 that the plot costs.
            state.player.put("soft_currency", 500);
        });
        tapOn(building(1));
        game.waitUntil("the taxes are collected", () -> RPGPlusApplication.gameModel().mActivePlayer.getMoney() == 600);
        tapOn(building(1));
        Screen.tap(game, R.id.building_upgrade_button);
        // The first tap opens the upgrade dialog, the second confirms, and the missing money stops
        // the purchase there.
        Screen.tap(game, R.id.building_upgrade_button);
        assertNotNull(Screen.find(game, NeedMoreCurrencyDialog.class));
        Screen.find(game, NeedMoreCurrencyDialog.class).dismiss();
        // Both dialogs are closed so that the next tap reaches the map.
        Screen.find(game, UpgradeBuildingDialog.class).dismiss();
        game.idle();

        // The purchasable tile at (-1, -1) is a display object of its own, so it can be tapped
        // like a building.
        tapOn(RPGPlusApplication.mapModel().mExpansionMap.getPurchasableTileAt(-1, -1));
        game.waitUntil("the plot is offered", () -> RPGPlusApplication.controller().mCurrentController instanceof ExpansionController);
        Screen.tap(game, R.id.buy_buton);
        game.waitUntil("more money is asked for", () -> Screen.find(game, NeedMoreCurrencyDialog.class) != null);
        // Neither purchase got as far as the server.
        assertTrue(!game.server.commands.contains("buildings.buildings:upgrade"));
        assertTrue(!game.server.commands.contains("profile.profile:expand_area"));
    }

    @Test
    public void aPlotIsBoughtAndFinishedForGold() throws Exception {
        start(GameHarness.TUTORIAL_DONE);
        tapOn(RPGPlusApplication.mapModel().mExpansionMap.getPurchasableTileAt(-1, -1));
        game.waitUntil("the plot is offered", () -> RPGPlusApplication.controller().mCurrentController instanceof ExpansionController);
        // The plot costs 1000 coins, exactly the default 1000, which leaves 0 afterwards.
        assertEquals("1000", Screen.text(game, R.id.expans_cost));
        Screen.tap(game, R.id.buy_buton);
        game.waitUntil("the expansion starts", () -> game.server.commands.contains("profile.profile:expand_area"));
        assertEquals(0, game.server.state().player.get("soft_currency").asInt());

        game.waitUntil("the hood is shown again", () -> RPGPlusApplication.controller().mCurrentController instanceof HoodController);
        // The ground, added again, keeps its 15 by 10 tiles.
        game.waitUntil("the ground is laid again", () -> RPGPlusApplication.mapModel().mGround.getIsLoaded());
        // Laid again after the expansion, the ground still has 15 by 10 = 150 tiles.
        assertEquals(150, RPGPlusApplication.mapModel().mGround.getNumChildren());
        tapOn(RPGPlusApplication.mapModel().mExpansionMap.getPurchasableTileAt(-1, -1));
        game.waitUntil("the running expansion is shown", () -> Screen.find(game, ExpansionInProgressDialog.class) != null);
        // Its 30 minutes cost 3 gold at 5 an hour.
        assertTrue(Screen.text(game, R.id.expansion_dialog_complete_time_textview).matches("0:(29:[0-9]{2}|30:00)"));
        assertEquals("3", Screen.text(game, R.id.expansion_gold_cost_textview));
        Screen.tap(game, R.id.hood_expand_instantly_button);
        game.waitUntil("the expansion is finished", () -> game.server.commands.contains("profile.profile:finish_expand"));
        // 30 gold less the 3 shown gives 27.
        assertEquals(27, game.server.state().player.get("hard_currency").asInt());
    }

    @Test
    public void aPropIsBoughtFromTheStorePlacedAndSold() throws Exception {
        start(GameHarness.TUTORIAL_DONE);
        Screen.tap(game, R.id.main_menu_main_button);
        Screen.tap(game, R.id.store_button);
        game.waitUntil("the store lists buildings", () -> Screen.find(game, StoreBuildingsFragment.class) != null);
        Screen.tap(game, R.id.prop_type_button);
        // Only the prop tab lists the tree, so it is chosen before its tile.
        Screen.tap(game, tile(R.id.store_building_grid_item, R.id.store_prop_item_name, "Oak Tree"));
        PlayerMapObject tree = placed();
        // Accepting where the tree first appears is refused with a layout error, so the tree is
        // then moved to a free tile.
        tapOn(accept(tree));
        assertNotNull(Screen.find(game, HoodLayoutErrorDialog.class));
        Screen.find(game, HoodLayoutErrorDialog.class).dismiss();
        game.idle();
        placeOnAFreeTile(tree);
        game.waitUntil("the prop is bought", () -> game.server.commands.contains("props.props:buy"));
        // Placing the tree buys it: 1000 less 50 leaves 950.
        assertEquals(950, game.server.state().player.get("soft_currency").asInt());
        assertEquals(20, game.server.state().props.get(0).get("iso_x").asInt());

        game.waitUntil("the hood is shown again", () -> RPGPlusApplication.controller().mCurrentController instanceof HoodController);
        for (MapObject object : RPGPlusApplication.mapModel().mAllObjects) {
            // The loop keeps the last prop on the map. If there is none, tree stays the object
            // from the layout.
            tree = object instanceof MapPlayerProp ? (PlayerMapObject) object : tree;
        }
        tapOn(tree);
        assertNotNull(Screen.find(game, PropDialog.class));
        Screen.tap(game, R.id.prop_sell_button);
        game.waitUntil("the prop is sold", () -> game.server.commands.contains("props.props:sell"));
        // Selling pays back 25 of the 50: 950 plus 25 gives 975.
        assertEquals(975, game.server.state().player.get("soft_currency").asInt());
        assertTrue(game.server.state().props.isEmpty());
    }

    @Test
    public void aSecondBuildingWaitsForTheFirstToBeFinishedForGold() throws Exception {
        start(GameHarness.TUTORIAL_DONE);
        Screen.tap(game, R.id.main_menu_main_button);
        Screen.tap(game, R.id.store_button);
        Screen.tap(game, tile(R.id.store_building_grid_item, R.id.storeItemName, "Market"));
        placeOnAFreeTile(placed());
        game.waitUntil("the market is bought", () -> game.server.commands.contains("buildings.buildings:buy")
                && RPGPlusApplication.controller().mCurrentController instanceof HoodController);
        // The bought Market has catalogue building id 3 and is still under construction.
        assertTrue(building(3).mPlayerBuilding.isConstructing());

        Screen.tap(game, R.id.main_menu_main_button);
        Screen.tap(game, R.id.store_button);
        Screen.tap(game, tile(R.id.store_building_grid_item, R.id.storeItemName, "Market"));
        // A second Market can't be bought while the first is being built, so the store shows the
        // denial popup instead of the layout.
        assertNotNull(Screen.find(game, ConstructionDeniedPopup.class));
        Screen.tap(game, R.id.cant_construct_instantly_button);
        game.waitUntil("the market is finished", () -> !building(3).mPlayerBuilding.isConstructing());
        assertTrue(game.server.commands.contains("buildings.buildings:construct_instantly"));
    }

    @Test
    public void aPropIsPlacedFromTheInventory() throws Exception {
        start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            // One Flower Bed (prop id 2) in the inventory, shown below as "Flower Bed x1".
            state.addInventory("prop", 2, 1);
        });
        Screen.tap(game, R.id.main_menu_main_button);
        Screen.tap(game, R.id.inventory_button);
        game.waitUntil("the inventory opens", () -> Screen.find(game, InventoryMainTabFragment.class) != null);
        // Tab 1 of the inventory is the one that lists the flower bed.
        Screen.tap(game, Screen.find(game, InventoryMainTabFragment.class).mTabHost.getTabWidget().getChildAt(1));
        game.waitUntil("the flower bed is listed", () -> !Screen.views(game, R.id.building_name).isEmpty());
        // The name label's parent is the row, and the test taps the row's building_row view.
        View row = (View) Screen.view(game, R.id.building_name).getParent();
        assertEquals("Flower Bed x1", ((TextView) row.findViewById(R.id.building_name)).getText().toString());
        Screen.tap(game, row.findViewById(R.id.building_row));
        placeOnAFreeTile(placed());
        game.waitUntil("the prop is placed", () -> game.server.commands.contains("props.props:place"));
        assertEquals(2, game.server.state().props.get(0).get("prop_id").asInt());
        // Placing uses up the inventory entry, leaving its quantity at 0 rather than removing it.
        assertTrue(game.server.state().inventory.stream().anyMatch(e -> e.path("type_id").asInt() == 2 && e.path("quantity").asInt() == 0));
    }

    @Test
    public void anAllysHoodIsVisitedFromTheAlliesList() throws Exception {
        start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            // Player "2" becomes an ally of the active player, so the allies list offers a visit.
            state.neighbors.add("2");
        });
        Screen.tap(game, R.id.mafia_button);
        game.waitUntil("the allies open", () -> Screen.find(game, MafiaFragment.class) != null);
        Screen.tap(game, Screen.find(game, MafiaFragment.class).mTabHost.getTabWidget().getChildAt(MafiaFragment.MY_MOB_TAB));
        game.waitUntil("Aldric is listed", () -> !Screen.views(game, R.id.visitMobButton).isEmpty());
        Screen.tap(game, R.id.visitMobButton);

        // Both are needed: the travel type switches to NEIGHBOR, and the travel must also have
        // ended before the ally's buildings are all on the map.
        game.waitUntil("Aldric's hood is entered", () -> RPGPlusApplication.mapModel().getTravelType() == MapViewActivity.TravelType.NEIGHBOR
                && !game.activity.isTraveling());
        assertTrue(game.server.commands.contains("neighbors.neighbors:load_neighbor"));
        Set<Integer> shown = new HashSet<Integer>();
        for (MapObject object : RPGPlusApplication.mapModel().mAllObjects) {
            if (object instanceof MapPlayerBuilding) {
                shown.add(((MapPlayerBuilding) object).mPlayerBuilding.mPlayerBuilding.mId);
            }
        }
        Set<Integer> allys = new HashSet<Integer>();
        for (ObjectNode building : game.server.state().otherBuildings.get("2")) {
            allys.add(building.path("id").asInt());
        }
        // Every building the server holds for player "2", and no other, is shown.
        assertEquals(allys, shown);
    }

    /**
     * The welcome dialog opens on every start and covers the map, so it is closed and the UI idled
     * before a test taps anything.
     */
    private void start(GameHarness.Setup setup) throws Exception {
        game = GameHarness.start(setup);
        game.waitUntil("the welcome dialog opens", () -> Screen.find(game, WelcomeDialog.class) != null);
        Screen.find(game, WelcomeDialog.class).dismiss();
        game.idle();
    }

    /** The object that the placement (hood layout) shows, once it starts. */
    private PlayerMapObject placed() throws Exception {
        // The layout starts after the tap that chose the object, so this waits for
        // HoodLayoutController and idles before reading its target.
        game.waitUntil("the placement starts", () -> RPGPlusApplication.controller().mCurrentController instanceof HoodLayoutController);
        game.idle();
        return ((HoodLayoutController) RPGPlusApplication.controller().mCurrentController).getTarget();
    }

    /** Taps a free tile of the hood (row 45, column 20), then the placed object's accept control. */
    private void placeOnAFreeTile(PlayerMapObject object) throws Exception {
        // This grid pair is the spot that the server later stores as iso_x 20, iso_y 45. The tap
        // moves the object there, and the accept tap then confirms the move or purchase.
        PointF free = IsoMath.projectFromGridToCamera(-45, -20, 0);
        tapAt(free.x, free.y);
        tapOn(accept(object));
    }

    /** The accept control of an object being placed. */
    private static DisplayObject accept(PlayerMapObject object) throws Exception {
        // The accept sprite is read by reflection, with access checks turned off, so that a tap
        // can be aimed at it.
        Field field = RejectRotateAccept.class.getDeclaredField("acceptSprite");
        field.setAccessible(true);
        return (DisplayObject) field.get(object.mBuildingControl);
    }

    /** The shown tile (a view with tileId) whose textId view shows this text, once it is listed. */
    private View tile(int tileId, int textId, String text) throws Exception {
        // A lambda can't assign a local variable, so the match is kept in a one-element array. The
        // loop keeps the last tile with the text, and waitUntil repeats it until one is listed.
        View[] found = new View[1];
        game.waitUntil(text + " is listed", () -> {
            for (View tile : Screen.views(game, tileId)) {
                found[0] = text.equals(((TextView) tile.findViewById(textId)).getText().toString()) ? tile : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    private MapPlayerBuilding building(int buildingId) {
        // Matches on the catalogue building id, not the player building's own id; the first such
        // object on the map is returned.
        for (MapObject object : RPGPlusApplication.mapModel().mAllObjects) {
            if (object instanceof MapPlayerBuilding && ((MapPlayerBuilding) object).mPlayerBuilding.mPlayerBuilding.mBuildingId == buildingId) {
                return (MapPlayerBuilding) object;
            }
        }
        // Fails the test with the missing id instead of returning null.
        throw new AssertionError("No building " + buildingId + " on the map");
    }

    /** Taps the middle of a map object: a finger down and up on the map view. */
    private void tapOn(DisplayObject object) throws Exception {
        // The bounds are in map coordinates; tapAt converts their centre to screen pixels.
        RectF bounds = object.updateBounds();
        tapAt(bounds.centerX(), bounds.centerY());
    }

    private void tapAt(float x, float y) throws Exception {
        PointF screen = new PointF();
        // Converts the map point to a screen point with the map view's own renderer, so the tap
        // lands where the object is drawn.
        game.activity.mMapView.mRenderer.globalToScreen(x, y, screen);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap.
        game.activity.mMapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screen.x, screen.y, 0));
        game.activity.mMapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, screen.x, screen.y, 0));
        // Idling lets the handlers that the tap started run before the caller checks the result.
        game.idle();
    }
}
