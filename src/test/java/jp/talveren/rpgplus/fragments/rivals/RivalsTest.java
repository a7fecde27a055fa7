/*
 * Drives the PvP flow from the HUD's rivals button through GameHarness, checking the fragments
 * shown and the commands and state on the harness's server. Most tests start from PARTY through
 * openRivals, which waits until at least two rival names are listed. waitFor polls until a
 * fragment is added, and in reads a view from inside a fragment that has been found. The battle
 * test relies on PARTY's streak of 2, so that its win is the third and shows the streak prize. It
 * then changes server state in the middle of the test to make the next fight be refused.
 */
package jp.talveren.rpgplus.fragments.rivals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.Screen;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.fragments.rivals.animation.BattleFragment;
import jp.talveren.standin.server.PlayerState;

/**
 * PvP: the rivals list from the HUD, a rival's details and items, the fight, its
 * battle, the result and the win-streak prize.
 */
@RunWith(RobolectricTestRunner.class)
public class RivalsTest {
    private GameHarness game;

    /** A party of three paladins, two wins into a streak. */
    private static final GameHarness.Setup PARTY = new GameHarness.Setup() {
        @Override
        public void apply(PlayerState state) {
            GameHarness.TUTORIAL_DONE.apply(state);
            // Adds three copies of the same item and puts each one in the party.
            for (int i = 0; i < 3; i++) {
                state.selected.add(state.addItem(10007).path("id").asInt());
            }
            // The prize screens read this streak: 2 before the won fight and 3 after it.
            state.streak = 2;
        }
    };

    @After
    public void tearDown() {
        if (game != null) {
            game.stop();
        }
    }

    /**
     * Polls through Screen.waitUntil, with the fragment's simple name as the wait's description.
     */
    private void waitFor(final Class<? extends Fragment> shown) throws Exception {
        Screen.waitUntil(game, shown.getSimpleName() + " is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screen.find(game, shown) != null;
            }
        });
    }

    /** Starts with the party and opens the rivals list from the HUD. */
    private void openRivals() throws Exception {
        game = GameHarness.start(PARTY);
        Screen.tap(game, R.id.rivals_button);
        Screen.waitUntil(game, "the rivals are listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least two, since the first test reads the first and second names.
                return Screen.views(game, R.id.rival_username_txt).size() >= 2;
            }
        });
    }

    private View in(Class<? extends Fragment> fragment, int id) {
        // getView on a missing fragment throws a NullPointerException, so callers wait for the
        // fragment before reading from it.
        return Screen.find(game, fragment).getView().findViewById(id);
    }

    @Test
    public void rivalsAreListedAndOneIsAttackedFromItsDetails() throws Exception {
        openRivals();
        assertEquals("Aldric", ((TextView) Screen.views(game, R.id.rival_username_txt).get(0)).getText().toString());
        assertEquals("Brenna", ((TextView) Screen.views(game, R.id.rival_username_txt).get(1)).getText().toString());

        // The first info button belongs to the first listed rival, whose details the dialog then
        // loads with load_rival.
        Screen.tap(game, Screen.views(game, R.id.info_btn).get(0));
        waitFor(RivalInfoDialog.class);
        assertTrue(game.server.commands.contains("battle.battle:load_rival"));
        assertEquals("Aldric", ((TextView) in(RivalInfoDialog.class, R.id.rival_name_txt)).getText().toString());
        // The rival's knight opens its item card.
        final View knight = ((ViewGroup) ((ViewGroup) in(RivalInfoDialog.class, R.id.rival_items_holder)).getChildAt(0)).getChildAt(0);
        // The rival's items arrive after the dialog shows, and the tile only gets its click
        // listener once they are bound, so that listener is what the test waits for.
        Screen.waitUntil(game, "the rival's items are loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return knight.hasOnClickListeners();
            }
        });
        Screen.tap(game, knight);
        assertNotNull(Screen.find(game, ItemDetailsDialog.class));

        // Attacking from the details sends the fight command and opens BattleFragment against the
        // same rival.
        Screen.tap(game, in(RivalInfoDialog.class, R.id.attack_btn));
        waitFor(BattleFragment.class);
        assertTrue(game.server.commands.contains("battle.battle:fight"));
        assertEquals("Aldric", ((TextView) in(BattleFragment.class, R.id.rival_username)).getText().toString());
    }

    @Test
    public void aRivalWithMoreHeroesThanTilesShowsItsItems() throws Exception {
        game = GameHarness.start(state -> {
            PARTY.apply(state);
            // A full team of nine, one more than the dialog's eight tiles.
            for (int i = 0; i < 8; i++) {
                // Appends eight item ids to other player "2"; the test passes once the dialog
                // still binds its first tile despite more heroes than tiles.
                state.others.get("2").withArray("item_ids").add(10002);
            }
        });
        Screen.tap(game, R.id.rivals_button);
        Screen.waitUntil(game, "the rivals are listed", () -> !Screen.views(game, R.id.info_btn).isEmpty());
        Screen.tap(game, Screen.views(game, R.id.info_btn).get(0));
        waitFor(RivalInfoDialog.class);
        final View knight = ((ViewGroup) ((ViewGroup) in(RivalInfoDialog.class, R.id.rival_items_holder)).getChildAt(0)).getChildAt(0);
        Screen.waitUntil(game, "the rival's items are loaded", () -> knight.hasOnClickListeners());
    }

    @Test
    public void withoutAPartyNoRivalIsShown() throws Exception {
        // Tutorial done but with no party: the rivals button shows an error and never opens the
        // list.
        game = GameHarness.start(GameHarness.TUTORIAL_DONE);
        Screen.tap(game, R.id.rivals_button);
        assertNotNull(Screen.find(game, ErrorDialogFragment.class));
        assertNull(Screen.find(game, BrowseRivalsFragment.class));
    }

    @Test
    public void aWonBattleShowsItsResultAndTheStreakPrize() throws Exception {
        openRivals();
        // The tournament page of the welcome screen lists the streak prizes.
        Screen.tap(game, R.id.pvp_tournament_questionmark);
        // Waits for both the fragment and at least one prize row in its container.
        Screen.waitUntil(game, "the streak prizes are listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screen.find(game, StreakRewardInfoFragment.class) != null
                        && ((ViewGroup) in(StreakRewardInfoFragment.class, R.id.info_row_container)).getChildCount() > 0;
            }
        });
        // attack_score_text shows the current streak, 2 from PARTY.
        assertEquals("2", ((TextView) in(StreakRewardInfoFragment.class, R.id.attack_score_text)).getText().toString());
        Screen.tap(game, in(StreakRewardInfoFragment.class, R.id.close_button));

        // This time the attack starts straight from the list, without the details dialog.
        Screen.tap(game, Screen.views(game, R.id.attack_btn).get(0));
        waitFor(BattleFragment.class);

        // The battle plays to its end, then the result and the prize of the third win show.
        waitFor(BattleResultFragment.class);
        // The battle fragment is removed once the result shows.
        assertNull(Screen.find(game, BattleFragment.class));
        assertTrue(in(BattleResultFragment.class, R.id.battle_result_success).isShown());
        // The server counts this as the player's first won fight.
        assertEquals(1, game.server.state().player.path("stat_fights_won").asInt());
        Screen.waitUntil(game, "the HUD shows the coins won", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The HUD groups digits with commas, so they are stripped before comparing with
                // the server's soft_currency text (1,250 becomes 1250).
                return Screen.text(game, R.id.hud_money_text).replace(",", "").equals(game.server.state().player.path("soft_currency").asText());
            }
        });
        assertTrue(game.server.state().player.path("soft_currency").asInt() > 1000);
        waitFor(StreakRewardFragment.class);
        // The third win of the streak, 2 + 1.
        assertEquals("3", ((TextView) in(StreakRewardFragment.class, R.id.attack_score_text)).getText().toString());

        // The stats button switches from the heroes' icons to their battle stats.
        assertTrue(in(BattleResultFragment.class, R.id.my_item_detail_icon_holder).isShown());
        Screen.tap(game, in(BattleResultFragment.class, R.id.view_battle_stats_btn));
        // The icon holder hides and the item list shows, so the two views are never shown together
        // after the tap.
        assertFalse(in(BattleResultFragment.class, R.id.my_item_detail_icon_holder).isShown());
        assertTrue(in(BattleResultFragment.class, R.id.my_item_list).isShown());

        // Out of stamina, the server refuses the next fight and the player is told.
        game.server.state().player.put("last_update_stamina_value", 0);
        // Dismisses the prize and then the result to return to the list and its attack buttons.
        Screen.tap(game, in(StreakRewardFragment.class, R.id.streak_reward_ok_button));
        Screen.tap(game, in(BattleResultFragment.class, R.id.close_button));
        Screen.tap(game, Screen.views(game, R.id.attack_btn).get(0));
        waitFor(ErrorDialogFragment.class);
        // The refused fight opens an ErrorDialogFragment and never opens a battle.
        assertNull(Screen.find(game, BattleFragment.class));
    }
}
