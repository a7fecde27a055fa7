/*
 * Drives the guild screen in Robolectric for a player who has finished the tutorial but is in no
 * guild, and checks both the views and what the harness's server recorded. Each test starts its
 * own GameHarness, reaches the screen by clicking through the menus, and uses game.waitUntil to
 * poll until replies reach the UI. It then checks game.server.commands for the command names the
 * app sent and game.server.state() for the player and guild data that resulted. The game field is
 * set inside each test and stopped in tearDown.
 */
package jp.talveren.rpgplus.fragments.guild;

import static jp.talveren.rpgplus.Screen.shown;
import static jp.talveren.rpgplus.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildAlertDialog;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildJoinConscriptionDialog;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildJoinGuildDialog;
import jp.talveren.rpgplus.fragments.mapmenu.MapMenuDialog;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildCreateFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildInvitesFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildListFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.rpgplus.fragments.menu.MainMenuFragment;

/** The guild screen of a player without a guild: creating one, searching, joining, invites, conscription, the prompt to join. */
@RunWith(RobolectricTestRunner.class)
public class GuildJoinTest {
    /**
     * Stays null until a test or openGuildScreen starts a game.
     */
    private GameHarness game;

    @After
    public void tearDown() {
        // Guards the case where a test throws before GameHarness.start returns, leaving no game to
        // stop.
        if (game != null) {
            game.stop();
        }
    }

    /**
     * Goes main menu › guild and waits for the expected tab count. That count is 3 without a
     * guild, 4 for a member and 5 for a leader, as the tests below show. It then dismisses the
     * conscription dialog that pops up on opening, so later shown() lookups see the tab fragments,
     * and returns the tab fragment.
     */
    private GuildTabFragment openGuildScreen(int tabs) throws Exception {
        game = GameHarness.start(GameHarness.TUTORIAL_DONE);
        game.activity.findViewById(R.id.main_menu_main_button).performClick();
        shown(game, MainMenuFragment.class).getView().findViewById(R.id.guild_button).performClick();
        GuildTabFragment guild = shown(game, GuildTabFragment.class);
        // The tab widget is null until the tabs are built, so it is checked before its count is
        // read.
        game.waitUntil("the guild tabs are shown", () -> guild.mTabHost.getTabWidget() != null && guild.mTabHost.getTabWidget().getTabCount() == tabs);
        shown(game, GuildJoinConscriptionDialog.class).dismiss();
        return guild;
    }

    /** Without a guild the screen offers create, search and invites; a name founds a guild that the player leads. */
    @Test
    public void playerWithoutAGuildCreatesOne() throws Exception {
        GuildTabFragment guild = openGuildScreen(3);
        // Opening the screen asks the server for the player's guild.
        assertTrue(game.server.commands.contains("guilds.guilds:load_player_guild"));
        View create = shown(game, GuildCreateFragment.class).getView();
        // An empty name is submitted first; game.idle() runs pending work so the missing
        // create_guild command shows the submit was refused, not merely still queued.
        create.findViewById(R.id.create_submit_button).performClick();
        game.idle();
        assertFalse(game.server.commands.contains("guilds.guilds:create_guild"));

        ((EditText) create.findViewById(R.id.guild_name_text)).setText("Night Owls");
        create.findViewById(R.id.create_submit_button).performClick();
        // The tab count rising from 3 to 5 is the sign that the guild exists and the player leads
        // it.
        game.waitUntil("the member tabs are shown", () -> guild.mTabHost.getTabWidget().getTabCount() == 5);
        assertEquals(GuildTabFragment.GUILD_LEADER, guild.mGuildSelf.mRankId);
        assertEquals("Night Owls", game.server.state().guild.path("name").asText());
    }

    /** The search tab lists guilds, refuses a short code and sends a join request; the invites tab joins a guild. */
    @Test
    public void playerSearchesGuildsAsksToJoinAndAcceptsAnInvite() throws Exception {
        GuildTabFragment guild = openGuildScreen(3);
        // Tab 1 is the search tab.
        guild.setCurrentTab(1);
        View search = shown(game, GuildListFragment.class).getView();
        ListView list = (ListView) search.findViewById(R.id.list_content);
        // The two listed guilds are the server's guilds 0 and 1.
        game.waitUntil("the guilds are listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ((EditText) search.findViewById(R.id.guilds_mafia_area_text_one)).setText("200");
        // Only the first of the code fields is filled, so the search shows an alert and never
        // sends find_guild_by_invite_code.
        search.findViewById(R.id.search_button).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(game.server.commands.contains("guilds.guilds:find_guild_by_invite_code"));

        // Row 1 is Iron Wolves, which is state.guilds index 1, where the join request is then
        // looked for.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Iron Wolves", ((TextView) row.findViewById(R.id.guild_list_item_name)).getText().toString());
        // A row's header_contacts_btn asks to join, after confirmation in GuildAlertDialog.
        row.findViewById(R.id.header_contacts_btn).performClick();
        shown(game, GuildAlertDialog.class).getView().findViewById(R.id.guild_dialog_button_confirm).performClick();
        game.waitUntil("the join request is sent", () -> game.server.state().guilds.get(1).path("join_requests").size() == 1);

        // Tab 2 lists invites the starting state already holds for this player.
        guild.setCurrentTab(2);
        View invites = shown(game, GuildInvitesFragment.class).getView();
        ListView inviteList = (ListView) invites.findViewById(R.id.expanded_guilds_list);
        game.waitUntil("the invite is listed", () -> inviteList.getAdapter().getCount() == 1);
        inviteList.getAdapter().getView(0, null, inviteList).findViewById(R.id.player_invite_accept_btn).performClick();
        // Four tabs rather than five: accepting an invite makes the player a member, not the
        // leader.
        game.waitUntil("the member tabs are shown", () -> guild.mTabHost.getTabWidget().getTabCount() == 4);
        assertEquals(GuildTabFragment.GUILD_MEMBER, guild.mGuildSelf.mRankId);
        assertEquals("1", game.server.state().guild.path("id").asText());
    }

    /** The map menu's guild tab prompts to join; the guild screen offers conscript guilds; a full one refuses. */
    @Test
    public void mapMenuPromptLeadsToConscription() throws Exception {
        // Puts 19 more members, x0 to x18 at rank 3, into guild 1 (Iron Wolves), which is what
        // makes its row read 20/20 below.
        game = GameHarness.start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            for (int i = 0; i < 19; i++) {
                ((com.fasterxml.jackson.databind.node.ObjectNode) state.guilds.get(1).get("members")).put("x" + i, 3);
            }
        });
        game.activity.findViewById(R.id.main_menu_main_button).performClick();
        shown(game, MainMenuFragment.class).getView().findViewById(R.id.map_button).performClick();
        shown(game, MapMenuDialog.class).getView().findViewById(R.id.map_menu_button_guild).performClick();
        // The help button of the join prompt leads on to the conscription dialog.
        shown(game, GuildJoinGuildDialog.class).getView().findViewById(R.id.guild_help_button).performClick();

        GuildJoinConscriptionDialog conscription = shown(game, GuildJoinConscriptionDialog.class);
        ListView list = (ListView) conscription.getView().findViewById(R.id.listView);
        game.waitUntil("the conscript guilds are listed", () -> list.getAdapter().getCount() == 2);
        View[] rows = {list.getAdapter().getView(0, null, list), list.getAdapter().getView(1, null, list)};
        // The test does not rely on row order; it finds which of the two rows is Iron Wolves, and
        // 1 - full then picks the other one.
        int full = ((TextView) rows[0].findViewById(R.id.guild_join_list_item_name)).getText().toString().equals("Iron Wolves") ? 0 : 1;
        assertEquals("20/20", ((TextView) rows[full].findViewById(R.id.guild_join_list_item_count)).getText().toString());
        rows[full].findViewById(R.id.guild_join_list_item_join).performClick();
        // Joining the full guild brings up an error dialog and leaves the player without a guild.
        shown(game, ErrorDialogFragment.class);
        assertEquals(null, game.server.state().guild);
        // The other row is Silver Shields, guild 0, which accepts the player.
        tap(game, rows[1 - full].findViewById(R.id.guild_join_list_item_join));
        game.waitUntil("the player joins", () -> game.server.state().guild != null);
        assertEquals("Silver Shields", game.server.state().guild.path("name").asText());
        // A successful join is followed by a GuildAlertDialog.
        shown(game, GuildAlertDialog.class);
    }
}
