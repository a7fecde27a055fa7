/*
 * Shows the settings toggles, seeds each one from its current state, and writes changes to shared
 * preferences. onCreateView reads sound effects from the sound manager, music from
 * MediaService.sIsBGMusicDisabled, and the other toggles from preference keys. onClick is the
 * single listener for every toggle and for the throttled info button, and it picks its action by
 * view ID. Each click applies the change straight away, for example to media playback or map
 * building labels, and then commits the preference editor.
 */
package jp.talveren.rpgplus.fragments.more;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.services.media.MediaService;
import jp.talveren.uilib.button.ThrottleOnClickListenerWrapper;

public class SettingsDialog extends RPGPlusDialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.settings_dialog, container, false);

        ToggleButton effectsButton = (ToggleButton) view.findViewById(R.id.SettingsDialogSoundToggle);
        effectsButton.setChecked(RPGPlusApplication.sounds().areEffectsEnabled());
        effectsButton.setOnClickListener(this);

        ToggleButton musicButton = (ToggleButton) view.findViewById(R.id.SettingsDialogMusicToggle);
        musicButton.setOnClickListener(this);

        // The music toggle shows the inverse of the static disabled flag.
        if (MediaService.sIsBGMusicDisabled) {
            musicButton.setChecked(false);
        } else {
            musicButton.setChecked(true);
        }

        ToggleButton levelsButton = (ToggleButton) view.findViewById(R.id.SettingsDialogLevelsToggle);
        // Each default passed to getBoolean here matches the value the toggle shows when the key
        // has never been written.
        levelsButton.setChecked(RPGPlusApplication.getSharedPreferences().getBoolean("levelToggle", true));
        levelsButton.setOnClickListener(this);

        ToggleButton oneClickButton = (ToggleButton) view.findViewById(R.id.SettingsDialogOneClickJobsToggle);
        oneClickButton.setChecked(RPGPlusApplication.getSharedPreferences().getBoolean("oneClickJobs", false));
        oneClickButton.setOnClickListener(this);

        ToggleButton notificationButton = (ToggleButton) view.findViewById(R.id.SettingsDialogNotificationsToggle);
        notificationButton.setChecked(RPGPlusApplication.getSharedPreferences().getBoolean("showNotifications", true));
        notificationButton.setOnClickListener(this);

        ToggleButton highlightAnimationButton = (ToggleButton) view.findViewById(R.id.SettingsDialogBuildingHighlightAnimationToggle);
        // When "showAnimationSetting" is false, the whole highlight-animation row is hidden and no
        // listener is attached to it. When the "showAnimation" key is missing, the default is off
        // on low-end devices and on everywhere else.
        if (RPGPlusApplication.getSharedPreferences().getBoolean("showAnimationSetting", true)) {
            RPGPlusApplication.isLowEndDevice();
            highlightAnimationButton.setChecked(RPGPlusApplication.getSharedPreferences().getBoolean("showAnimation", RPGPlusApplication.isLowEndDevice() ? false : true));
            highlightAnimationButton.setOnClickListener(this);
        } else {
            view.findViewById(R.id.SettingsDialogBuildingHighlightAnimationLayout).setVisibility(View.GONE);
        }

        View infoButton = view.findViewById(R.id.SettingsDialogLevelsInfoButton);
        // The info button goes through the throttle wrapper to this class's onClick, so rapid
        // repeated taps do not stack LevelToggleDialogs.
        infoButton.setOnClickListener(new ThrottleOnClickListenerWrapper(this));

        return view;
    }

    /**
     * One editor is opened for every click and committed at the end, including for the info
     * button, where nothing is written. commit() writes synchronously on the calling thread.
     */
    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = RPGPlusApplication.getSharedPreferences().edit();
        switch (view.getId()) {
            case R.id.SettingsDialogLevelsInfoButton:
                new LevelToggleDialog().show(getChildFragmentManager());
                break;
            case R.id.SettingsDialogSoundToggle:
                ToggleButton effectsButton = (ToggleButton) view;
                boolean enableSoundFX = effectsButton.isChecked();
                RPGPlusApplication.sounds().setEffectsEnabled(enableSoundFX);
                // "soundFX" stores the inverse of the toggle, so true in preferences means effects
                // are off.
                editor.putBoolean("soundFX", !enableSoundFX);
                break;
            case R.id.SettingsDialogMusicToggle:
                ToggleButton musicButton = (ToggleButton) view;
                if (musicButton.isChecked()) {
                    // The static flag is updated before updateMusic runs. The stored "bgMusic"
                    // value below is that same disabled flag, so true means music is off.
                    MediaService.sIsBGMusicDisabled = false;
                    RPGPlusApplication.updateMusic(getActivity().getApplicationContext());
                } else {
                    MediaService.sIsBGMusicDisabled = true;
                    MediaService.pauseBackgroundMusic();
                }
                editor.putBoolean("bgMusic", MediaService.sIsBGMusicDisabled);
                break;
            case R.id.SettingsDialogLevelsToggle:
                ToggleButton levelsButton = (ToggleButton) view;
                boolean showLevels = levelsButton.isChecked();
                editor.putBoolean("levelToggle", showLevels);
                // The new visibility is applied straight away to the level label of every player
                // building on the map. Buildings whose mBuildingLevel is null are skipped.
                for (MapObject mapObject : RPGPlusApplication.mapModel().mAllObjects) {
                    if (mapObject instanceof MapPlayerBuilding) {
                        MapPlayerBuilding building = (MapPlayerBuilding) mapObject;
                        if (building.mBuildingLevel != null) {
                            building.mBuildingLevel.setVisible(showLevels);
                        }
                    }
                }
                break;
            case R.id.SettingsDialogOneClickJobsToggle:
                editor.putBoolean("oneClickJobs", ((ToggleButton) view).isChecked());
                break;
            case R.id.SettingsDialogNotificationsToggle:
                editor.putBoolean("showNotifications", ((ToggleButton) view).isChecked());
                break;
            case R.id.SettingsDialogBuildingHighlightAnimationToggle:
                editor.putBoolean("showAnimation", ((ToggleButton) view).isChecked());
                break;
            default:
                break;
        }
        editor.commit();
    }
}
