/*
 * Shows a plain notice dialog whose one button closes it. UnitMainDeckFragment shows it when
 * auto-select finds that every hero is already in the party and all of them fit.
 */
package jp.talveren.rpgplus.fragments.units.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;

public class NoMoreHeroesDialog extends RPGPlusDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_no_more_heroes_left, container, false);
        View builderButton = rootView.findViewById(R.id.noheroesdialog_button);
        builderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        // Ignores every event and reports it as not handled by returning false.
        return false;
    }
}
