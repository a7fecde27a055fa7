/*
 * Builds the main game menu. It has buttons that open dialogs or swap in sub-menus, a sound toggle
 * and a skill-points badge. Every menu button goes through one listener to menuItemOnClick, which
 * sends a "ui_event" analytics record and then opens the matching screen. The heroes and more
 * buttons replace this fragment inside the hosting dialog rather than opening a new one. The sound
 * toggle keeps soundOn, musicOn and fxOn in step with the effects setting, the static MediaService
 * music flag and shared preferences. It saves the previous music and effects state when muting, so
 * that unmuting restores only what was on before. onResume refreshes the badge and the sound icon
 * each time the menu comes back into view.
 */
package jp.talveren.rpgplus.fragments.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.DialogHelper;
import jp.talveren.rpgplus.dialogs.RPGPlusDialog;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;
import jp.talveren.rpgplus.fragments.RPGPlusMenuFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.rpgplus.fragments.inventory.InventoryMainTabFragment;
import jp.talveren.rpgplus.fragments.mapmenu.MapMenuDialog;
import jp.talveren.rpgplus.fragments.referral.ReferralFragment;
import jp.talveren.rpgplus.services.media.MediaService;
import jp.talveren.rpgplus.utils.FormatUtil;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * The main menu dialog fragment in the game
 * 
 */
public class MainMenuFragment extends RPGPlusMenuFragment {

    private static final String TAG = MainMenuFragment.class.getSimpleName();

    private ImageButton soundButton;

    /**
     * True unless both sound effects and background music are off. refreshSoundState derives it,
     * and updateSoundIcon uses it to pick the icon.
     */
    private boolean soundOn;

    // For remembering the last music and FX state before toggling off
    private boolean musicOn;
    private boolean fxOn;

    private View heroesButton;
    private View profileButton;
    private View mapButton;
    private View guildButton;
    private View storeButton;
    public View mInventoryButton;
    private View referralButton;
    private View moreButton;
    /**
     * Package-private and assigned last in onCreateView. updateSkillPointsBadge and enableAllViews
     * use it after that point.
     */
    TextView skillPointsBadge;
    /**
     * Cleared and refilled on each click, so keys from one event never carry over to the next.
     */
    private final ParamsMap params = new ParamsMap();

    /**
     * Covers the sound button and the skill-points badge as well as the menu buttons.
     */
    public void enableAllViews(boolean isEnabled) {
        ViewUtil.enableView(soundButton, isEnabled);
        ViewUtil.enableView(heroesButton, isEnabled);
        ViewUtil.enableView(profileButton, isEnabled);
        ViewUtil.enableView(mapButton, isEnabled);
        ViewUtil.enableView(guildButton, isEnabled);
        ViewUtil.enableView(storeButton, isEnabled);
        ViewUtil.enableView(mInventoryButton, isEnabled);
        ViewUtil.enableView(referralButton, isEnabled);
        ViewUtil.enableView(moreButton, isEnabled);
        ViewUtil.enableView(skillPointsBadge, isEnabled);
    }

    /**
     * Adds the common analytics keys, and then each case adds its "event_class" and sends the
     * event before opening its screen. An id that matches no case falls through the switch and
     * does nothing.
     */
    public void menuItemOnClick(View menuItem) {
        params.clear();
        params.put("event_category", "menu");
        params.put("event_detail", "action_click");
        params.put("entry_source", "menu");

        switch (menuItem.getId()) {
            case R.id.heroes_button: {
                // Open the heroes menu
                params.put("event_class", "heroes_button");
                RPGPlusApplication.getAnalytics().sendEvent("ui_event", params.toJsonString());
                RPGPlusApplication.controller().getTutorial().deactivate(15, this);
                // Swaps the hosting dialog's content to the heroes sub-menu instead of stacking a
                // new dialog.
                getDialog().replace(new HeroesMenuFragment());
                break;
            }
            case R.id.profile_button: {
                // Open the player's profile info
                params.put("event_class", "profile_button");
                RPGPlusApplication.getAnalytics().sendEvent("ui_event", params.toJsonString());
                final RPGPlusDialog profileDialog = DialogHelper.getProfileDialog(getContext());
                // The listener removes itself when it fires, then refreshes the badge, so the
                // skill-point count is current once the profile dialog closes.
                profileDialog.setOnDismissListener(new OnDialogDismissListener() {
                    @Override
                    public void onDismiss(Intent returnIntent) {
                        profileDialog.removeOnDismissListener(this);
                        updateSkillPointsBadge();
                    }
                });
                profileDialog.show(getFragmentManager());
                break;
            }
            case R.id.map_button: {
                // Time to explore the map
                params.put("event_class", "map_button");
                RPGPlusApplication.getAnalytics().sendEvent("ui_event", params.toJsonString());
                MapMenuDialog fragment = new MapMenuDialog();
                // A non-null return intent is stored on the hosting dialog, and the whole menu is
                // then dismissed with it. A null intent leaves the menu open.
                fragment.setOnDismissListener(new OnDialogDismissListener() {
                    @Override
                    public void onDismiss(Intent returnIntent) {
                        if (returnIntent != null) {
                            getDialog().mReturnIntent = returnIntent;
                            getDialog().dismiss();
                        }
                    }
                });
                fragment.show(getFragmentManager());
                break;
            }
            case R.id.guild_button: {
                // Open the guild menu
                params.put("event_class", "guild_button");
                RPGPlusApplication.getAnalytics().sendEvent("ui_event", params.toJsonString());

                // The guild, inventory and referral screens all use the same generic dialog
                // layout. Each is given its tab fragment class and title string.
                RPGPlusDialog.newInstance(getContext(), R.layout.dialog_fragment_layout, GuildTabFragment.class,
                        R.string.menu_guild)
                        .show(getFragmentManager());
                break;
            }
            case R.id.store_button:
                // Open the store dialog
                params.put("event_class", "store_button");
                RPGPlusApplication.getAnalytics().sendEvent("ui_event", params.toJsonString());
                DialogHelper.showStoreDialog(getContext(), getFragmentManager());
                break;
            case R.id.inventory_button: {
                // Open the inventory menu
                params.put("event_class", "inventory_button");
                RPGPlusApplication.getAnalytics().sendEvent("ui_event", params.toJsonString());
                RPGPlusApplication.controller().getTutorial().deactivate(12, this);

                // Builds the dialog with the activity as context, where the guild and referral
                // cases pass getContext().
                RPGPlusDialog.newInstance(getActivity(), R.layout.dialog_fragment_layout,
                        InventoryMainTabFragment.class, R.string.main_inventory)
                        .show(getFragmentManager());
                break;
            }
            case R.id.referral_button:
                // Open the referral dialog
                params.put("event_class", "referral_button");
                RPGPlusApplication.getAnalytics().sendEvent("ui_event", params.toJsonString());

                RPGPlusDialog.newInstance(getContext(), R.layout.dialog_fragment_layout, ReferralFragment.class,
                        R.string.main_referral)
                        .show(getFragmentManager());
                break;
            case R.id.more_button:
                // Open the secondary menu
                params.put("event_class", "more_button");
                RPGPlusApplication.getAnalytics().sendEvent("ui_event", params.toJsonString());
                getDialog().replace(new MoreMenuFragment());
                break;
        }
    }

    // end menuItemOnClick()

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View menuView = inflater.inflate(R.layout.menu_main, container, false);

        // The sound button gets a plain OnClickListener rather than the shared
        // ThrottleOnClickListener, and it goes straight to onSoundToggle.
        soundButton = (ImageButton) menuView.findViewById(R.id.sound_button);
        soundButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSoundToggle(v);
            }
        });

        heroesButton = menuView.findViewById(R.id.heroes_button);
        profileButton = menuView.findViewById(R.id.profile_button);
        mapButton = menuView.findViewById(R.id.map_button);
        guildButton = menuView.findViewById(R.id.guild_button);
        storeButton = menuView.findViewById(R.id.store_button);
        mInventoryButton = menuView.findViewById(R.id.inventory_button);
        referralButton = menuView.findViewById(R.id.referral_button);
        moreButton = menuView.findViewById(R.id.more_button);

        // Two tutorial deactivate calls run each time the view is created, with this fragment
        // passed in.
        RPGPlusApplication.controller().getTutorial().deactivate(11, this);

        RPGPlusApplication.controller().getTutorial().deactivate(25, this);

        // Must run after soundButton is assigned, because updateSoundIcon sets its image.
        refreshSoundState();

        // Restore the last remembered music and FX state
        musicOn = RPGPlusApplication.getSharedPreferences().getBoolean(
                "lastMusicState", true);
        // Both default to true when nothing has been saved. A first unmute with no earlier mute
        // then takes the branch that turns both back on.
        fxOn = RPGPlusApplication.getSharedPreferences().getBoolean("lastFXState",
                true);

        ThrottleOnClickListener onClickListener = new ThrottleOnClickListener() {
            @Override
            public void doOnClick(View v) {
                menuItemOnClick(v);
            }
        };

        heroesButton.setOnClickListener(onClickListener);
        profileButton.setOnClickListener(onClickListener);
        mapButton.setOnClickListener(onClickListener);
        guildButton.setOnClickListener(onClickListener);
        storeButton.setOnClickListener(onClickListener);
        mInventoryButton.setOnClickListener(onClickListener);
        referralButton.setOnClickListener(onClickListener);
        moreButton.setOnClickListener(onClickListener);

        // Assigned here, before the view is returned, so the onResume that follows can update the
        // badge.
        skillPointsBadge = (TextView) menuView.findViewById(R.id.skill_points_badge);

        return menuView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Re-reads skill points and the sound state on every resume, not only when the view is
        // created.
        super.onResume();
        updateSkillPointsBadge();
        refreshSoundState();
    }

    /**
     * soundOn is false only when effects are disabled and background music is disabled at the same
     * time. For example, effects off with music on still shows the sound-on icon.
     */
    private void refreshSoundState() {
        if (!RPGPlusApplication.sounds().areEffectsEnabled() && MediaService.sIsBGMusicDisabled) {
            soundOn = false;
        } else {
            soundOn = true;
        }
        updateSoundIcon();
    }

    private void updateSoundIcon() {
        if (soundOn) {
            soundButton.setImageResource(R.drawable.common_sound_on);
        } else {
            soundButton.setImageResource(R.drawable.common_sound_off);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Muting saves the current state and then forces both channels off. Unmuting restores the
     * channels recorded at mute time. Example: effects on and music off gives soundOn true. A tap
     * saves fxOn=true and musicOn=false and mutes both. The next tap takes the fxOn branch, which
     * re-enables only the effects, so music stays off.
     */
    final void onSoundToggle(View view) {
        if (soundOn) {
            // They are on now -> toggle them off
            fxOn = RPGPlusApplication.sounds().areEffectsEnabled();
            musicOn = !MediaService.sIsBGMusicDisabled;
            RPGPlusApplication.sounds().setEffectsEnabled(false);
            MediaService.sIsBGMusicDisabled = true;
            MediaService.pauseBackgroundMusic();
            soundOn = false;
            // "soundFX" and "bgMusic" store disabled flags, so true means off. The remembered
            // states go into "lastMusicState" and "lastFXState" only on muting. Unmuting leaves
            // them as they are.
            RPGPlusApplication
                    .getSharedPreferences()
                    .edit()
                    .putBoolean("soundFX",
                            !RPGPlusApplication.sounds().areEffectsEnabled())
                    .putBoolean("bgMusic", MediaService.sIsBGMusicDisabled)
                    .putBoolean("lastMusicState", musicOn)
                    .putBoolean("lastFXState", fxOn)
                    .commit();
        } else {
            // At least one of musicOn or fxOn is true unless both were off when mute was pressed.
            // The final else branch covers that case by turning both on.
            if (musicOn && fxOn) {
                // Both are on (turn them back on)
                RPGPlusApplication.sounds().setEffectsEnabled(true);
                MediaService.sIsBGMusicDisabled = false;
                // Restarting music needs the application context, so this relies on getActivity()
                // being non-null while the button is clickable.
                RPGPlusApplication.updateMusic(getActivity().getApplicationContext());
                soundOn = true;
                RPGPlusApplication
                        .getSharedPreferences()
                        .edit()
                        .putBoolean("soundFX",
                                !RPGPlusApplication.sounds().areEffectsEnabled())
                        .putBoolean("bgMusic", MediaService.sIsBGMusicDisabled)
                        .commit();
            } else if (fxOn) {
                // Only the sound effects and not the music is enabled (turn
                // that back on)
                RPGPlusApplication.sounds().setEffectsEnabled(true);
                soundOn = true;
                RPGPlusApplication
                        .getSharedPreferences()
                        .edit()
                        .putBoolean("soundFX",
                                !RPGPlusApplication.sounds().areEffectsEnabled())
                        .commit();
            } else if (musicOn) {
                // Only the music and not sound effects is enabled (turn that
                // back on)
                MediaService.sIsBGMusicDisabled = false;
                RPGPlusApplication.updateMusic(getActivity().getApplicationContext());
                soundOn = true;
                RPGPlusApplication.getSharedPreferences().edit()
                        .putBoolean("bgMusic", MediaService.sIsBGMusicDisabled)
                        .commit();
            } else {
                // Nothing was on (must have been set manually, and not through
                // this toggle button)
                RPGPlusApplication.sounds().setEffectsEnabled(true);
                MediaService.sIsBGMusicDisabled = false;
                RPGPlusApplication.updateMusic(getActivity().getApplicationContext());
                soundOn = true;
                RPGPlusApplication
                        .getSharedPreferences()
                        .edit()
                        .putBoolean("soundFX",
                                !RPGPlusApplication.sounds().areEffectsEnabled())
                        .putBoolean("bgMusic", MediaService.sIsBGMusicDisabled)
                        .commit();
            }
        }
        // Runs after every branch, so the icon always matches the new soundOn value.
        updateSoundIcon();
    }// end onSoundToggle()

    /**
     * Shows the active player's skill points on the badge, or hides it when the count is zero or
     * below. The text is cleared at once, and the number is filled in 100 ms later on a Handler.
     */
    final void updateSkillPointsBadge() {
        final int points = RPGPlusApplication.gameModel().mActivePlayer.getSkillPoints();
        if (points > 0) {
            skillPointsBadge.setText(null);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                // The activity might go away while waiting for the delay
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // Example: 3 points makes the badge read "3" and become visible. It is then
                    // scaled to fit within the badge height dimension, which is used for both
                    // bounds.
                    skillPointsBadge.setText(points + "");
                    skillPointsBadge.setVisibility(View.VISIBLE);

                    FormatUtil.scaleTextInView(
                            skillPointsBadge,
                            (int) getResources().getDimension(R.dimen.skill_points_badge_height),
                            (int) getResources().getDimension(R.dimen.skill_points_badge_height));
                }
            }, 100);
        } else {
            skillPointsBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Getters expose the button views, and each is null until onCreateView has run.
     */
    public View getHeroesButton() {
        return heroesButton;
    }

    public View getStoreButton() {
        return storeButton;
    }

    public View getInventoryButton() {
        return mInventoryButton;
    }

    public View getReferralButton() {
        return referralButton;
    }

    /**
     * Returns the more-menu button.
     */
    public View getMoveButton() {
        return moreButton;
    }

}
