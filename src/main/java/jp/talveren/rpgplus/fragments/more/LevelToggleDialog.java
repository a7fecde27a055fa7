/*
 * Inflates the static levels-info layout and returns false for every FZEvent; SettingsDialog opens
 * it from its info button.
 */
package jp.talveren.rpgplus.fragments.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;

public class LevelToggleDialog extends RPGPlusDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levels_info_dialog, container, false);
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }
}
