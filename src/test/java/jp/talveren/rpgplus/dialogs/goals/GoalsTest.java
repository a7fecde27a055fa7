/*
 * Plays the goal screens through GameHarness against a server seeded with goals from goal(), and
 * checks both the dialogs shown and the server's resulting state. openBrowser opens the browser
 * from the HUD, row finds a goal row by title prefix, and requirementButton returns the first
 * requirement's button in the open status popup. Tests chain these in that order: browser, then
 * row, then requirement. Each helper waits, because dialogs and list rows appear asynchronously.
 * type fills the three invite-code fields of an invite dialog.
 */
package jp.talveren.rpgplus.dialogs.goals;

import static jp.talveren.rpgplus.Screen.find;
import static jp.talveren.rpgplus.Screen.shown;
import static jp.talveren.rpgplus.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.PlayerClassSelectionDialog;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildJoinGuildDialog;
import jp.talveren.standin.server.PlayerState;

/**
 * Goals: the HUD's goal button opens the browser, a row opens the goal's status
 * or chain, a requirement leads to its area, an invite code or a class choice, and an expired
 * goal or chain is restarted for its cost.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalsTest {
    /**
     * Assigned per test; tearDown skips stopping when start never returned.
     */
    private GameHarness game;

    @After
    public void tearDown() {
        if (game != null) {
            game.stop();
        }
    }

    /** Adds a goal to the stand-in's player, as the server sends it, started long ago. */
    static ObjectNode goal(PlayerState state, int id, String name, String type, int areaId, int hours, int goldCost) {
        // Builds the goal in the server's JSON shape, with goal_id and the requirement id both
        // equal to id, one requirement of the given type and area, and one 50-coin reward. The
        // goal is stored in activeGoals under id. The fixed start_date is long past, so a positive
        // duration_hours has run out, which the expired test relies on; goldCost is the restart
        // price. The node is returned so a test can add fields such as goal_chain_id.
        ObjectNode goal = state.player.objectNode().put("id", id).put("goal_id", id).put("name", name).put("body_text", name + ".")
                .put("completion_text", name + " done!").put("start_date", "2013-01-01 00:00:00").put("duration_hours", hours)
                .put("restart_hard_currency_cost", goldCost);
        goal.putArray("requirements").addObject().put("id", id).put("type", type).put("description", name).put("area_id", areaId)
                .put("num_required", 1);
        goal.putArray("rewards").addObject().put("type", "soft_currency").put("quantity", 50);
        state.activeGoals.put(id, goal);
        return goal;
    }

    @Test
    public void browseGoalsAndJumpToARequirementsArea() throws Exception {
        game = GameHarness.start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            goal(state, 21, "Clear the Coliseum", "killenemy", 2, 0, 0);
            goal(state, 22, "Cross the Stone Pass", "killenemy", 4, 0, 0);
        });
        ListView list = openBrowser();
        // A fresh goal shows progress as done over required: 0 of its 1.
        assertEquals("0/1", ((TextView) row(list, "Clear the Coliseum").findViewById(R.id.goal_browser_tasks)).getText().toString());
        // Without a guild the guild tab offers to join one.
        tap(game, shown(game, GoalBrowserDialog.class).getView().findViewById(R.id.goal_browser_guild_tab));
        // Dismissing the guild dialog returns to the browser so its rows can be tapped again.
        shown(game, GuildJoinGuildDialog.class).dismiss();

        // Stone Pass opens at level 8: a warning, and the status stays open.
        tap(game, row(list, "Cross the Stone Pass"));
        tap(game, requirementButton());
        // The locked-area warning is found through ShadowDialog.getLatestDialog, not by fragment
        // class, and must be showing before it is dismissed.
        game.waitUntil("the locked-area alert", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        shown(game, GoalStatusPopupDialog.class).dismiss();

        tap(game, row(list, "Clear the Coliseum"));
        tap(game, requirementButton());
        // Travel counts as done only once the browser has closed, the activity has stopped
        // traveling and the map model's area is the Coliseum, the area seeded as 2.
        game.waitUntil("the travel to the Coliseum", () -> find(game, GoalBrowserDialog.class) == null && !game.activity.isTraveling()
                && RPGPlusApplication.mapModel().getArea() != null && "Coliseum".equals(RPGPlusApplication.mapModel().getArea().mName));
        // Flushing the command queue pushes the queued commands to the server, which then marks
        // goal 21 as is_clicked.
        RPGPlusApplication.controller().mCommandQueue.flushCommands(null);
        game.waitUntil("the clicks reach the server", () -> game.server.state().activeGoals.get(21).path("is_clicked").asBoolean());
    }

    @Test
    public void inviteCodeCompletesAGoalAndAClassIsChosen() throws Exception {
        game = GameHarness.start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            goal(state, 31, "Bring a friend", "referral", 0, 0, 0);
            goal(state, 32, "Choose your path", "chooseclass", 0, 0, 0);
        });
        ListView list = openBrowser();
        tap(game, row(list, "Bring a friend"));
        tap(game, requirementButton());
        View invite = shown(game, GoalInviteDialog.class).getView();
        // Parts of 3, 3 and 2 digits make an eight-character code, which the dialog rejects with
        // an alert.
        type(invite, "100", "000", "00");
        tap(game, invite.findViewById(R.id.dialog_goal_invite_continue_button));
        game.waitUntil("the short-code alert", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Nine characters with grouping commas are no code either: the same alert.
        type(invite, "1,0", "00,", "002");
        tap(game, invite.findViewById(R.id.dialog_goal_invite_continue_button));
        game.waitUntil("the not-a-code alert", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // A code that is no player's is told apart from the player's own.
        type(invite, "100", "000", "009");
        tap(game, invite.findViewById(R.id.dialog_goal_invite_continue_button));
        // An unknown code is answered differently from the alerts above: an ErrorDialogFragment
        // whose message is goal_invite_err_invalid.
        ErrorDialogFragment unknown = shown(game, ErrorDialogFragment.class);
        assertEquals(game.activity.getString(R.string.goal_invite_err_invalid),
                ((TextView) unknown.getView().findViewById(R.id.error_dialog_message)).getText().toString());
        unknown.dismiss();
        // Closing the error also closes the invite dialog, so the requirement is tapped again to
        // get a fresh one.
        game.waitUntil("the invite closes", () -> find(game, GoalInviteDialog.class) == null);
        tap(game, requirementButton());
        invite = shown(game, GoalInviteDialog.class).getView();
        // Code 100000002 is accepted: the server records referred_by 2 and completes goal 31, as
        // asserted below.
        type(invite, "100", "000", "002");
        tap(game, invite.findViewById(R.id.dialog_goal_invite_continue_button));

        View complete = shown(game, GoalCompleteDialogFragment.class).getView();
        assertEquals("Bring a friend done!", ((TextView) complete.findViewById(R.id.titledialog_description)).getText().toString());
        assertEquals("2", game.server.state().player.path("referred_by").asText());
        assertTrue(game.server.state().completedGoals.contains(31));
        tap(game, complete.findViewById(R.id.titledialog_close));

        tap(game, row(list, "Choose your path"));
        tap(game, requirementButton());
        ViewGroup classes = (ViewGroup) shown(game, PlayerClassSelectionDialog.class).getView().findViewById(R.id.classes);
        // The class entry at index 1 makes the server store character_class_id 2.
        tap(game, classes.getChildAt(1));
        game.waitUntil("the ranger class", () -> game.server.state().player.path("character_class_id").asInt() == 2);
    }

    @Test
    public void expiredGoalAndChainAreRestartedForTheirCost() throws Exception {
        game = GameHarness.start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            // Goal 41 runs 24 hours and costs 20 gold to restart. Goal 42 is the end goal of chain
            // 7, whose restart costs 40.
            goal(state, 41, "Hold the gate", "killenemy", 2, 24, 20);
            goal(state, 42, "Goblin raid (Gold)", "killenemy", 2, 0, 0).put("goal_chain_id", 7);
            ObjectNode chain = state.player.objectNode().put("id", 7).put("name", "Goblin raid").put("end_goal_id", 42)
                    .put("start_date", "2013-01-01 00:00:00").put("duration_hours", 24).put("restart_hard_currency_cost", 40);
            chain.putArray("rewards").addObject().put("type", "soft_currency").put("quantity", 500);
            state.goalChains.add(chain);
        });
        ListView list = openBrowser();
        // The timed goal has run out: it shows as expired and stays listed, being restartable.
        View timed = row(list, "Hold the gate");
        // The expired mark is set asynchronously, so its visibility is awaited.
        game.waitUntil("the expired mark", () -> timed.findViewById(R.id.goal_browser_expired_image).getVisibility() == View.VISIBLE);

        // The chain costs 40 gold and the player has 30: the server refuses.
        tap(game, row(list, "Goblin raid"));
        // Accepting the expired chain leads to the restart dialog, which shows the chain's price.
        tap(game, shown(game, GoalChainPopupDialog.class).getView().findViewById(R.id.accept_button));
        View restart = shown(game, GoalRestartDialog.class).getView();
        assertEquals("40", ((TextView) restart.findViewById(R.id.dialog_goal_gold_amount)).getText().toString());
        tap(game, restart.findViewById(R.id.dialog_goal_continue_button));
        // Dismissal goes from the top down: the error, then the restart dialog, then the chain
        // popup, each one awaited by shown.
        shown(game, ErrorDialogFragment.class).dismiss();
        shown(game, GoalRestartDialog.class).dismiss();
        shown(game, GoalChainPopupDialog.class).dismiss();

        tap(game, row(list, "Hold the gate"));
        tap(game, requirementButton());
        restart = shown(game, GoalRestartDialog.class).getView();
        assertEquals("20", ((TextView) restart.findViewById(R.id.dialog_goal_gold_amount)).getText().toString());
        tap(game, restart.findViewById(R.id.dialog_goal_continue_button));
        game.waitUntil("the restart", () -> find(game, GoalRestartDialog.class) == null);
        // The 20-gold restart takes the player's 30 down to 10.
        assertEquals(10, game.server.state().player.path("hard_currency").asInt());
        GoalStatusPopupDialog status = shown(game, GoalStatusPopupDialog.class);
        // After the restart the status popup remains, flagged mDidRestart, and its goal is no
        // longer expired. The client's gold matches the server's 10.
        assertTrue(status.mDidRestart);
        assertFalse(GoalStatusPopupDialog.getGoal(status).mIsExpired);
        assertEquals(10, RPGPlusApplication.gameModel().mActivePlayer.getGold());
    }

    private ListView openBrowser() throws Exception {
        // Taps the HUD goal button by id and returns the goal list once the browser dialog is
        // shown.
        tap(game, R.id.goal_community_button);
        return (ListView) shown(game, GoalBrowserDialog.class).getView().findViewById(R.id.goal_browser_goal_list);
    }

    /** The browser row whose title starts with the text. */
    private View row(ListView list, String title) throws Exception {
        // A one-element array lets the lambda hand its result back out.
        View[] found = new View[1];
        game.waitUntil("the row " + title, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = (TextView) list.getChildAt(i).findViewById(R.id.goal_browser_title);
                // Among the ListView's laid-out children, the last one whose title starts with the
                // text wins. A row that is not laid out cannot be found.
                found[0] = text.getText().toString().startsWith(title) ? list.getChildAt(i) : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    private View requirementButton() throws Exception {
        ListView list = shown(game, GoalStatusPopupDialog.class).mListView;
        // More than one child means the list has filled past its first row. Row 0 holds the goal's
        // single requirement.
        game.waitUntil("the requirement row", () -> list.getChildCount() > 1);
        return list.getChildAt(0).findViewById(R.id.dialog_goal_status_popup_requirement_button);
    }

    private static void type(View invite, String... parts) {
        // Sets the three code fields in order. parts must hold at least three strings, or indexing
        // throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.dialog_goal_invite_code_1, R.id.dialog_goal_invite_code_2, R.id.dialog_goal_invite_code_3};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) invite.findViewById(ids[i])).setText(parts[i]);
        }
    }
}
