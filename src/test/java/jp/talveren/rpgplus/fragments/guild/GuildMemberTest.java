/*
 * Drives the guild screen of a player who leads a guild. It covers the information tab, the member
 * list with promotion, join requests and the chat wall, checking views and the server's guild
 * JSON. Every test first calls openGuildScreenAsLeader. That method seeds the server state, starts
 * the game, sets the shared guild field and waits for the five leader tabs. The other steps use
 * Screen.tap and game.waitUntil, because server replies reach the views asynchronously. game is
 * stopped in tearDown.
 */
package jp.talveren.rpgplus.fragments.guild;

import static jp.talveren.rpgplus.Screen.shown;
import static jp.talveren.rpgplus.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildAlertDialog;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildChatExpandDialog;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildInviteDialog;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildPostingDialog;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildPromoteDialog;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildRequestDialog;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildChatFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildInformationFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildMembersFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildRequestFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.rpgplus.fragments.menu.MainMenuFragment;

/** The guild screen of its leader: info, members, join requests and the chat wall. */
@RunWith(RobolectricTestRunner.class)
public class GuildMemberTest {
    /**
     * Null until openGuildScreenAsLeader starts a game.
     */
    private GameHarness game;
    /**
     * Set by openGuildScreenAsLeader, which every test must call before using it.
     */
    private GuildTabFragment guild;

    @After
    public void tearDown() {
        if (game != null) {
            game.stop();
        }
    }

    /** Starts as the leader of Silver Shields, with Brenna an officer, Aldric a member and Corin asking to join. */
    private void openGuildScreenAsLeader() throws Exception {
        // Makes guild 0 the player's guild, with id "1" as owner and rank-1 member. It adds member
        // "3" at rank 2, which the promotion check below shows is the officer rank. Player "4"
        // gets a pending join request. Guild 0 already holds member "2", giving the three listed
        // members.
        game = GameHarness.start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            state.guild = state.guilds.get(0);
            state.guild.put("owner", "1");
            ((ObjectNode) state.guild.get("members")).put("1", 1).put("3", 2);
            ((ArrayNode) state.guild.get("join_requests")).add("4");
        });
        // Screen.tap is used here instead of performClick, as in the tests below.
        tap(game, game.activity.findViewById(R.id.main_menu_main_button));
        tap(game, shown(game, MainMenuFragment.class).getView().findViewById(R.id.guild_button));
        guild = shown(game, GuildTabFragment.class);
        // Five tabs is the leader's layout; the widget is null-checked because it does not exist
        // until the tabs are built.
        game.waitUntil("the member tabs are shown", () -> guild.mTabHost.getTabWidget() != null && guild.mTabHost.getTabWidget().getTabCount() == 5);
    }

    /** The leader edits the description (an empty one is refused), invites a player and leaves. */
    @Test
    public void leaderEditsTheDescriptionInvitesAndLeaves() throws Exception {
        openGuildScreenAsLeader();
        View info = shown(game, GuildInformationFragment.class).getView();
        View edit = info.findViewById(R.id.guild_information_fragment_desc_button);
        // The same button is tapped to open the editor and again to submit it. A description of
        // only a space brings the error dialog, and the next tap opens the editor again for the
        // real text.
        tap(game, edit);
        ((EditText) info.findViewById(R.id.guild_information_fragment_desc_edit)).setText(" ");
        tap(game, edit);
        shown(game, ErrorDialogFragment.class);
        tap(game, edit);
        ((EditText) info.findViewById(R.id.guild_information_fragment_desc_edit)).setText("We hunt wolves.");
        tap(game, edit);
        // Saving is confirmed from the server's guild_desc, not from the view.
        game.waitUntil("the description is saved", () -> game.server.state().guild.path("guild_desc").asText().equals("We hunt wolves."));

        tap(game, info.findViewById(R.id.guild_information_fragment_invite_button));
        View invite = shown(game, GuildInviteDialog.class).getView();
        ((EditText) invite.findViewById(R.id.code_part_1)).setText("100");
        ((EditText) invite.findViewById(R.id.code_part_2)).setText("000");
        ((EditText) invite.findViewById(R.id.code_part_3)).setText("004");
        // The three fields form one player code; the test only checks that exactly one invite is
        // recorded in the guild's invited list.
        tap(game, invite.findViewById(R.id.guild_invite_ok_button));
        game.waitUntil("the invite is sent", () -> game.server.state().guild.path("invited").size() == 1);

        // After the leader leaves, the player has no guild and the screen falls back to the three
        // tabs of a player without one.
        tap(game, info.findViewById(R.id.guild_information_fragment_leave_button));
        tap(game, shown(game, GuildAlertDialog.class).getView().findViewById(R.id.guild_dialog_button_confirm));
        game.waitUntil("the player has left", () -> game.server.state().guild == null);
        game.waitUntil("the tabs of a player without a guild are shown", () -> guild.mTabHost.getTabWidget().getTabCount() == 3);
    }

    /** The leader promotes a member, and accepts a join request. */
    @Test
    public void leaderPromotesAMemberAndAcceptsARequest() throws Exception {
        openGuildScreenAsLeader();
        // The requests tab, index 2, appends the number of pending requests to its title: "(1)"
        // for the single seeded request.
        assertEquals(guild.getString(R.string.guild_tab_request) + " (1)", ((TextView) guild.mTabHost.getTabWidget().getChildAt(2).findViewById(R.id.tab_title)).getText().toString());
        guild.setCurrentTab(1);
        ListView members = (ListView) shown(game, GuildMembersFragment.class).getView().findViewById(R.id.guild_member_list);
        game.waitUntil("the members are listed", () -> members.getAdapter() != null && members.getAdapter().getCount() == 3);
        View aldric = null;
        // Row order is not assumed. Each row's name is read, and the ternary keeps the row named
        // Aldric; aldric stays null if no row matches and the tap below would then throw.
        for (int i = 0; i < 3; i++) {
            View row = members.getAdapter().getView(i, null, members);
            aldric = ((TextView) row.findViewById(R.id.guild_leaderboard_row_name_text)).getText().toString().equals("Aldric") ? row : aldric;
        }
        tap(game, aldric.findViewById(R.id.guild_member_row_promote_btn));
        View promoteDialog = shown(game, GuildPromoteDialog.class).getView();
        View promote = promoteDialog.findViewById(R.id.guild_promote_dialog_promote_button);
        // The edit button, always disabled, is dimmed; the promote button, with the same background, is not.
        assertNotEquals(promoteDialog.findViewById(R.id.guild_promote_dialog_edit_button).getBackground().getAlpha(), promote.getBackground().getAlpha());
        // Promotion needs a second confirmation in a GuildAlertDialog.
        tap(game, promote);
        tap(game, shown(game, GuildAlertDialog.class).getView().findViewById(R.id.guild_dialog_button_confirm));
        // Aldric is member "2"; rank value 2 is the officer rank seeded for Brenna.
        game.waitUntil("Aldric is an officer", () -> game.server.state().guild.path("members").path("2").asInt() == 2);

        guild.setCurrentTab(2);
        ListView requests = (ListView) shown(game, GuildRequestFragment.class).getView().findViewById(R.id.guild_request_list);
        game.waitUntil("the request is listed", () -> requests.getAdapter() != null && requests.getAdapter().getCount() == 1);
        // Accepting asks for a yes in GuildRequestDialog. Afterwards player "4" is a member and
        // the join_requests array is empty.
        tap(game, requests.getAdapter().getView(0, null, requests).findViewById(R.id.accept_button));
        tap(game, shown(game, GuildRequestDialog.class).getView().findViewById(R.id.popup_btn_yes));
        game.waitUntil("Corin is a member", () -> game.server.state().guild.path("members").has("4"));
        assertEquals(0, game.server.state().guild.path("join_requests").size());
    }

    /** An empty post is refused, a message is posted to the wall, opened and deleted, and the welcome message set. */
    @Test
    public void leaderPostsOnTheWall() throws Exception {
        openGuildScreenAsLeader();
        // Tab 3 is the chat wall.
        guild.setCurrentTab(3);
        View chat = shown(game, GuildChatFragment.class).getView();
        tap(game, chat.findViewById(R.id.button_edit_guild_wall));
        View post = shown(game, GuildPostingDialog.class).getView();
        // An empty post is tapped; game.idle() lets any reply arrive, so a count still at zero
        // shows the post was refused.
        tap(game, post.findViewById(R.id.guild_post_dialog_post_button));
        game.idle();
        assertEquals(0, game.server.state().guild.path("posts").size());
        ((EditText) post.findViewById(R.id.guild_post_dialog_edit_text)).setText("Hello, shields!");
        tap(game, post.findViewById(R.id.guild_post_dialog_post_button));
        game.waitUntil("the post is on the wall", () -> game.server.state().guild.path("posts").size() == 1);
        ListView wall = (ListView) chat.findViewById(R.id.listview_guild_chat);
        // The wall list refreshes separately from the server state, so it is waited for on its
        // own.
        game.waitUntil("the wall shows the post", () -> wall.getAdapter() != null && wall.getAdapter().getCount() == 1);
        View row = wall.getAdapter().getView(0, null, wall);
        // Tapping the message opens the expand dialog with its full text.
        tap(game, row.findViewById(R.id.guild_wall_list_item_message));
        View expanded = shown(game, GuildChatExpandDialog.class).getView();
        assertEquals("Hello, shields!", ((TextView) expanded.findViewById(R.id.guild_chat_expand_message)).getText().toString());
        tap(game, expanded.findViewById(R.id.guild_chat_exand_dismiss_button));
        // On the leader's own post the reply button is visible, and tapping it deletes the post
        // from both the server and the wall list.
        assertEquals(View.VISIBLE, row.findViewById(R.id.guild_wall_list_item_reply_button).getVisibility());
        tap(game, row.findViewById(R.id.guild_wall_list_item_reply_button));
        game.waitUntil("the post is deleted", () -> game.server.state().guild.path("posts").size() == 0 && wall.getAdapter().getCount() == 0);

        // The welcome message uses the same GuildPostingDialog as wall posts.
        tap(game, chat.findViewById(R.id.button_edit_guild_welcome));
        View welcome = shown(game, GuildPostingDialog.class).getView();
        ((EditText) welcome.findViewById(R.id.guild_post_dialog_edit_text)).setText("Welcome, heroes.");
        tap(game, welcome.findViewById(R.id.guild_post_dialog_post_button));
        game.waitUntil("the welcome message is set", () -> game.server.state().guild.path("welcome").asText().equals("Welcome, heroes."));
        game.waitUntil("the chat shows it", () -> ((TextView) chat.findViewById(R.id.guild_chat_message_text)).getText().toString().equals("Welcome, heroes."));
        // The wall's posts were fetched from the server at some point during the test.
        assertTrue(game.server.commands.contains("guilds.guilds:get_guild_wall_posts"));
    }
}
