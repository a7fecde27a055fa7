/*
 * Runs a guild leader's session through GameHarness. The seeded player belongs to the first guild,
 * donates from the bank tab, spends the guild's gold in the bonuses and fortification tabs, then
 * reopens the guild to read the donation log. Each step taps through fragments and dialogs found
 * by Screen.shown and waits on the server's guild state, read through guildGold, before checking
 * amounts. The steps must stay in this order, because each purchase spends from the balance the
 * previous one left.
 */
package jp.talveren.rpgplus.fragments.guild;

import static jp.talveren.rpgplus.Screen.shown;
import static jp.talveren.rpgplus.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.Screen;
import jp.talveren.rpgplus.data.json.guild.GuildMember;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildBankDialog;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildBonusDialog;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildDonationLogDialog;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildNeedDialog;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildPurchaseDialog;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildBankFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildBonusesFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildDonateFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildFortificationFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.rpgplus.fragments.menu.MainMenuFragment;

/** The leader donates gold to the guild bank, buys a bonus and a fortification with it and upgrades that, and the log shows the donation. */
@RunWith(RobolectricTestRunner.class)
public class GuildDonateTest {
    private GameHarness game;

    @After
    public void tearDown() {
        if (game != null) {
            game.stop();
        }
    }

    private int guildGold() {
        // Reads the bank's soft currency from the server under resources key soft_currency:0. A
        // missing key reads as 0, because path().asInt() gives 0.
        return game.server.state().guild.path("resources").path("soft_currency:0").asInt();
    }

    @Test
    public void leaderDonatesGoldAndSpendsItOnABonusAndAFortification() throws Exception {
        game = GameHarness.start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            // Adds player 1 with value 1 and player 3 with value 2 to the members map, and starts
            // the bank at 3500 gold.
            state.guild = state.guilds.get(0);
            ((ObjectNode) state.guild.get("members")).put("1", 1).put("3", 2);
            ((ObjectNode) state.guild.get("resources")).put("soft_currency:0", 3500);
        });
        tap(game, game.activity.findViewById(R.id.main_menu_main_button));
        tap(game, shown(game, MainMenuFragment.class).getView().findViewById(R.id.guild_button));
        GuildTabFragment guild = shown(game, GuildTabFragment.class);
        // The five tabs appear only once the guild has loaded. Tab 4 holds the bank and donate
        // fragments.
        game.waitUntil("the member tabs are shown", () -> guild.mTabHost.getTabWidget() != null && guild.mTabHost.getTabWidget().getTabCount() == 5);
        guild.setCurrentTab(4);
        GuildDonateFragment donate = shown(game, GuildDonateFragment.class);

        // An empty amount sends nothing; 600 gold moves from the player to the bank.
        tap(game, shown(game, GuildBankFragment.class).getView().findViewById(R.id.gold_button));
        View bank = shown(game, GuildBankDialog.class).getView();
        tap(game, bank.findViewById(R.id.guild_dialog_button_confirm));
        // Idling lets any request complete before the check that the empty amount sent no
        // update_guild_resources.
        game.idle();
        assertFalse(game.server.commands.contains("guilds.guilds:update_guild_resources"));
        ((EditText) bank.findViewById(R.id.guild_dialog_amount)).setText("600");
        tap(game, bank.findViewById(R.id.guild_dialog_button_confirm));
        // The bank grows from 3500 to 4100. The player is left with 400, so 600 of their 1000 was
        // taken.
        game.waitUntil("the gold is donated", () -> guildGold() == 4100);
        assertEquals(400, game.server.state().player.path("soft_currency").asInt());

        // A bonus of the first tier is bought with the guild's gold.
        donate.mTabHost.setCurrentTab(1);
        View bonuses = shown(game, GuildBonusesFragment.class).getView();
        game.waitUntil("the bonuses are shown", () -> bonuses.findViewById(R.id.left_guild_bonus_question_mark_button) != null);
        tap(game, bonuses.findViewById(R.id.left_guild_bonus_question_mark_button));
        tap(game, shown(game, GuildBonusDialog.class).getView().findViewById(R.id.button_confirm));
        // The first-tier bonus is added to the guild inventory as 10014 and costs 1000: 4100 minus
        // 1000 leaves 3100.
        game.waitUntil("the bonus is bought", () -> game.server.state().guild.path("inventory").path("10014").asInt() == 1);
        assertEquals(3100, guildGold());

        // The fortification is bought and upgraded from its row; a second purchase is beyond the bank.
        donate.mTabHost.setCurrentTab(2);
        View forts = shown(game, GuildFortificationFragment.class).getView();
        // The purchase button is tapped only after the donate fragment holds its fortification
        // load.
        game.waitUntil("the fortifications are loaded", () -> donate.mFortificationLoad != null);
        tap(game, forts.findViewById(R.id.guild_fortification_fragment_purchase_button));
        tap(game, shown(game, GuildPurchaseDialog.class).getView().findViewById(R.id.popup_btn_yes));
        game.waitUntil("the fortification is built", () -> game.server.state().guild.path("fortification_level").asInt() == 1);
        // Building costs 1000 (3100 to 2100); the upgrade from level 1 to 2 costs 2000 (2100 to
        // 100).
        assertEquals(2100, guildGold());
        game.waitUntil("the purchase is shown", () -> Screen.find(game, GuildPurchaseDialog.class) == null);
        ListView list = (ListView) forts.findViewById(R.id.guild_fortification_fragment_list_view);
        // The upgrade button comes from a row the adapter builds fresh with getView(0, null,
        // list), not from a laid-out child.
        tap(game, list.getAdapter().getView(0, null, list).findViewById(R.id.building_row_upgrade_button));
        tap(game, shown(game, GuildPurchaseDialog.class).getView().findViewById(R.id.popup_btn_yes));
        game.waitUntil("the fortification is upgraded", () -> game.server.state().guild.path("fortification_level").asInt() == 2);
        assertEquals(100, guildGold());
        game.waitUntil("the upgrade is shown", () -> Screen.find(game, GuildPurchaseDialog.class) == null);
        // With 100 gold left, a further purchase shows GuildNeedDialog instead of
        // GuildPurchaseDialog.
        tap(game, forts.findViewById(R.id.guild_fortification_fragment_purchase_button));
        shown(game, GuildNeedDialog.class).dismiss();

        // The guild, opened again, logs each member's gold donations.
        tap(game, game.activity.findViewById(R.id.main_menu_main_button));
        tap(game, shown(game, MainMenuFragment.class).getView().findViewById(R.id.guild_button));
        // A GuildTabFragment instance different from the earlier one is awaited, so the log reads
        // freshly loaded guild data.
        game.waitUntil("the guild is loaded again", () -> Screen.find(game, GuildTabFragment.class) != guild
                && Screen.find(game, GuildTabFragment.class).mTabHost.getTabWidget().getTabCount() == 5);
        Screen.find(game, GuildTabFragment.class).setCurrentTab(4);
        tap(game, shown(game, GuildBankFragment.class).getView().findViewById(R.id.donation_log_button));
        ListAdapter log = ((ListView) shown(game, GuildDonationLogDialog.class).getView().findViewById(R.id.guild_donation_sort_list_view)).getAdapter();
        Map<String, Long> donations = new HashMap<String, Long>();
        // Donations are keyed by username, so the check does not depend on the log's sort order.
        for (int i = 0; i < log.getCount(); i++) {
            donations.put(((GuildMember) log.getItem(i)).mUsername, ((GuildMember) log.getItem(i)).mSoftCurrencyDonation);
        }
        assertEquals(Long.valueOf(600), donations.get("Player"));
        // The other member, Brenna, is listed in the log with zero donated.
        assertEquals(Long.valueOf(0), donations.get("Brenna"));
    }
}
