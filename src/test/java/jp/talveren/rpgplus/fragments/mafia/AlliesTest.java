/*
 * Drives the allies screen, MafiaFragment with its requests, friend-code and ally-list tabs,
 * through Robolectric and the harness's server. The tutorial-done state holds one pending ally
 * request from Corin and no allies, and a clan size of 1. Tests reach the screen from the HUD's
 * mafia button or from More › Allies, each opening on a different tab. They check views, server
 * commands and state, and in one case the app's own game model.
 */
package jp.talveren.rpgplus.fragments.mafia;

import static jp.talveren.rpgplus.Screen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.menu.MainMenuFragment;
import jp.talveren.rpgplus.fragments.menu.MoreMenuFragment;

/** The allies screen, ally requests by code, answering requests, the ally list. */
@RunWith(RobolectricTestRunner.class)
public class AlliesTest {
    /**
     * Set by each test; tearDown stops it when present.
     */
    private GameHarness game;

    @After
    public void tearDown() {
        if (game != null) {
            game.stop();
        }
    }

    /** The HUD button opens the requests tab; a request is rejected only once confirmed; a code sends a request. */
    @Test
    public void hudButtonOpensRequestsThatAreAnsweredAndCodesSendRequests() throws Exception {
        game = GameHarness.start(GameHarness.TUTORIAL_DONE);
        // The HUD button opens the screen on the requests tab.
        game.activity.findViewById(R.id.mafia_button).performClick();
        MafiaFragment allies = shown(game, MafiaFragment.class);
        assertEquals(MafiaFragment.REQUESTS_TAB, allies.mTabHost.getCurrentTab());
        // A clan size of 1 with no allies yet.
        assertEquals("1", ((TextView) allies.getView().findViewById(R.id.custom_clansize)).getText().toString());

        MafiaRequestsFragment requests = shown(game, MafiaRequestsFragment.class);
        // listAdapterOf and listViewOf are static helpers on MafiaRequestsFragment that expose its
        // list for the test.
        ListAdapter list = MafiaRequestsFragment.listAdapterOf(requests);
        assertEquals(1, list.getCount());
        View row = list.getView(0, null, MafiaRequestsFragment.listViewOf(requests));
        assertEquals("Corin", ((TextView) row.findViewById(R.id.mobname)).getText().toString());
        // Remove asks for confirmation; the negative button cancels it, and after idle no reject
        // command has been sent.
        row.findViewById(R.id.removeMobButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        game.idle();
        assertFalse(game.server.commands.contains("neighbors.neighbors:reject_neighbor_request"));
        // The visit button accepts the request. The list then empties, the server's neighbors
        // gains "4", and the client's game model holds one neighbor.
        row.findViewById(R.id.visitMobButton).performClick();
        game.waitUntil("the request is accepted", () -> list.getCount() == 0);
        assertTrue(game.server.state().neighbors.contains("4"));
        assertEquals(1, RPGPlusApplication.gameModel().mNeighbors.size());

        allies.mTabHost.setCurrentTab(MafiaFragment.FRIEND_CODE_TAB);
        MafiaCodeFragment code = shown(game, MafiaCodeFragment.class);
        View form = code.getView();
        EditText[] parts = {(EditText) form.findViewById(R.id.mafiacode_digits_one_input),
                (EditText) form.findViewById(R.id.mafiacode_digits_two_input), (EditText) form.findViewById(R.id.mafiacode_digits_three_input)};
        // With only the first of the three parts filled, the add button shows an alert with the
        // invitemafiamsg text instead of sending.
        parts[0].setText("100");
        form.findViewById(R.id.addFriendImageButton).performClick();
        assertEquals(code.getString(R.string.invitemafiamsg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The full code 100 / 000 / 002 sends a request that the server records for player "2".
        for (int i = 0; i < 3; i++) {
            parts[i].setText(new String[] {"100", "000", "002"}[i]);
        }
        form.findViewById(R.id.addFriendImageButton).performClick();
        // A sent request is reported by making todaysSuccessTextView visible.
        game.waitUntil("the request is sent", () -> form.findViewById(R.id.todaysSuccessTextView).getVisibility() == View.VISIBLE);
        assertTrue(game.server.state().sentRequests.contains("2"));
    }

    /** The ally list, empty at first, lists an ally accepted meanwhile when its tab is shown again. */
    @Test
    public void theAllyListShownAgainListsAnAllyAcceptedMeanwhile() throws Exception {
        game = GameHarness.start(GameHarness.TUTORIAL_DONE);
        game.activity.findViewById(R.id.mafia_button).performClick();
        MafiaFragment allies = shown(game, MafiaFragment.class);
        allies.mTabHost.setCurrentTab(MafiaFragment.MY_MOB_TAB);
        // With no allies, the list view is hidden entirely.
        assertEquals(View.GONE, shown(game, MafiaMobFragment.class).getView().findViewById(R.id.listView).getVisibility());

        allies.mTabHost.setCurrentTab(MafiaFragment.REQUESTS_TAB);
        MafiaRequestsFragment requests = shown(game, MafiaRequestsFragment.class);
        ListAdapter list = MafiaRequestsFragment.listAdapterOf(requests);
        list.getView(0, null, MafiaRequestsFragment.listViewOf(requests)).findViewById(R.id.visitMobButton).performClick();
        game.waitUntil("the request is accepted", () -> list.getCount() == 0);
        // Showing the ally tab again picks up the ally accepted on the requests tab.
        allies.mTabHost.setCurrentTab(MafiaFragment.MY_MOB_TAB);
        android.widget.ListView listView = (android.widget.ListView) shown(game, MafiaMobFragment.class).getView().findViewById(R.id.listView);
        assertEquals(View.VISIBLE, listView.getVisibility());
        // Footer views are part of the adapter's count, so they are subtracted to count allies
        // only.
        assertEquals(1, listView.getAdapter().getCount() - listView.getFooterViewsCount());
    }

    /** More › Allies opens the ally list, where an ally is removed once confirmed. */
    @Test
    public void moreMenuOpensTheAllyListWhereAnAllyIsRemoved() throws Exception {
        // An anonymous Setup does the same job as the lambdas elsewhere: two allies, "2" and "3",
        // with clan_size set to 3.
        game = GameHarness.start(new GameHarness.Setup() {
            @Override
            public void apply(jp.talveren.standin.server.PlayerState state) {
                GameHarness.TUTORIAL_DONE.apply(state);
                state.neighbors.add("2");
                state.neighbors.add("3");
                state.player.put("clan_size", 3);
            }
        });
        game.activity.findViewById(R.id.main_menu_main_button).performClick();
        shown(game, MainMenuFragment.class).getView().findViewById(R.id.more_button).performClick();
        shown(game, MoreMenuFragment.class).getView().findViewById(R.id.allies_button).performClick();
        MafiaFragment allies = shown(game, MafiaFragment.class);
        // Entering through the More menu opens the ally-list tab rather than requests.
        assertEquals(MafiaFragment.MY_MOB_TAB, allies.mTabHost.getCurrentTab());

        MafiaMobFragment mob = shown(game, MafiaMobFragment.class);
        android.widget.ListView listView = (android.widget.ListView) mob.getView().findViewById(R.id.listView);
        assertEquals(2, listView.getAdapter().getCount() - listView.getFooterViewsCount());
        // Row 1 is Brenna, player "3"; removing her leaves only "2" in the server's neighbors.
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("Brenna", ((TextView) row.findViewById(R.id.mobname)).getText().toString());
        row.findViewById(R.id.removeMobButton).performClick();
        // The positive button confirms the removal.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        game.waitUntil("the ally is removed", () -> listView.getAdapter().getCount() - listView.getFooterViewsCount() == 1);
        assertEquals(java.util.Arrays.asList("2"), game.server.state().neighbors);
    }
}
