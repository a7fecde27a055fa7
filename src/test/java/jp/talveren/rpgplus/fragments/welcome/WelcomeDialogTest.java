/*
 * Runs the game through GameHarness from a finished tutorial and checks the welcome dialog's
 * pages: the news and tournament pages, the promotion banners with their detail dialogs, the
 * limited crate, the daily summon and the timed quest. Each test starts its own game from a
 * server-side PlayerState setup and uses waitFor to wait until a page's fragment has a view. It
 * then taps through Screen and checks the texts shown, or the commands and state recorded by the
 * harness server. tearDown stops the game that each test stored in the shared field.
 */
package jp.talveren.rpgplus.fragments.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.Screen;
import jp.talveren.rpgplus.dialogs.goals.GoalStatusPopupDialog;
import jp.talveren.rpgplus.dialogs.store.StoreBuyItemDialog;
import jp.talveren.rpgplus.fragments.enhance.EnhanceDialogFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.rpgplus.fragments.rivals.StreakRewardInfoFragment;
import jp.talveren.standin.server.PlayerState;

/**
 * The welcome screen and its pages: it opens after the tutorial at start and from
 * the HUD's welcome button, with the news, promotions, crates, the free summon and the tournament.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeDialogTest {
    /**
     * The game each test starts; waitFor and childCount read it through the test, and tearDown
     * stops it.
     */
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void welcomeOpensAtStartAndFromTheHudWithNewsAndTournament() throws Exception {
        // TUTORIAL_DONE puts the player past the tutorial, and at that point the welcome dialog
        // opens on its own at start.
        game = GameHarness.start(GameHarness.TUTORIAL_DONE);
        WelcomeDialog welcome = waitFor(WelcomeDialog.class);
        // The dialog shown at start is closed and the main thread idled, so the HUD button below
        // reopens it as a fresh dialog.
        welcome.dismiss();
        game.idle();
        // The streak that the page loaded stays with the player; a new process starts unknown.
        RPGPlusApplication.gameModel().mActivePlayer.setStreak(-1, null);
        // Waiting for the tournament page first means the page has been created, and it is that
        // page whose battle-list command is checked further down.
        Screen.tap(game, game.activity.findViewById(R.id.welcome_button));
        waitFor(WelcomePVPTournamentFragment.class);

        View news = waitFor(WelcomeNewsFragment.class).getView();
        // For this player, the news page's guild message must be exactly the
        // guild_welcome_messaegs_assign_guild string, and its browse_guild button must open
        // GuildTabFragment.
        assertEquals(game.activity.getString(R.string.guild_welcome_messaegs_assign_guild),
                ((TextView) news.findViewById(R.id.guild_welcome_message)).getText().toString());
        Screen.tap(game, news.findViewById(R.id.browse_guild));
        assertNotNull(Screen.find(game, GuildTabFragment.class));

        View tournament = Screen.find(game, WelcomePVPTournamentFragment.class).getView();
        // The tournament page must have sent the battle-list command; after that the page shows a
        // current streak of 0 against a goal of 3.
        assertTrue(game.server.commands.contains("battle.battle:load_battle_list"));
        assertEquals("0", ((TextView) tournament.findViewById(R.id.current_streak)).getText().toString());
        assertEquals("3", ((TextView) tournament.findViewById(R.id.streak_goal)).getText().toString());
        // The question mark opens StreakRewardInfoFragment.
        Screen.tap(game, tournament.findViewById(R.id.pvp_tournament_questionmark));
        assertNotNull(Screen.find(game, StreakRewardInfoFragment.class));
    }

    @Test
    public void promotionsOpenTheirDetailsAndTheStore() throws Exception {
        game = GameHarness.start(GameHarness.TUTORIAL_DONE);
        WelcomeDialog welcome = waitFor(WelcomeDialog.class);
        // PromoFragment being shown means promotions have loaded. After that,
        // welcome_news_container holds the "Enhance Week" banner and preturn_fragment_container
        // holds the "Silver Crate Sale" slot.
        waitFor(PromoFragment.class);
        Fragment banner = welcome.getChildFragmentManager().findFragmentById(R.id.welcome_news_container);
        assertEquals("Enhance Week", ((TextView) banner.getView().findViewById(R.id.promo_name)).getText().toString());
        View sale = welcome.getView().findViewById(R.id.preturn_fragment_container);
        assertEquals("Silver Crate Sale", ((TextView) sale.findViewById(R.id.promo_name)).getText().toString());

        Screen.tap(game, sale.findViewById(R.id.promo_open_detail));
        View detail = Screen.find(game, PromoSinlgePurchaseSlotDetailDialog.class).getView();
        assertEquals("Silver Crate Sale", ((TextView) detail.findViewById(R.id.dialog_title)).getText().toString());
        // The sale's timer must match days, then two-digit hours, minutes and seconds, e.g.
        // "2d:05h:09m:03s"; a one-digit hour such as "5h" would fail the match.
        assertTrue(((TextView) detail.findViewById(R.id.expiration_timer_text)).getText().toString().matches("\\d+d:\\d\\dh:\\d\\dm:\\d\\ds"));
        Screen.tap(game, detail.findViewById(R.id.buy_button));
        // Buying from the detail dialog opens StoreBuyItemDialog, which is closed so the banner's
        // own detail can be tested next.
        Screen.find(game, StoreBuyItemDialog.class).dismiss();

        Screen.tap(game, banner.getView().findViewById(R.id.promo_open_detail));
        // The banner's detail is a PromoCustomDetailDialog, and tapping its image must lead to
        // EnhanceDialogFragment.
        Screen.tap(game, waitFor(PromoCustomDetailDialog.class).getView().findViewById(R.id.promo_detail_image));
        waitFor(EnhanceDialogFragment.class);
    }

    @Test
    public void limitedCrateAndFreeSummon() throws Exception {
        game = GameHarness.start(new GameHarness.Setup() {
            @Override
            public void apply(PlayerState state) {
                GameHarness.TUTORIAL_DONE.apply(state);
                // Adds crate 4 to the player's startup crates on top of the finished tutorial; the
                // limited-crate page is then expected on the welcome dialog.
                state.startupCrates.add(4);
            }
        });
        waitFor(WelcomeDialog.class);
        View crate = waitFor(WelcomeLECrateFragment.class).getView();
        // The previous-items row is filled after the page appears, so the test waits for exactly
        // one child before it checks that the rarity view is VISIBLE.
        game.waitUntil("the crate's featured gift is shown", childCount(crate, R.id.welcome_dialog_le_crate_previous_items, 1));
        assertEquals(View.VISIBLE, crate.findViewById(R.id.welcome_dialog_le_crate_rarity_view).getVisibility());
        // Tapping the crate must open StoreBuyItemDialog, which is then closed before the summon
        // page is checked.
        Screen.tap(game, crate.findViewById(R.id.welcome_dialog_le_crate));
        assertNotNull(Screen.find(game, StoreBuyItemDialog.class));
        Screen.find(game, StoreBuyItemDialog.class).dismiss();

        final View summon = waitFor(WelcomeDailySummonFragment.class).getView();
        // The summon button is only tapped once it is VISIBLE, that is, once the free summon is
        // offered.
        game.waitUntil("the free summon is offered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return summon.findViewById(R.id.summon_button).getVisibility() == View.VISIBLE;
            }
        });
        Screen.tap(game, summon.findViewById(R.id.summon_button));
        // The purchase is confirmed on the server side: freeCrates gains key 3 and the crates buy
        // command was sent.
        game.waitUntil("the summon is bought", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.server.state().freeCrates.containsKey(3);
            }
        });
        assertTrue(game.server.commands.contains("crates.crates:buy"));
    }

    @Test
    public void timedQuestShowsItsGoalAndOpensItsStatus() throws Exception {
        game = GameHarness.start(new GameHarness.Setup() {
            @Override
            public void apply(PlayerState state) {
                GameHarness.TUTORIAL_DONE.apply(state);
                // A hunt that started an hour ago and runs for two days, in the server's time.
                SimpleDateFormat serverTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // With the zone set, the start date is written as wall-clock time in that zone.
                // One hour before now against duration_hours 48 leaves the goal about 47 hours to
                // run.
                serverTime.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
                // The goal's ids are all 9, it has one killenemy requirement of 3, and it pays 300
                // soft_currency. It is stored in activeGoals under the same key 9.
                ObjectNode goal = state.player.objectNode().put("id", 9).put("goal_id", 9).put("name", "Weekend Hunt")
                        .put("character_icon", "mascot").put("goal_chain_id", 0).put("duration_hours", 48)
                        .put("start_date", serverTime.format(new Date(System.currentTimeMillis() - 3600000L)));
                goal.putArray("requirements").addObject().put("id", 9).put("goal_id", 9).put("type", "killenemy")
                        .put("target_type", "enemy").put("target_id", 4).put("num_required", 3)
                        .put("description", "Hunt 3 wolves").put("icon", "goal_3");
                goal.putArray("rewards").addObject().put("type", "soft_currency").put("type_id", 0).put("quantity", 300);
                state.activeGoals.put(9, goal);
            }
        });
        waitFor(WelcomeDialog.class);
        View quest = waitFor(WelcomeLEQuestFragment.class).getView();
        assertEquals("Weekend Hunt", ((TextView) quest.findViewById(R.id.le_quest_name)).getText().toString());
        // The quest page shows the goal's name, and its view button must open
        // GoalStatusPopupDialog.
        Screen.tap(game, quest.findViewById(R.id.quest_view_button));
        assertNotNull(Screen.find(game, GoalStatusPopupDialog.class));
    }

    /**
     * Builds a condition for game.waitUntil that holds once the view with this id under root has
     * exactly count children. The view is cast to ViewGroup, so the id must name a layout.
     */
    private static Callable<Boolean> childCount(final View root, final int id, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((android.view.ViewGroup) root.findViewById(id)).getChildCount() == count;
            }
        };
    }

    /**
     * Waits until Screen finds a fragment of the given type with a non-null view, then looks it up
     * again and returns it. Callers can therefore call getView() at once; the type's simple name
     * labels the wait.
     */
    private <T extends Fragment> T waitFor(final Class<T> type) throws Exception {
        game.waitUntil(type.getSimpleName() + " is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screen.find(game, type) != null && Screen.find(game, type).getView() != null;
            }
        });
        return Screen.find(game, type);
    }
}
