/*
 * Drives the world map menu and travel between maps through Robolectric and the harness's server.
 * The first test checks the listing, locking and travel to npc areas, the guild tab's join prompt,
 * and the HUD toggle between the hood and an area. The second seeds a guild member, travels to the
 * guild keep, reads its boss from the HUD badge, and attacks it after buying an energy refill. The
 * helpers share one pattern. openMap reaches the menu, listed waits for its first page to fill,
 * and slot reads views from it. waitForMap polls MapModel until travel has settled.
 */
package jp.talveren.rpgplus.fragments.mapmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.MapModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.Screen;
import jp.talveren.rpgplus.activities.map.MapViewActivity.TravelType;
import jp.talveren.rpgplus.dialogs.OutOfResourceDialogFragment;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildJoinGuildDialog;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildAreaBossInfoFragment;
import jp.talveren.rpgplus.fragments.menu.MainMenuFragment;
import jp.talveren.standin.server.PlayerState;

/**
 * The world map, travel between maps and the guild area: main menu ›
 * map lists the npc areas with their unlock levels, a locked area stays closed, the guild tab asks
 * a player without a guild to join one, an open area is travelled to and the HUD's travel button
 * goes to the hood and back; a guild member travels to the guild keep, sees its boss from the HUD
 * badge and attacks it.
 */
@RunWith(RobolectricTestRunner.class)
public class MapMenuTravelTest {
    /**
     * Every test assigns this first, so tearDown does not check for null.
     */
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void mapMenuListsAreasAndTravelsToAnOpenOneThenTheHudTogglesHoodAndArea() throws Exception {
        // Level 3 opens Greenwood but not Stone Pass, which needs level 8.
        game = GameHarness.start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            state.player.put("level", 3);
            state.player.put("experience", 300);
        });
        // Closes whatever dialogs are open after start-up so they cannot cover the taps below.
        Screen.closeDialogs(game);
        MapMenuDialog menu = openMap();
        // Waits until slot 2, the last npc area, has its details bound.
        ViewPager pager = listed(menu, 2);
        // Sorted by unlock level; the hood and the guild keep are not npc areas on the list.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("COLISEUM", text(slot(pager, 0), R.id.map_menu_area_count));
        assertEquals("GREENWOOD", text(slot(pager, 1), R.id.map_menu_area_count));
        assertEquals("STONE PASS", text(slot(pager, 2), R.id.map_menu_area_count));
        // The page has more slots than areas; the unused fourth slot is invisible.
        assertEquals(View.INVISIBLE, slot(pager, 3).getVisibility());
        // An area the player can already enter hides its level requirement.
        assertEquals(View.GONE, slot(pager, 1).findViewById(R.id.map_menu_area_level).getVisibility());
        assertEquals("Needs Level 8", text(slot(pager, 2), R.id.map_menu_area_level));

        // Stone Pass needs level 8: the tap leaves the map open.
        Screen.tap(game, slot(pager, 2));
        // The menu is still attached after tapping the locked area, so no travel began.
        assertTrue(menu.isAdded());

        // Without a guild the guild tab offers to join one.
        Screen.tap(game, menu.getView().findViewById(R.id.map_menu_button_guild));
        assertNotNull(Screen.find(game, GuildJoinGuildDialog.class));
        Screen.find(game, GuildJoinGuildDialog.class).dismiss();
        // Lets the dismissal finish before the next tap reaches the pager.
        game.idle();

        Screen.tap(game, slot(pager, 1));
        // Travel to an open area closes the map menu and puts the area's name on the HUD.
        waitForMap(TravelType.PVE, "Greenwood");
        assertNull(Screen.find(game, MapMenuDialog.class));
        assertTrue(Screen.text(game, R.id.area_name_main_hud).startsWith("Greenwood"));

        // The same HUD button goes to the hood and, tapped again, back to the last npc area.
        Screen.tap(game, game.activity.mHoodAreaTravelButton);
        waitForMap(TravelType.HOOD, null);
        Screen.tap(game, game.activity.mHoodAreaTravelButton);
        waitForMap(TravelType.PVE, "Greenwood");
    }

    @Test
    public void aGuildMemberTravelsToTheKeepSeesTheBossAndAttacksIt() throws Exception {
        game = GameHarness.start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            // Adds item 10007 to the inventory and marks it selected.
            ObjectNode paladin = state.addItem(10007);
            state.selected.add(paladin.path("id").asInt());
            state.guild = state.guilds.get(0);
            ((ObjectNode) state.guild.get("members")).put("1", 3);
            // Sets the energy value to 4, one short of the boss's cost of 5 as the later comment
            // states.
            state.player.put("last_update_energy_value", 4);
        });
        Screen.closeDialogs(game);
        MapMenuDialog menu = openMap();
        Screen.tap(game, menu.getView().findViewById(R.id.map_menu_button_guild));
        // The guild tab's first page has just the keep, so slot 0 is the last one waited for.
        ViewPager pager = listed(menu, 0);
        assertEquals("GUILD KEEP", text(slot(pager, 0), R.id.map_menu_area_count));
        Screen.tap(game, slot(pager, 0));
        waitForMap(TravelType.PVE, "Guild Keep");
        assertTrue(game.server.commands.contains("areas.areas:load_guild_area"));
        // Keeps the last boss among the map's characters; boss stays null if there is none and the
        // taps on it would then fail.
        EnemyDisplay boss = null;
        for (EnemyDisplay enemy : RPGPlusApplication.mapModel().mCharacters) {
            boss = enemy.mEnemyModel.isBoss() ? enemy : boss;
        }

        // The HUD badge shows the boss and its health.
        Screen.tap(game, R.id.guild_badge_image);
        GuildAreaBossInfoFragment info = Screen.find(game, GuildAreaBossInfoFragment.class);
        assertEquals("Ancient Golem", ((TextView) info.getView().findViewById(R.id.boss_name_textview)).getText().toString());
        // The progress bar holds the boss's health.
        assertEquals(5000, ((ProgressBar) info.getView().findViewById(R.id.boss_progressbar)).getProgress());
        ListView damage = (ListView) info.getView().findViewById(R.id.damage_listview);
        // The damage rows are filled asynchronously, so they are waited for.
        game.waitUntil("the damage list", () -> damage.getChildCount() > 0);
        // The first damage row names the player from the server's state.
        assertEquals(game.server.state().player.path("username").asText(), text(damage.getChildAt(0), R.id.player_name_textview));
        info.dismiss();
        game.idle();

        // Four energy is too little for the boss's five: the refill dialog opens, and a refill
        // bought with gold lets the attack go on.
        Screen.tapOnMap(game, boss);
        Screen.tapOnMap(game, boss);
        OutOfResourceDialogFragment refill = Screen.find(game, OutOfResourceDialogFragment.class);
        // No attack command has been sent while the refill dialog is open.
        assertFalse(game.server.commands.contains("enemies.enemies:attack_guild_boss_monster_and_buy_reqs"));
        // This section buys the refill with gold and applies it in one step.
        Screen.tap(game, refill.getView().findViewById(R.id.out_of_resource_dialog_buy_and_apply_section));
        game.waitUntil("the energy is refilled", () -> RPGPlusApplication.gameModel().mActivePlayer.getEnergy() >= 5
                && Screen.find(game, OutOfResourceDialogFragment.class) == null);

        // Two taps attack the boss; the server counts the damage for the guild.
        Screen.tapOnMap(game, boss);
        Screen.tapOnMap(game, boss);
        game.waitUntil("the boss attack reaches the server",
                () -> game.server.commands.contains("enemies.enemies:attack_guild_boss_monster_and_buy_reqs"));
        // Lets the attack's reply land before the guild's boss_damage is read.
        game.idle();
        assertTrue(game.server.state().guild.path("boss_damage").asInt() > 0);
    }

    /**
     * Main menu › map, returning the dialog that opens.
     */
    private MapMenuDialog openMap() throws Exception {
        Screen.tap(game, game.activity.mMainMenuButton);
        Screen.tap(game, Screen.find(game, MainMenuFragment.class).getView().findViewById(R.id.map_button));
        return Screen.find(game, MapMenuDialog.class);
    }

    /** Waits until the area in this slot of the first page has its details, and returns the pager. */
    private ViewPager listed(MapMenuDialog menu, int lastSlot) throws Exception {
        // A slot's tag is set once its area details are bound, which is what the wait checks.
        ViewPager pager = (ViewPager) menu.getView().findViewById(R.id.view_pager_map_areas);
        game.waitUntil("the areas are listed", () -> pager.getChildCount() > 0 && slot(pager, lastSlot).getTag() != null);
        return pager;
    }

    /**
     * Reads from the pager's first child view, the first page, and returns the slot at index in
     * its container.
     */
    private static View slot(ViewPager pager, int index) {
        return ((ViewGroup) pager.getChildAt(0).findViewById(R.id.map_menu_area_view_container)).getChildAt(index);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Settled means the activity is not travelling, the map's travel type matches, and, when name
     * is given, the area's mName equals it. Because && binds before ||, a null name skips the area
     * check, as the hood trip needs.
     */
    private void waitForMap(TravelType type, String name) throws Exception {
        game.waitUntil("travel to " + type + " " + name, () -> {
            MapModel map = RPGPlusApplication.mapModel();
            return !game.activity.isTraveling() && map.getTravelType() == type
                    && (name == null || map.getArea() != null && name.equals(map.getArea().mName));
        });
    }
}
