/*
 * Shows the warning used when auto-select reports a full party. Its confirm button asks the main
 * deck screen to switch to the party tab, then closes the dialog.
 */
package jp.talveren.rpgplus.fragments.units.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.fragments.units.event.TabWillChangedEvent;

public class PartyIsFullDialog extends RPGPlusDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the no-title style with the app's Dialog theme.
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_party_is_full, container, false);

        rootView.findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event is dispatched before dismiss. UnitMainDeckFragment matches
                // TAB_INDEX_PARTY and clicks its party toggle, which shows the party list.
                dispatchEvent(new TabWillChangedEvent(UnitMainDeckFragment.TAB_INDEX_PARTY));
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        // Does not react to any event and returns false.
        return false;
    }

}
