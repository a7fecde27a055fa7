/*
 * Drives the profile dialog from the main menu through GameHarness, checking both the screens and
 * the server state and commands that the taps produce. Each test starts its own game, mostly from
 * PLAYER, and openProfile taps main menu › Profile and switches the tab host to the tab under
 * test. Server updates finish asynchronously, so tests await them with waitFor or game.waitUntil
 * before reading views with text. tile walks the view tree depth-first to find a talent tile by
 * its name.
 */
package jp.talveren.rpgplus.fragments.profile;

import static jp.talveren.rpgplus.Screen.shown;
import static jp.talveren.rpgplus.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Collections;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.Screen;
import jp.talveren.rpgplus.dialogs.BlockPlayerDialog;
import jp.talveren.rpgplus.dialogs.NeedMoreCurrencyDialog;
import jp.talveren.rpgplus.dialogs.PlayerClassSelectionDialog;
import jp.talveren.rpgplus.dialogs.ProfileCommentExpandDialog;
import jp.talveren.rpgplus.dialogs.SelectAvatarDialog;
import jp.talveren.rpgplus.dialogs.TalentDetailsDialog;
import jp.talveren.rpgplus.dialogs.TalentsResetFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildMembersFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.rpgplus.fragments.menu.MainMenuFragment;
import jp.talveren.rpgplus.fragments.profile.fragments.GuildPlayerProfileCommentFragment;
import jp.talveren.rpgplus.fragments.profile.fragments.GuildPlayerProfileStatsFragment;
import jp.talveren.rpgplus.fragments.profile.fragments.PlayerProfileCommentFragment;
import jp.talveren.rpgplus.fragments.profile.fragments.PlayerProfileStatsFragment;
import jp.talveren.rpgplus.fragments.profile.fragments.ProfileCommentPostingFragment;
import jp.talveren.rpgplus.fragments.profile.fragments.ProfileTalentsTreeFragment;
import jp.talveren.rpgplus.fragments.profile.views.TalentTileViewHolder;

/**
 * Profiles: main menu › Profile shows the stats, changes
 * the avatar and the class, learns and resets talents, reads, posts to, expands and deletes the
 * wall and blocks a poster; a guild member's details open their profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Set inside each test because the setups differ; tearDown checks for null in case start threw
     * before assigning it.
     */
    private GameHarness game;

    /** A warrior with two heroes in the party, skill points to spend and a post on the wall. */
    private static final GameHarness.Setup PLAYER = state -> {
        // addItem returns the new item's JSON, and its id field is added to selected, which puts
        // that item in the party.
        GameHarness.TUTORIAL_DONE.apply(state);
        state.selected.add(state.addItem(10002).path("id").asInt());
        state.selected.add(state.addItem(10004).path("id").asInt());
        // The talent test spends these 3 skill points down to 2 and then 0, and the reset refunds
        // them back to 3.
        state.player.put("character_class_id", 1).put("level", 3).put("skill_points", 3);
        // Post 900 on player "1"'s wall from poster "3"; the wall tests count it as the first
        // post, and the guild test adds one to player "2"'s wall the same way.
        state.wallPosts.add(state.player.objectNode().put("id", 900).put("player_id", "1").put("poster_id", "3")
                .put("poster_username", "Brenna").put("message", "Well met!").put("time_created", "2013-01-01 00:00:00"));
    };

    @After
    public void tearDown() {
        // start may throw before game is assigned, and tearDown must not then fail with a
        // NullPointerException of its own.
        if (game != null) {
            game.stop();
        }
    }

    @Test
    public void statsShowThePlayerAndChangeAvatarAndClass() throws Exception {
        game = GameHarness.start(PLAYER);
        // Tab 0 is the stats tab; the name is there at once, while the class label is filled later
        // and has to be waited for.
        View stats = openProfile(PlayerProfileStatsFragment.class, 0).getView();
        assertEquals("Player", ((TextView) stats.findViewById(R.id.textview_player_name)).getText().toString());
        game.waitUntil("the warrior class", () -> text(stats, R.id.profile_character_class).equals("WARRIOR"));

        tap(game, stats.findViewById(R.id.profile_avatar_button));
        View avatars = shown(game, SelectAvatarDialog.class).getView();
        // Picks the second cell of the avatar grid; apply saves it, and waitFor holds until the
        // server's player_avatar_id reads "10004".
        tap(game, ((GridView) avatars.findViewById(R.id.avatarList)).getChildAt(1));
        tap(game, avatars.findViewById(R.id.applyChangeButton));
        waitFor("the avatar", "player_avatar_id", "10004");

        // A class change costs gold once a class is chosen: the sorcerer's 50 is more than the 30 held.
        tap(game, stats.findViewById(R.id.profile_change_characterclass_button));
        ViewGroup classes = (ViewGroup) shown(game, PlayerClassSelectionDialog.class).getView().findViewById(R.id.classes);
        // Child 2 is the class the player can't afford, so NeedMoreCurrencyDialog appears and
        // nothing is saved; dismissing it returns to the same class list.
        tap(game, classes.getChildAt(2));
        shown(game, NeedMoreCurrencyDialog.class).dismiss();
        // Child 1 is affordable: the server's character_class_id becomes "2", and the stats label
        // then changes to RANGER.
        tap(game, classes.getChildAt(1));
        waitFor("the class", "character_class_id", "2");
        game.waitUntil("the ranger class", () -> text(stats, R.id.profile_character_class).equals("RANGER"));

        // Closing the profile goes back to the main menu.
        tap(game, shown(game, ProfileTabFragment.class).getParentDialog().getCloseButton());
        // find returns null once the profile fragment has been removed, and the main menu is added
        // again below it.
        assertNull(Screen.find(game, ProfileTabFragment.class));
        assertTrue(shown(game, MainMenuFragment.class).isAdded());
    }

    @Test
    public void talentsAreLearnedAndReset() throws Exception {
        game = GameHarness.start(PLAYER);
        // Tab 1 is the talent tree; its tiles are built after the view exists, so the test waits
        // until one can be found by name.
        View tree = openProfile(ProfileTalentsTreeFragment.class, 1).getView();
        game.waitUntil("the Valor tile", () -> tile(tree, "Valor") != null);
        // Plunder needs Valor learned.
        learn(tree, "Valor", "2");
        // Tiles show learned over maximum ranks, so "1/1" means the talent is fully learned.
        assertEquals("1/1", text(tile(tree, "Valor"), R.id.skill_value_textview));
        learn(tree, "Plunder", "0");
        assertEquals("1/1", text(tile(tree, "Plunder"), R.id.skill_value_textview));
        // Spent points are stored per tree: Valor took 1 (3 to 2) and Plunder took 2 (2 to 0),
        // which gives 3 under alliance.
        assertEquals("{\"alliance\":3}", game.server.state().player.path("skill_points_spent").toString());

        tap(game, tree.findViewById(R.id.talent_reset));
        tap(game, shown(game, TalentsResetFragment.class).getView().findViewById(R.id.reset_button));
        // Reset refunds everything spent, so skill_points goes from 0 back to 3 and
        // skill_points_spent becomes an empty object.
        waitFor("the refund", "skill_points", "3");
        assertEquals("{}", game.server.state().player.path("skill_points_spent").toString());
        assertEquals("0/1", text(tile(tree, "Valor"), R.id.skill_value_textview));
    }

    /** Taps the talent's tile and learns it in its details, until the server holds the points left. */
    private void learn(View tree, String talent, String pointsLeft) throws Exception {
        // pointsLeft is compared as text with the server's skill_points, so it is passed as a
        // string such as "2".
        tap(game, tile(tree, talent));
        tap(game, shown(game, TalentDetailsDialog.class).getView().findViewById(R.id.learnButton));
        waitFor("the talent", "skill_points", pointsLeft);
    }

    @Test
    public void wallIsReadAndPostedTo() throws Exception {
        game = GameHarness.start(PLAYER);
        PlayerProfileCommentFragment wall = openProfile(PlayerProfileCommentFragment.class, 2);
        // The wall is a list fragment, so its rows sit in the standard android.R.id.list view.
        ListView posts = (ListView) wall.getView().findViewById(android.R.id.list);
        // Waits for both the load_wall command and the single post from PLAYER in the list.
        game.waitUntil("the wall", () -> game.server.commands.contains("wall.wall:load_wall") && posts.getCount() == 1);

        tap(game, wall.getView().findViewById(R.id.button_post));
        View posting = shown(game, ProfileCommentPostingFragment.class).getView();
        // Blank text sends nothing; the player then types a comment and posts it.
        ((EditText) posting.findViewById(R.id.comment_input)).setText("   ");
        // This tap carries only spaces, and the final count of one post_to_wall command proves
        // that it sent nothing.
        tap(game, posting.findViewById(R.id.button_post));
        ((EditText) posting.findViewById(R.id.comment_input)).setText("Thanks, Brenna!");
        tap(game, posting.findViewById(R.id.button_post));
        // The server must hold two posts and the list must show two, the original and the new one.
        game.waitUntil("the new post", () -> game.server.state().wallPosts.size() == 2 && posts.getCount() == 2);
        assertEquals(1, Collections.frequency(game.server.commands, "wall.wall:post_to_wall"));
    }

    /** A tap on a post expands it; a second deleted post by the same poster offers to block them, which drops their posts. */
    @Test
    public void wallPostsAreExpandedDeletedAndTheirPosterBlocked() throws Exception {
        // Adds three deep copies of post 900 with ids 902 to 904, all by the same poster, for four
        // posts in all.
        game = GameHarness.start(state -> {
            PLAYER.apply(state);
            for (int id = 902; id <= 904; id++) {
                state.wallPosts.add(state.wallPosts.get(0).deepCopy().put("id", id).put("message", "Post " + id));
            }
        });
        PlayerProfileCommentFragment wall = openProfile(PlayerProfileCommentFragment.class, 2);
        ListView posts = (ListView) wall.getView().findViewById(android.R.id.list);
        game.waitUntil("the wall", () -> posts.getCount() == 4);
        // post builds a fresh row from the adapter for position 0, so the tap goes through that
        // row's own listeners.
        tap(game, post(posts, 0).findViewById(R.id.message_view));
        View expanded = shown(game, ProfileCommentExpandDialog.class).getView();
        assertEquals("Well met!", text(expanded, R.id.scrollable_comment_view_message));
        tap(game, expanded.findViewById(R.id.profile_button_close_scrollable_comment_dialog));

        // The first delete removes the post on both the client and the server and offers no block.
        tap(game, post(posts, 0).findViewById(R.id.delete_button));
        game.waitUntil("the first delete", () -> posts.getCount() == 3 && game.server.state().wallPosts.size() == 3);
        assertNull(Screen.find(game, BlockPlayerDialog.class));
        // A second delete of the same poster's posts opens BlockPlayerDialog, named for the
        // poster.
        tap(game, post(posts, 0).findViewById(R.id.delete_button));
        View block = shown(game, BlockPlayerDialog.class).getView();
        assertEquals("Brenna", text(block, R.id.blocked_player_name));
        tap(game, block.findViewById(R.id.block_player));
        // Blocking adds poster "3" to the blocked list and empties the wall of their two remaining
        // posts; only two delete commands are sent, so those two leave without being deleted one
        // by one.
        game.waitUntil("the block", () -> game.server.state().blocked.contains("3") && posts.getCount() == 0);
        assertEquals(2, Collections.frequency(game.server.commands, "wall.wall:delete_wall_post"));
    }

    /** A guild member's details open their profile, with their stats and wall. */
    @Test
    public void guildMembersProfileShowsTheirStatsAndWall() throws Exception {
        game = GameHarness.start(state -> {
            PLAYER.apply(state);
            // Makes the first guild the player's, adds player "1" to its members and gives player
            // "2" one post, which the member's wall below is expected to show.
            state.guild = state.guilds.get(0);
            ((ObjectNode) state.guild.get("members")).put("1", 1);
            state.wallPosts.add(state.player.objectNode().put("id", 901).put("player_id", "2").put("poster_id", "3")
                    .put("poster_username", "Brenna").put("message", "Nice shield.").put("time_created", "2013-01-01 00:00:00"));
        });
        tap(game, R.id.main_menu_main_button);
        tap(game, R.id.guild_button);
        GuildTabFragment guild = shown(game, GuildTabFragment.class);
        // The guild tabs are added after the fragment shows, so the test waits for more than one
        // before switching to tab 1, the member list.
        game.waitUntil("the guild tabs", () -> guild.mTabHost.getTabWidget() != null && guild.mTabHost.getTabWidget().getTabCount() > 1);
        guild.setCurrentTab(1);
        ListView members = (ListView) shown(game, GuildMembersFragment.class).getView().findViewById(R.id.guild_member_list);
        game.waitUntil("the members", () -> members.getAdapter() != null && members.getAdapter().getCount() > 1);
        View aldric = null;
        // Builds each row from the adapter and keeps the last row whose name matches; if none
        // matches it stays null and the tap below throws.
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            View row = members.getAdapter().getView(i, null, members);
            aldric = text(row, R.id.guild_leaderboard_row_name_text).equals("Aldric") ? row : aldric;
        }
        // This row button opens the member's profile, as the stats fragment found next confirms.
        tap(game, aldric.findViewById(R.id.guild_member_row_kick_btn));
        View stats = shown(game, GuildPlayerProfileStatsFragment.class).getView();
        assertEquals("Aldric", text(stats, R.id.textview_player_name));
        ((TabHost) shown(game, GuildPlayerProfileFragment.class).getView().findViewById(android.R.id.tabhost)).setCurrentTab(1);
        ListView posts = (ListView) shown(game, GuildPlayerProfileCommentFragment.class).getView().findViewById(android.R.id.list);
        game.waitUntil("Aldric's wall", () -> posts.getCount() == 1);
        // Shows that the member's details came from the server's get_guild_member_details command.
        assertTrue(game.server.commands.contains("guilds.guilds:get_guild_member_details"));
    }

    /**
     * The index follows the profile's tab order: the tests use 0 for stats, 1 for talents and 2
     * for the wall.
     */
    private <T extends Fragment> T openProfile(Class<T> tab, int index) throws Exception {
        tap(game, R.id.main_menu_main_button);
        tap(game, R.id.profile_button);
        ((TabHost) Screen.view(game, android.R.id.tabhost)).setCurrentTab(index);
        return shown(game, tab);
    }

    private View post(ListView posts, int index) {
        // Passing null as the convert view makes the adapter build a new row each call, bound to
        // the data at that position now.
        return posts.getAdapter().getView(index, null, posts);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The talent tile below parent that shows the named talent. */
    private View tile(View parent, String name) {
        // A tile is known by its TalentTileViewHolder tag and its talent's name; tiles whose
        // holder has no talent are skipped, and the search returns the first match or null.
        if (parent.getTag() instanceof TalentTileViewHolder && ((TalentTileViewHolder) parent.getTag()).mTalent != null
                && name.equals(((TalentTileViewHolder) parent.getTag()).mTalent.getName())) {
            return parent;
        }
        for (int i = 0; parent instanceof ViewGroup && i < ((ViewGroup) parent).getChildCount(); i++) {
            View found = tile(((ViewGroup) parent).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void waitFor(String what, String field, String value) throws Exception {
        // The field is compared as text, so numbers must be given as strings; idle then lets the
        // client apply the reply before the test reads the screen.
        game.waitUntil(what + " reaches the server", () -> game.server.state().player.path(field).asText().equals(value));
        game.idle();
    }
}
