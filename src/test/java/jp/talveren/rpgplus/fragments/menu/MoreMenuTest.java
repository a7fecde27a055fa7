/*
 * Checks the main menu and the more menu, opened from the HUD. Each test begins with setUp, which
 * starts the game, resets the sound settings and taps the main menu button. The tests then tap
 * views and read the results back from shared preferences, static sound flags, started services
 * and activities, alert dialogs and logs. An extra player is marked as referred, so the referral
 * page has one player to list.
 */
package jp.talveren.rpgplus.fragments.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.Screen;
import jp.talveren.rpgplus.data.json.ClientPlayer;
import jp.talveren.rpgplus.fragments.more.AboutDialog;
import jp.talveren.rpgplus.fragments.more.HelpDialog;
import jp.talveren.rpgplus.fragments.more.LevelToggleDialog;
import jp.talveren.rpgplus.fragments.more.SettingsDialog;
import jp.talveren.rpgplus.fragments.referral.InviteReferralFragment;
import jp.talveren.rpgplus.fragments.referral.MyReferralsFragment;
import jp.talveren.rpgplus.fragments.referral.ReferralFragment;
import jp.talveren.rpgplus.services.media.MediaService;

/**
 * The main menu's sound toggle and referral page, and the more menu with settings, help, about
 * and Play Games, opened from the HUD's menu button.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {
    /**
     * Set in setUp before each test and stopped in tearDown.
     */
    private GameHarness game;

    @Before
    public void setUp() throws Exception {
        game = GameHarness.start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            // Player "4" is marked as referred, which gives the referral list its one entry,
            // "Corin", checked in the last test.
            state.others.get("4").put("referred_by", "1");
        });
        // Sound settings are kept in static fields, which an earlier test may have changed.
        RPGPlusApplication.sounds().setEffectsEnabled(true);
        MediaService.sIsBGMusicDisabled = false;
        // Each test starts with the main menu open.
        Screen.tap(game, game.activity.mMainMenuButton);
    }

    @After
    public void tearDown() {
        // Stops the game that setUp started.
        game.stop();
    }

    @Test
    public void soundButtonTurnsEffectsAndMusicOffAndBackOnInTheHometown() throws Exception {
        MainMenuFragment menu = Screen.find(game, MainMenuFragment.class);
        Screen.tap(game, menu.getView().findViewById(R.id.sound_button));
        assertFalse(RPGPlusApplication.sounds().areEffectsEnabled());
        assertTrue(MediaService.sIsBGMusicDisabled);
        // The soundFX preference reads true once sound has been turned off.
        assertTrue(RPGPlusApplication.getSharedPreferences().getBoolean("soundFX", false));

        // Clearing the started services here makes the next one found the service that turning
        // sound back on starts.
        shadowOf(game.activity.getApplication()).clearStartedServices();
        Screen.tap(game, menu.getView().findViewById(R.id.sound_button));
        assertTrue(RPGPlusApplication.sounds().areEffectsEnabled());
        assertFalse(MediaService.sIsBGMusicDisabled);
        Intent music = shadowOf(game.activity.getApplication()).getNextStartedService();
        assertEquals(MediaService.class.getName(), music.getComponent().getClassName());
        // Turning sound back on restarts the music with the hometown track, passed as the
        // "resource" extra.
        assertEquals(R.raw.hometown, music.getIntExtra("resource", 0));
    }

    @Test
    public void settingsApplyEachToggleAndOpenTheLevelInfo() throws Exception {
        Screen.tap(game, Screen.find(game, MainMenuFragment.class).getView().findViewById(R.id.more_button));
        Screen.tap(game, Screen.find(game, MoreMenuFragment.class).getView().findViewById(R.id.settings_button));
        View settings = Screen.find(game, SettingsDialog.class).getView();

        Screen.tap(game, settings.findViewById(R.id.SettingsDialogSoundToggle));
        // Each toggle flips only its own setting, as the three checks below show.
        Screen.tap(game, settings.findViewById(R.id.SettingsDialogLevelsToggle));
        Screen.tap(game, settings.findViewById(R.id.SettingsDialogNotificationsToggle));
        assertFalse(RPGPlusApplication.sounds().areEffectsEnabled());
        assertFalse(RPGPlusApplication.getSharedPreferences().getBoolean("levelToggle", true));
        assertFalse(RPGPlusApplication.getSharedPreferences().getBoolean("showNotifications", true));

        Screen.tap(game, settings.findViewById(R.id.SettingsDialogLevelsInfoButton));
        assertNotNull(Screen.find(game, LevelToggleDialog.class));
    }

    @Test
    public void theMenuLeftAtOnceWithARequestPendingLeavesTheGameRunning() throws Exception {
        // The default player has one ally request pending, whose count the more menu shows 100 ms
        // after it opens; the player closes the menu before that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // performClick and a plain looper idle, which runs only the tasks already due, open the
        // menu without letting the 100 ms pass.
        Screen.find(game, MainMenuFragment.class).getView().findViewById(R.id.more_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MoreMenuFragment more = Screen.find(game, MoreMenuFragment.class);
        TextView badge = (TextView) more.getView().findViewById(R.id.allies_badge);
        // Back closes the menu before the delayed count update has run.
        more.getDialog().onBackPressed();
        game.idle();
        assertNull(Screen.find(game, MoreMenuFragment.class));
        // The badge of the closed menu still receives the count, so the update ran after the close
        // without stopping the game.
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void helpSendsTheSupportMailAndAboutShowsTheVersions() throws Exception {
        Screen.tap(game, Screen.find(game, MainMenuFragment.class).getView().findViewById(R.id.more_button));
        Screen.tap(game, Screen.find(game, MoreMenuFragment.class).getView().findViewById(R.id.help_button));
        Screen.tap(game, Screen.find(game, HelpDialog.class).getView().findViewById(R.id.HelpWebViewEmailButton));
        // The email button opens a chooser, and the mail itself is wrapped in its EXTRA_INTENT.
        Intent chooser = shadowOf(game.activity.getApplication()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The support mail's body includes the active player's id.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(
                "Player ID: " + RPGPlusApplication.gameModel().mActivePlayer.getPlayerID()));

        Screen.tap(game, Screen.find(game, MoreMenuFragment.class).getView().findViewById(R.id.about_button));
        TextView data = (TextView) Screen.find(game, AboutDialog.class).getView().findViewById(R.id.AboutDataVersionLabel);
        // The About dialog shows the database version in use.
        assertEquals("Data: " + RPGPlusApplication.sDatabaseVersionInUse, data.getText().toString());
    }

    @Test
    public void playGamesOffersSignInAndGoesOnWhenItIsRefused() throws Exception {
        // The start tried the sign-in and offered it once; refused, it started the game anyway.
        assertTrue(RPGPlusApplication.getSharedPreferences().getBoolean("googlePlayGameServicesSignInAlreadyShown", false));
        Screen.tap(game, Screen.find(game, MainMenuFragment.class).getView().findViewById(R.id.more_button));
        View playGames = Screen.find(game, MoreMenuFragment.class).getView().findViewById(R.id.google_play_game_services_button);
        // The first tap both logs a ui_event and shows the sign-in prompt.
        Screen.tap(game, playGames);
        // The tap reaches the analytics reporter as a ui_event.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(
                log -> log.msg.startsWith("ui_event") && log.msg.contains("google_play_game_services_button")));
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.activity.getString(R.string.sign_in_prompt_message), shadowOf(prompt).getMessage().toString());
        // Accepting starts a sign-in, which fails in this environment.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        game.idle();
        // The sign-in is refused: no achievements screen opens and the game goes on.
        assertFalse(game.activity.isSignedIn());
        assertNull(shadowOf(game.activity).getNextStartedActivity());
        assertFalse(game.activity.isFinishing());

        // Even after a refusal, the button offers the sign-in again.
        Screen.tap(game, playGames);
        prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // Declining closes the prompt.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        game.idle();
        assertFalse(prompt.isShowing());
    }

    @Test
    public void referralShowsTheInviteCodeSharesItAndListsTheReferredPlayers() throws Exception {
        Screen.tap(game, Screen.find(game, MainMenuFragment.class).getView().findViewById(R.id.referral_button));
        View invite = Screen.find(game, InviteReferralFragment.class).getView();
        String code = ((TextView) invite.findViewById(R.id.referral_title)).getText().toString();
        // The invite code is the text of the referral title.
        assertFalse(code.isEmpty());

        Screen.tap(game, invite.findViewById(R.id.referral_button));
        Intent chooser = shadowOf(game.activity.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share button opens a chooser whose wrapped intent carries the code in its text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));

        // Tab 1 shows the list of referred players.
        Screen.find(game, ReferralFragment.class).mTabHost.setCurrentTab(1);
        ListView referred = (ListView) Screen.shown(game, MyReferralsFragment.class).getView().findViewById(R.id.referrals_my_referrals_list);
        assertEquals(1, referred.getAdapter().getCount());
        assertEquals("Corin", ((ClientPlayer) referred.getAdapter().getItem(0)).mUsername);
    }
}
