/*
 * Drives the lockbox dialogs through GameHarness under Robolectric and checks them against the
 * commands and player state recorded by the harness's server. Each test first calls start to seed
 * the player. It then taps the HUD button, finds the dialog with Screen.shown and waits on view
 * visibility or the server's command list, because the client answers asynchronously. The
 * leaderboard flag seeded in start decides which of the two lockbox dialog classes the HUD opens.
 * tearDown stops whatever game a test started.
 */
package jp.talveren.rpgplus.dialogs;

import static jp.talveren.rpgplus.Screen.shown;
import static jp.talveren.rpgplus.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.LeaderboardEntry;

/** The lockbox event from the HUD, opening lockboxes, and the event leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class LockboxTest {
    /**
     * Assigned by start. It stays null if GameHarness.start throws, which is why tearDown checks
     * it before calling stop.
     */
    private GameHarness game;

    @After
    public void tearDown() {
        if (game != null) {
            game.stop();
        }
    }

    /**
     * Seeds the player before launch: tutorial finished, 4 tokens under key "1", 5 hard currency,
     * two copies of item 10013, and the flag that picks the lockbox dialog. The 4 tokens come back
     * as the player's score in the ranking test.
     */
    private void start(boolean leaderboard) throws Exception {
        game = GameHarness.start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            state.lockboxTokens.put("1", 4);
            state.player.put("hard_currency", 5);
            state.addItem(10013);
            state.addItem(10013);
            state.lockboxLeaderboard = leaderboard;
        });
    }

    /** Without leaderboard rewards the HUD opens the plain lockbox; a kit beyond the player's gold is refused, a cheap one opens a box, gold ends its cooldown. */
    @Test
    public void hudOpensTheLockboxWhereABoxIsOpened() throws Exception {
        start(false);
        tap(game, game.activity.findViewById(R.id.leaderboard_button));
        View lockbox = shown(game, NoLeaderboardLockboxDialog.class).getView();
        // The kits view must be visible before a kit is tapped, so the dialog has finished loading
        // its lockbox first.
        game.waitUntil("the lockbox is loaded", () -> lockbox.findViewById(R.id.lockbox_no_timer_view).getVisibility() == View.VISIBLE);
        tap(game, lockbox.findViewById(R.id.lockbox_expert_picks_button));
        shown(game, NeedMoreCurrencyDialog.class);
        // The refused kit must never reach the server, so no open_lockbox command may be recorded.
        assertFalse(game.server.commands.contains("lockboxes.lockboxes:open_lockbox"));

        // Coins are read before the open so the charge can be checked as a difference afterwards.
        int coins = game.server.state().player.path("soft_currency").asInt();
        tap(game, lockbox.findViewById(R.id.lockbox_novice_picks_button));
        game.waitUntil("the cooldown is shown", () -> lockbox.findViewById(R.id.lockbox_timer_view).getVisibility() == View.VISIBLE);
        assertTrue(game.server.commands.contains("lockboxes.lockboxes:open_lockbox"));
        // The cheap kit costs 100 coins per player level; a level 3 player, for example, loses
        // 300.
        assertEquals(coins - 100 * game.server.state().player.path("level").asInt(), game.server.state().player.path("soft_currency").asInt());

        tap(game, lockbox.findViewById(R.id.lockbox_countdown_button));
        game.waitUntil("the kits are shown again", () -> lockbox.findViewById(R.id.lockbox_no_timer_view).getVisibility() == View.VISIBLE);
        // Ending the cooldown spends the 5 hard currency seeded in start, leaving exactly 0.
        assertEquals(0, game.server.state().player.path("hard_currency").asInt());
        // The ended request leaves the kits usable: the second box opens from the same dialog.
        tap(game, lockbox.findViewById(R.id.lockbox_novice_picks_button));
        // Counting with Collections.frequency tells the second open apart from the first, which
        // contains alone could not do.
        game.waitUntil("the second box opens", () -> Collections.frequency(game.server.commands, "lockboxes.lockboxes:open_lockbox") == 2);
    }

    /** With leaderboard rewards the HUD opens the leaderboard lockbox, whose button shows the ranking. */
    @Test
    public void leaderboardLockboxShowsTheEventRanking() throws Exception {
        start(true);
        tap(game, game.activity.findViewById(R.id.leaderboard_button));
        View lockbox = shown(game, LeaderboardLockboxDialog.class).getView();
        // The ranking is fetched from the server after this tap, so the list's adapter is awaited
        // rather than read at once.
        tap(game, lockbox.findViewById(R.id.lockbox_leaderboard_button));
        LeaderboardDialog board = shown(game, LeaderboardDialog.class);
        ListView list = (ListView) board.getView().findViewById(R.id.dialog_leaderboard_leaderboard_list);
        // Four entries means the player plus the three other players the server holds.
        game.waitUntil("the ranking is listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertTrue(game.server.commands.contains("leaderboards.leaderboards:get_lockbox_event_leaderboard"));
        // Ranked from 1 by the tokens that each player holds: the player's 4 come second.
        String[] ranking = {"1 Brenna 6", "2 Player 4", "3 Aldric 2", "4 Corin 0"};
        // Each LeaderboardEntry is flattened to rank, username and tokens, so one string
        // comparison checks all three fields.
        for (int i = 0; i < ranking.length; i++) {
            LeaderboardEntry entry = (LeaderboardEntry) list.getAdapter().getItem(i);
            assertEquals(ranking[i], entry.mRank + " " + entry.mUsername + " " + entry.mLockboxTokens);
        }
        // The shown row puts the rank in the rank column and the name in the name column.
        game.waitUntil("the rows are shown", () -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("1 Brenna", ((TextView) row.findViewById(R.id.dialog_leaderboard_row_rank_text)).getText() + " "
                + ((TextView) row.findViewById(R.id.dialog_leaderboard_row_username_text)).getText());
    }
}
